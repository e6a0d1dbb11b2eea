/*
 * Forwards a tap on a pager image to ImagePagerAdapter.openImage. It passes the tapped view and
 * the URL and attribution captured when that page was built, so each page opens its own image.
 */
package app.tours.adapter;

import android.view.View;
import android.widget.ImageView;

public class ImageClickListener implements View.OnClickListener {

    public final ImagePagerAdapter pager;
    public final ImageView imageView;
    public final String url;
    public final String attribution;

    public ImageClickListener(ImagePagerAdapter pager, ImageView imageView, String url, String attribution) {

        this.pager = pager;
        this.imageView = imageView;
        this.url = url;
        this.attribution = attribution;
    }

    @Override
    public void onClick(View v) {

        pager.openImage(imageView, url, attribution);
    }
}
