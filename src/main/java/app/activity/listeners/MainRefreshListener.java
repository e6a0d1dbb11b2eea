package app.activity.listeners;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bribera.bribera.MainActivity;

public class MainRefreshListener implements SwipeRefreshLayout.OnRefreshListener {

    public final MainActivity activity;

    public MainRefreshListener(MainActivity activity) {

        this.activity = activity;
    }

    @Override
    public void onRefresh() {

        // The tour list may not exist before the first load, so it is cleared only when present
        // and fetchTours refills it from empty.
        if (MainActivity.getTours(activity) != null) {

            MainActivity.getTours(activity).clear();
        }

        activity.runOnUiThread(new LocationFallbackRunnable(this));
    }
}
