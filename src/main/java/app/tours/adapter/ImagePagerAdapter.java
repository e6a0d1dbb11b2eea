/*
 * Supplies ViewPager pages for a list of image URLs. Each page holds an image loaded by Picasso
 * and a "Photo By" caption from the attribution at the same index. Tapping an image opens
 * ImageActivity with a shared-element transition named photoView. The page count comes only from
 * imageUrls, so a missing attribution at some index makes that page fail to build. A failed page
 * is logged and returned as null, which destroyItem handles.
 */
package app.tours.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityOptionsCompat;
import androidx.viewpager.widget.PagerAdapter;

import app.config.AppConfig;

import com.squareup.picasso.Picasso;

import com.bribera.LakeHartwell.R;
import com.bribera.bribera.AppController;
import com.bribera.bribera.ImageActivity;

import java.util.LinkedList;

public class ImagePagerAdapter extends PagerAdapter {

    public Context context;

    public LinkedList<String> imageUrls;
    public LinkedList<String> attributions;

    public ImagePagerAdapter(Context context, LinkedList<String> imageUrls, LinkedList<String> attributions) {

        this.context = context;

        AppController.getInstance().getImageLoader();

        this.imageUrls = imageUrls;
        this.attributions = attributions;

        LayoutInflater layoutInflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {

        return imageUrls.size();
    }

    public final void openImage(View view, String url, String attribution) {

        Intent intent = new Intent(this.context, ImageActivity.class);

        intent.putExtra("URL", url);
        intent.putExtra("ATTRIBUTION", attribution);

        // The context must be an Activity for this cast. The tapped view and the name "photoView"
        // let the image animate into ImageActivity.
        ActivityOptionsCompat options = ActivityOptionsCompat.makeSceneTransitionAnimation((Activity) this.context, view, "photoView");

        this.context.startActivity(intent, options.toBundle());
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        try {

            Log.d("ImagesPageAdapter", "Requesting " + imageUrls.get(position));

            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

            // The page is inflated without a parent because it is added to the container by hand
            // below.
            View view = inflater.inflate(R.layout.image_adapter_view, null);

            ImageView imageView = (ImageView) view.findViewById(R.id.imageAdapterImage);
            TextView attribTextView = (TextView) view.findViewById(R.id.imageAdapterText);

            String attributionText = this.attributions.get(position);

            try {

                attribTextView.setTypeface(Typeface.createFromAsset(context.getAssets(), AppConfig.regularFont), Typeface.NORMAL);
                attribTextView.setTextSize(13);
            } catch (Exception e) { }

            String url = this.imageUrls.get(position);

            // The listener captures this page's view, URL and attribution, so later pages cannot
            // change what a tap opens.
            imageView.setOnClickListener(new ImageClickListener(this, imageView, url, attributionText));

            Picasso.get().load(this.imageUrls.get(position)).into(imageView, null);

            // An empty attribution leaves the caption blank instead of showing "Photo By:" with
            // nothing after it.
            attribTextView.setText(!attributionText.isEmpty() ? "Photo By: " + this.attributions.get(position) : "");

            container.addView(view, 0);

            // The returned view is also the page's key object, which isViewFromObject matches by
            // identity.
            return view;

        } catch (Exception e) {

            Log.d("ImagesPageAdapter", e.getMessage());

            return null;
        }
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {

        // instantiateItem returns null when building a page fails, so null is skipped here.
        if (object != null) {

            View view = (View) object;

            Log.d("ImagesPageAdapter", "Removing image");

            container.removeView(view);
        }
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }
}
