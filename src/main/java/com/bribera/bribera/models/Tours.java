/*
 * Wraps the list of tours under the JSON key "tours" so Gson can deserialize a response into it.
 */
package com.bribera.bribera.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Tours implements Serializable {

    @SerializedName("tours")
    public List<Tour> tours;

    public List getTours() {
        return tours;
    }

    public void setTours(List<Tour> _tours) {
        this.tours = _tours;
    }

}
