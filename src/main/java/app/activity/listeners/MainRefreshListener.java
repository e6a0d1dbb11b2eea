package app.activity.listeners;

import android.widget.BaseAdapter;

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
        // and fetchTours refills it from empty. The list's adapter is told, so the list shows
        // empty while it reloads.
        if (MainActivity.getTours(activity) != null) {

            MainActivity.getTours(activity).clear();
            ((BaseAdapter) activity.listView.getAdapter()).notifyDataSetChanged();
        }

        activity.runOnUiThread(new LocationFallbackRunnable(this));
    }
}
