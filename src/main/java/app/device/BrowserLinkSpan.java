/*
 * Replaces a URL link's default handling: a click opens BrowserActivity inside the app and passes
 * the wrapped span's URL as the "URL" extra, while the link's look comes from ClickableSpan.
 */
package app.device;

import android.content.Context;
import android.content.Intent;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.View;

import com.bribera.bribera.BrowserActivity;

/**
 * Respond to links directly in app
 */
public final class BrowserLinkSpan extends ClickableSpan {

    public final Context context;
    public final URLSpan span;

    public BrowserLinkSpan(final Context context, final URLSpan span) {
        this.context = context;
        this.span = span;
    }

    @Override
    public void onClick(View widget) {
        Intent intent = new Intent(context, BrowserActivity.class);
        intent.putExtra("URL", span.getURL());
        context.startActivity(intent);
    }
}
