/*
 * Receives page changes from a tour ViewPager but takes no action on any of them. The activity
 * passed to the constructor is not stored.
 */
package app.activity.listeners;

import androidx.viewpager.widget.ViewPager;

import com.bribera.bribera.TourActivity;

public class TourPageChangeListener implements ViewPager.OnPageChangeListener {

    public TourPageChangeListener(TourActivity activity) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
