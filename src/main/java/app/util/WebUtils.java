/*
 * Stateless static helpers for the app: bounding boxes of GeoJSON geometries, HTML and link setup
 * for TextViews, drawable and bitmap loading, CSS and JavaScript snippets for web view content,
 * number and colour formatting, sharing, and click tracking. boundsOf reduces each supported
 * geometry kind to a point list for boundsOfPoints, and calls itself for the members of a
 * collection. buildEmbedStyle and buildVideoScript depend on the same element ids: the style hides
 * the video container and the script fills it and shows it. The three track methods encode their
 * value into a URL path and pass the URL to sendTrackingRequest, which queues it on the
 * application-wide Volley queue. The remaining helpers read or write named SharedPreferences
 * files.
 */
package app.util;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.ColorStateList;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Looper;
import android.text.Html;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.LinkMovementMethod;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.widget.ImageView;
import android.widget.TextView;

import app.activity.listeners.AppConfig;
import app.device.BrowserLinkSpan;
import app.exception.UiThreadException;
import app.net.callbacks.ErrorLogListener;
import app.net.callbacks.ResponseLogListener;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;

import com.mapbox.geojson.Geometry;
import com.mapbox.geojson.GeometryCollection;
import com.mapbox.geojson.LineString;
import com.mapbox.geojson.MultiLineString;
import com.mapbox.geojson.MultiPoint;
import com.mapbox.geojson.MultiPolygon;
import com.mapbox.geojson.Point;
import com.mapbox.geojson.Polygon;
import com.bribera.LakeHartwell.R;
import com.bribera.bribera.AppController;
import com.bribera.bribera.models.Tour;

import http.UrlParts;
import com.google.gson.Gson;
import com.android.volley.toolbox.StringRequest;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

public class WebUtils {

  /**
   * Returns the bound of an object
   *
   * @param geoJson {@link Geometry}
   * @return the bound of the given object
   */
  public static double[] boundsOf(Geometry geoJson) {
    // Each branch flattens the geometry into one list of points and lets boundsOfPoints find the
    // extremes. A null argument matches no branch and fails at getClass with a
    // NullPointerException.
    if (geoJson instanceof Point) {
      return boundsOfPoints(Arrays.asList((Point) geoJson));
    } else if (geoJson instanceof MultiPoint) {
      return boundsOfPoints(Arrays.asList(((MultiPoint) geoJson).coordinates().toArray(new Point[0])));
    } else if (geoJson instanceof LineString) {
      return boundsOfPoints(Arrays.asList(((LineString) geoJson).coordinates().toArray(new Point[0])));
    } else if (geoJson instanceof MultiLineString) {
      // The points of every line go into one list, so the box spans all the lines and not just the
      // first.
      List<Point> allCoordinates = new ArrayList<>();
      for (int g = 0; g < ((MultiLineString) geoJson).coordinates().size(); g++) {
        allCoordinates.addAll(((MultiLineString) geoJson).coordinates().get(g));
      }
      return boundsOfPoints(allCoordinates);
    } else if (geoJson instanceof Polygon) {
      // Inner rings are added as well as the outer ring, all into the same list.
      List<Point> ringCoordinates = new ArrayList<>();
      for (int ring = 0; ring < ((Polygon) geoJson).coordinates().size(); ring++) {
        for (int ringCoor = 0, ringLength = ((Polygon) geoJson).coordinates().get(ring).size(); ringCoor < ringLength; ringCoor++) {
          ringCoordinates.add(((Polygon) geoJson).coordinates().get(ring).get(ringCoor));
        }
      }
      return boundsOfPoints(ringCoordinates);
    } else if (geoJson instanceof MultiPolygon) {
      List<Point> ringCoordinates = new ArrayList<>();
      for (int g = 0; g < ((MultiPolygon) geoJson).coordinates().size(); g++) {
        for (int ring = 0; ring < ((MultiPolygon) geoJson).coordinates().get(g).size(); ring++) {
          for (int ringCoor = 0, ringLength = ((MultiPolygon) geoJson).coordinates().get(g).get(ring).size(); ringCoor < ringLength; ringCoor++) {
            ringCoordinates.add(((MultiPolygon) geoJson).coordinates().get(g).get(ring).get(ringCoor));
          }
        }
      }
      return boundsOfPoints(ringCoordinates);
    } else if (geoJson instanceof GeometryCollection) {
      // Each member's box is turned back into its four corners, so box {0, 1, 4, 5} gives (0,1),
      // (4,1), (4,5) and (0,5). The box over all the corners equals the box over all the members.
      List<Point> bboxCoordinates = new ArrayList<>();
      for (Geometry geometry : ((GeometryCollection) geoJson).geometries()) {
        double[] bboxGeom = boundsOf(geometry);
        bboxCoordinates.add(Point.fromLngLat(bboxGeom[0], bboxGeom[1]));
        bboxCoordinates.add(Point.fromLngLat(bboxGeom[2], bboxGeom[1]));
        bboxCoordinates.add(Point.fromLngLat(bboxGeom[2], bboxGeom[3]));
        bboxCoordinates.add(Point.fromLngLat(bboxGeom[0], bboxGeom[3]));
      }
      return boundsOfPoints(MultiPoint.fromLngLats(bboxCoordinates).coordinates());
    } else {
      throw new RuntimeException("Unknown geometry class: " + geoJson.getClass());
    }
  }

  /**
   * Returns the general bounds of a {@link List} of {@link Point}
   *
   * @param points The points to check bounds against
   * @return the bounds as {min longitude, min latitude, max longitude, max latitude}
   */
  public static double[] boundsOfPoints(List<Point> points) {
    // The box starts inverted (+infinity for the minimums, -infinity for the maximums) so the
    // first point sets all four values. An empty list returns these infinities unchanged. Example:
    // the points (2,5) and (-1,7) give {-1, 5, 2, 7}.
    double[] bounds = new double[]{Double.POSITIVE_INFINITY, Double.POSITIVE_INFINITY, Double.NEGATIVE_INFINITY, Double.NEGATIVE_INFINITY};
    for (Point coord : points) {
      if (bounds[0] > coord.longitude()) {
        bounds[0] = coord.longitude();
      }
      if (bounds[1] > coord.latitude()) {
        bounds[1] = coord.latitude();
      }
      if (bounds[2] < coord.longitude()) {
        bounds[2] = coord.longitude();
      }
      if (bounds[3] < coord.latitude()) {
        bounds[3] = coord.latitude();
      }
    }

    return bounds;
  }

  /**
   * Renders the HTML into the TextView and replaces each URLSpan with a BrowserLinkSpan over the
   * same range and with the same flags, so BrowserLinkSpan handles the click and receives the
   * original span.
   */
  public static void setLinkedHtml(Context context, TextView tv, String html) {
    Spanned htmlSpan = Html.fromHtml(html);
    SpannableStringBuilder strbuild = new SpannableStringBuilder(htmlSpan);
    URLSpan[] urls = strbuild.getSpans(0, htmlSpan.length(), URLSpan.class);
    for (URLSpan span : urls) {
      int start = strbuild.getSpanStart(span);
      int end = strbuild.getSpanEnd(span);
      int flags = strbuild.getSpanFlags(span);
      BrowserLinkSpan clickable = new BrowserLinkSpan(context, span);
      strbuild.setSpan(clickable, start, end, flags);
      // The old span is removed after the new one is set, so each link range keeps exactly one
      // link span.
      strbuild.removeSpan(span);
    }
    tv.setText(strbuild);
    // A TextView passes taps to its clickable spans only when LinkMovementMethod is set.
    tv.setMovementMethod(LinkMovementMethod.getInstance());
  }

  public static void setPressedTint(ImageView iv, int color) {
    // ColorStateList uses the first state set that matches, and the empty set matches every state,
    // so the empty set has to stay last for the pressed entry to be reached.
    int[][] states = new int[][]{
            new int[]{android.R.attr.state_pressed}, // pressed
            new int[]{} // any other state
    };

    int[] colors = new int[]{
            color,
            color
    };

    ColorStateList myList = new ColorStateList(states, colors);
    ImageViewCompat.setImageTintList(iv, myList);
  }

  /**
   * Example: clamp(12, 0, 10) gives 10 and clamp(-3, 0, 10) gives 0. If min exceeds max, the
   * result is always min.
   */
  public static double clamp(double input, double min, double max) {
    return Math.max(min, Math.min(max, input));
  }

  public static float dpToPx(float dp, Context context) {
    // Scales by densityDpi over the 160 dpi baseline, so 10 dp at 480 dpi gives 30 px. The float
    // cast keeps integer division from truncating the ratio.
    return dp * ((float) context.getResources().getDisplayMetrics().densityDpi / DisplayMetrics.DENSITY_DEFAULT);
  }

  public static int compareInts(int a, int b) {
    // Returns -1, 0 or 1 in the Comparator sense, so compareInts(3, 8) is -1.
    return a < b ? -1 : (a == b ? 0 : 1);
  }

  public static int compareBooleans(boolean a, boolean b) {
    // false orders before true, so compareBooleans(true, false) is 1.
    return a == b ? 0 : (a ? 1 : -1);
  }

  public static Bitmap toBitmap(Drawable drawable) {
    // Returns null for a null drawable, and also below for a drawable without a constant state.
    if (drawable == null) {
      return null;
    } else if (drawable instanceof BitmapDrawable) {
      // A BitmapDrawable already holds a bitmap, so that bitmap is returned without drawing
      // anything.
      return ((BitmapDrawable) drawable).getBitmap();
    }

    Drawable.ConstantState constantState = drawable.getConstantState();
    if (constantState == null) {
      return null;
    }

    // Drawing uses a new, mutated instance built from the constant state, so setting bounds on it
    // leaves the caller's drawable untouched. The bitmap takes the intrinsic size of that
    // instance.
    Drawable drawableCompat = constantState.newDrawable().mutate();
    Bitmap bitmap = Bitmap.createBitmap(drawableCompat.getIntrinsicWidth(), drawableCompat.getIntrinsicHeight(),
            Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(bitmap);
    drawableCompat.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
    drawableCompat.draw(canvas);

    return bitmap;
  }

  public static int parseAlpha(String colorStr) {
    // Maps an opacity string from the 0 to 1 range onto 0 to 255, truncating: "0.5" gives 127 and
    // "1" gives 255. A non-numeric string throws NumberFormatException.
    return (int) (Float.parseFloat(colorStr) * 255);
  }

  public static Spannable linkify(String text) {
    Spanned html = Html.fromHtml(text);
    // The HTML anchors are captured first because Linkify.addLinks drops URLSpans already in the
    // buffer. The loop below reattaches them at the positions they had in the parsed HTML, which
    // the copied buffer shares.
    URLSpan[] currentSpans = html.getSpans(0, html.length(), URLSpan.class);

    SpannableString buffer = new SpannableString(html);
    Linkify.addLinks(buffer, Linkify.ALL);

    for (URLSpan span : currentSpans) {
      int end = html.getSpanEnd(span);
      int start = html.getSpanStart(span);
      buffer.setSpan(span, start, end, 0);
    }

    return buffer;
  }

  public static Typeface loadTypeface(Context context, String font) {
    Typeface typeface;
    // Names containing "sans-serif" are treated as system font families, and any other value is
    // taken as a path inside the app's assets.
    if (font.contains("sans-serif")) {
      typeface = Typeface.create(font, Typeface.NORMAL);
    } else {
      typeface = Typeface.createFromAsset(context.getAssets(), font);
    }
    return typeface;
  }

  /**
   * Loads a drawable for the provided id
   *
   * @param context the context to use
   * @param id      the drawable id
   * @return the loaded drawable
   */
  public static Drawable loadDrawable(Context context, int id) {
    // Same as loadTintedDrawable with no tint, so the drawable comes back exactly as loaded, or
    // null.
    return loadTintedDrawable(context, id, null);
  }

  /**
   * Loads a tinted drawable for the provided id and tint
   *
   * @param context the context to use
   * @param id      the drawable id
   * @param tintColor the tint color, or null for no tint
   * @return the tinted drawable
   */
  public static Drawable loadTintedDrawable(Context context, int id, Integer tintColor) {
    // ContextCompat.getDrawable can yield null, and that null is returned to the caller.
    Drawable drawable = ContextCompat.getDrawable(context, id);
    if (drawable == null) {
      return null;
    } else if (tintColor == null) {
      return drawable;
    } else {
      // setTint exists only from API 21, so on older devices the drawable is returned untinted.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
        drawable.setTint(tintColor);
      }
      return drawable;
    }
  }

  public static Tour loadCachedTour(Context context) {
    // Reads the JSON stored under "tour" in the "cachedTour" preferences and maps it to a Tour
    // with Gson.
    SharedPreferences preferences = context.getSharedPreferences("cachedTour", Context.MODE_PRIVATE);
    String tourJson = preferences.getString("tour", "");
    Gson mapper = new Gson();
    return mapper.fromJson(tourJson, Tour.class);
  }

  public static String buildEmbedStyle() {
    String style = "<style>";
    style += "iframe { border: 0; width: 100%; } ";
    style += "#bribera-audio-embed { width: 100%; background: #eeeeee; } ";
    // A padding-bottom of 56.25% is 9/16 of the width, which gives a 16:9 box for the absolutely
    // positioned iframe to fill. The container starts hidden until buildVideoScript shows it.
    style += "#bribera-video-container { position: relative; width: 100%; height: 0; padding-bottom: 56.25%; display: none; background: #eeeeee; } ";
    style += "#bribera-video-container iframe { position: absolute; top: 0; left: 0; width: 100%; height: 100%; } ";
    style += "</style>";
    return style;
  }

  public static String formatDistance(double miles) {
    double roundedMiles;
    // Values above 10 are rounded to whole miles and anything else to hundredths: 12.4 gives "12",
    // 3.14159 gives "3.14", and exactly 10 takes the hundredths branch. The English format also
    // groups thousands, so 1234.6 gives "1,235".
    if (miles > 10) {
      roundedMiles = Math.round(miles);
    } else {
      roundedMiles = Math.round(miles * 100.0) / 100.0;
    }
    NumberFormat nf = NumberFormat.getInstance(Locale.ENGLISH);
    DecimalFormat df = (DecimalFormat) nf;

    return df.format(roundedMiles);
  }

  public static String colorToRgba(int color) {
    // Unpacks an ARGB int into a CSS rgba() string, with alpha scaled to 0 to 1 and at most three
    // decimals: 0x80FF0000 gives "rgba(255, 0, 0, 0.502)".
    DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.US);
    decimalFormat.applyPattern("#.###");
    // The shift binds tighter than &, and the 0xFF mask removes the sign bits that the arithmetic
    // shift copies in when alpha is above 127.
    String alpha = decimalFormat.format((color >> 24 & 0xFF) / 255f);
    int red = color >> 16 & 0xFF;
    int green = color >> 8 & 0xFF;
    int blue = color & 0xFF;

    return String.format(Locale.US, "rgba(%d, %d, %d, %s)", red, green, blue, alpha);
  }

  public static boolean isMutatingMethod(String httpMethod) {
    // Any string other than exactly "GET" or "HEAD" counts as mutating, including lowercase names
    // and unknown methods, because the comparison is case-sensitive.
    return !(httpMethod.equals("GET") || httpMethod.equals("HEAD"));
  }

  public static boolean isBodyMethod(String httpMethod) {
    // True only for the five uppercase names listed, so GET, HEAD and every other string yield
    // false.
    return httpMethod.equals("POST") || httpMethod.equals("PATCH") || httpMethod.equals("PUT") || httpMethod.equals("DELETE") || httpMethod.equals("MOVE");
  }

  public static String fullUrl(UrlParts urlParts) {
    String fullUrl = urlParts.baseUrl();
    String query = urlParts.query();

    // The query is joined with "?" only when it is non-null, so an empty but non-null query still
    // adds the "?".
    if (query != null) {
      fullUrl += "?" + query;
    }

    return fullUrl;
  }

  /**
   * Appends a signed value in the encoded polyline format: zig-zag encoded, then written in
   * 5-bit chunks offset by 63.
   */
  public static void appendEncodedValue(long value, StringBuffer sb) {
    // Zig-zag step: 1 becomes 2 and -1 becomes ~(-2) = 1, which moves the sign into the lowest
    // bit.
    value = value < 0 ? ~(value << 1) : value << 1;
    // Each pass writes the low five bits with the 0x20 continuation flag and then shifts. For
    // example, 17 zig-zags to 34, which gives (0x20|2)+63 = 97 'a', then a final chunk of 1+63 =
    // 64 '@'.
    while (value >= 0x20) {
      int nextValue = (int) ((0x20 | (value & 0x1f)) + 63);
      sb.append(Character.toChars(nextValue));
      value >>= 5;
    }
    value += 63;
    sb.append(Character.toChars((int) value));
  }

  public static String buildVideoScript(String url) {
    // Builds JavaScript that puts the escaped url text into the embed element and then shows the
    // container that buildEmbedStyle hides. It expects a page containing both element ids.
    String script = "";
    script += "document.getElementById('bribera-video-embed').innerHTML = '";
    script += escapeJsString(url);
    script += "';";
    script += "document.getElementById('bribera-video-container').style.display = 'block';";
    return script;
  }

  private static String escapeJsString(String value) {
    // Escapes a value for the single-quoted literal in buildVideoScript, and null becomes an empty
    // literal.
    if (value == null) {
      return "";
    }
    StringBuilder sb = new StringBuilder(value.length());
    for (int i = 0; i < value.length(); i++) {
      char c = value.charAt(i);
      switch (c) {
        case '\\': sb.append("\\\\"); break;
        case '\'': sb.append("\\'"); break;
        case '"': sb.append("\\\""); break;
        case '\n': sb.append("\\n"); break;
        case '\r': sb.append("\\r"); break;
        case '<': sb.append("\\u003c"); break;
        case '>': sb.append("\\u003e"); break;
        // U+2028 and U+2029 end lines inside string literals in older JavaScript, so they are
        // escaped as well.
        case '\u2028': sb.append("\\u2028"); break;
        case '\u2029': sb.append("\\u2029"); break;
        default:
          if (c < 0x20) {
            sb.append(String.format(Locale.US, "\\u%04x", (int) c));
          } else {
            sb.append(c);
          }
      }
    }
    return sb.toString();
  }

  public static String buildWebViewStyle(Context context) {
    // The body font is Roboto with a sans-serif fallback, unless
    // app.config.AppConfig.useCustomWebviewFont is set, in which case the configured asset font is
    // declared with @font-face and used instead.
    String fontFamily = "Roboto, sans-serif";
    String style = "<style>";
    if (app.config.AppConfig.useCustomWebviewFont) {
      fontFamily = "PSWebFont";
      style += "@font-face { font-family: PSWebFont; src: " + "url('file:///android_asset/" + app.config.AppConfig.webviewFont + "')}";
    }

    style += "body { font-family: " + fontFamily + "; word-wrap: break-word; }";

    try {
      int linkColor = ContextCompat.getColor(context, R.color.webview_link_color);
      // Masking with 0xFFFFFF drops the alpha byte, so only the RGB part goes into the CSS colour.
      String hex = Integer.toHexString(0xFFFFFF & linkColor);
      style += "a { color: #" + hex + " }";
    } catch (Exception e) {
      Log.e("WebViewUtil", e.getMessage());
    }

    style += "</style>";

    return style;
  }

  public static void shareText(Context context, String text, String image) {
    // Appends the configured mention and hashtag to the text, and trim strips only spaces at the
    // two ends of the joined string.
    String shareBody = text + " " + AppConfig.twitterMention + " " + AppConfig.hashtag;
    Intent sharingIntent = new Intent(android.content.Intent.ACTION_SEND);
    sharingIntent.setType("text/plain");
    sharingIntent.putExtra(android.content.Intent.EXTRA_TEXT, shareBody.trim());

    if (image != null) {
      sharingIntent.setType("image/*");
      sharingIntent.putExtra(android.content.Intent.EXTRA_STREAM, Uri.parse(image));
    }

    context.startActivity(Intent.createChooser(sharingIntent, "Share"));
  }

  /**
   * Sends the clicked URL as a Base64 path segment, along with the tour, item and history ids. Any
   * failure, a null url included, is logged rather than thrown.
   */
  public static void trackWebClick(int tourId, int itemId, String url, Integer historyId) {
    String encodedUrl;
    try {
      // Percent-encoded, so a '/' or '+' of the Base64 value stays in its one path segment.
      encodedUrl = Uri.encode(Base64.encodeToString(url.getBytes("UTF-8"), Base64.NO_WRAP));
      // String concatenation writes a null historyId as the text "null".
      String requestUrl = AppConfig.apiUrl + "/click/web/" + tourId + "/" + itemId + "/" + encodedUrl + "/" + historyId;
      sendTrackingRequest(requestUrl);
    } catch (Exception e) {
      Log.e("ClickTracking", "Unable to track click: " + e.getMessage());
    }
  }

  /**
   * Same encoding, URL layout and error handling as trackWebClick, under the email path.
   */
  public static void trackEmailClick(int tourId, int itemId, String email, Integer historyId) {
    String encodedEmail;
    try {
      encodedEmail = Uri.encode(Base64.encodeToString(email.getBytes("UTF-8"), Base64.NO_WRAP));
      String requestUrl = AppConfig.apiUrl + "/click/email/" + tourId + "/" + itemId + "/" + encodedEmail + "/" + historyId;
      sendTrackingRequest(requestUrl);
    } catch (Exception e) {
      Log.e("ClickTracking", "Unable to track click: " + e.getMessage());
    }
  }

  /**
   * Same encoding, URL layout and error handling as trackWebClick, under the phone path.
   */
  public static void trackPhoneClick(int tourId, int itemId, String phone, Integer historyId) {
    String encodedPhone;
    try {
      encodedPhone = Uri.encode(Base64.encodeToString(phone.getBytes("UTF-8"), Base64.NO_WRAP));
      String requestUrl = AppConfig.apiUrl + "/click/phone/" + tourId + "/" + itemId + "/" + encodedPhone + "/" + historyId;
      sendTrackingRequest(requestUrl);
    } catch (Exception e) {
      Log.e("ClickTracking", "Unable to track click: " + e.getMessage());
    }
  }

  public static void sendTrackingRequest(String url) {
    Log.v("ClickTracking", "Tracking click: " + url);

    // This StringRequest constructor issues a GET. The request is queued on AppController's queue
    // and runs asynchronously, so the caller gets no result back.
    StringRequest trackingRequest = new StringRequest(url, new ResponseLogListener(), new ErrorLogListener());

    AppController.getInstance().addToRequestQueue(trackingRequest);
  }

  public static boolean parseBoolean(String input) {
    // Case-insensitive: "1", "yes", "true" and "on" are true, and everything else, null included,
    // is false.
    return "1".equalsIgnoreCase(input) || "yes".equalsIgnoreCase(input) || "true".equalsIgnoreCase(input)
            || "on".equalsIgnoreCase(input);
  }

  public static int getUuid(Context context) {
    SharedPreferences prefs = context.getSharedPreferences("BribeRa", Context.MODE_PRIVATE);
    // Returns -1 when no uuid has been stored.
    return prefs.getInt("uuid", -1);
  }

  public static void saveFavoritePlaces(Context context, List<Integer> placeIds) {
    SharedPreferences prefs = context.getSharedPreferences("favoritePlaces", Context.MODE_PRIVATE);
    SharedPreferences.Editor editor = prefs.edit();

    Gson mapper = new Gson();
    // The ids are stored as a JSON array, so [3, 7] becomes "[3,7]" under "ids".
    editor.putString("ids", mapper.toJson(placeIds));
    // commit writes synchronously, so the data is stored by the time the method returns.
    editor.commit();
  }

  public static void checkUiThread(String methodName) {
    // Throws UiThreadException unless called on the main looper's thread, which includes a
    // background thread with no looper, where myLooper() is null. The message names the method, as
    // in "setText interactions should happen on the UI thread."
    if (Looper.myLooper() != Looper.getMainLooper()) {
      throw new UiThreadException(String.format("%s interactions should happen on the UI thread.", methodName));
    }
  }
}
