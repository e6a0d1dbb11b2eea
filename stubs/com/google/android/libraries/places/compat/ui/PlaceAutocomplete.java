// Stand-in for Places autocomplete (a Google service): its Intent is answered with the place's
// coordinates in the result extras (LATITUDE, LONGITUDE) or, on RESULT_ERROR, a status (STATUS_CODE, STATUS_MESSAGE).
package com.google.android.libraries.places.compat.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.common.api.CommonStatusCodes;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.libraries.places.compat.Place;

public class PlaceAutocomplete {
    public static final String ACTION = "com.google.android.libraries.places.compat.ui.AUTOCOMPLETE";
    public static final int MODE_OVERLAY = 2;
    public static final int RESULT_ERROR = Activity.RESULT_FIRST_USER + 1;

    public static Place getPlace(Context context, Intent intent) {
        return new Place(new LatLng(intent.getDoubleExtra("LATITUDE", 0), intent.getDoubleExtra("LONGITUDE", 0)));
    }

    public static Status getStatus(Context context, Intent intent) {
        return new Status(intent.getIntExtra("STATUS_CODE", CommonStatusCodes.ERROR), intent.getStringExtra("STATUS_MESSAGE"));
    }

    public static class IntentBuilder {
        private final int mode;

        public IntentBuilder(int mode) {
            this.mode = mode;
        }

        public Intent build(Activity activity) {
            return new Intent(ACTION).putExtra("MODE", mode);
        }
    }
}
