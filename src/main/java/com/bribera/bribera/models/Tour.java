/*
 * Holds one tour built from mostly string-valued fields, with its places, beacons and a
 * pipe-separated coordinate string, and derives typed values from them on request. The coordinate
 * string is parsed lazily into a cached Location list that setCoords clears. That list, or the
 * places, gives the tour length in miles, which is cached and drives both duration estimates. A
 * navigation cursor made of nextPlace and nextPlaceIndex is moved by startTour, startNextPlace,
 * the skip methods and endTour, which also mark places visited or skipped, and getClosestPlace
 * reads those flags. reverseOrder renumbers the places and reverses the coordinate string.
 */
package com.bribera.bribera.models;

import android.location.Location;
import android.util.Log;

import app.util.WebUtils;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class Tour implements Serializable{

    /**
     * getTourType maps the raw tour_type string onto these values, and getTourTypeText maps them
     * to display labels.
     */
    public static enum TourType { STANDARD, FREE_ROAM, DIRECTORY, EVENT, DRIVING };

    public String id;
    public String name;
    public String default_image;
    public String default_image_attribution;
    public String description;
    public String driving_route;
    public String subtitle;
    /**
     * Read case-insensitively by getTourType; any unrecognised value counts as STANDARD.
     */
    public String tour_type;
    public String organization_name;
    public String thumbnail_id;
    public String rating;
    public String created;
    public String modified;
    /**
     * Holds "lat,lng" pairs joined by "|", so "1.5,2.5|3.5,4.5" is two points; getCoordinateList
     * parses it and reverseOrder rewrites it.
     */
    public String coords;
    public EncodedCoord encoded_coords;
    public String lat;
    public String lng;
    public String video_url;
    public String video_oembed;
    public String audio_url;
    public String audio_oembed;
    /**
     * Numeric text parsed by getDistanceFromMe; null or empty yields null there.
     */
    public String distance_in_mi;
    public String organization_id;
    public String organization_contact;
    public String canonical;
    /**
     * This and the other enabled-style string flags become booleans only through
     * WebUtils.parseBoolean in their getters.
     */
    public String is_private;
    public String media_base;
    public String hashtag;
    public String hashtag_enabled;
    public String mailing_list_enabled;
    public String tour_complete_message;
    public String tour_complete_enabled;
    public String render_beacons;
    public String donations_enabled;
    public String donations_email;
    public String donations_url;
    public List<Place> places;
    public List<String> categories;
    public List<Beacon> beacons;
    public List<Comment> comments;

    /**
     * Transient, so it is not serialized and is null after deserialization; getCoordinateList
     * rebuilds it on the next call.
     */
    public transient List<Location> coordinateList;
    /**
     * Cached tour length in miles; null or 0 both count as not yet computed, so getDistance
     * recalculates.
     */
    public Double distance;
    /**
     * Cursor used together with nextPlaceIndex; endTour sets it to null while the index goes back
     * to 0.
     */
    public Place nextPlace;
    public int nextPlaceIndex = 0;

    // Getters and Setters

    public String getAudioEmbed() {
        return audio_oembed;
    }

    public String getAudioUrl() {
        return audio_url;
    }

    public List<Beacon> getBeacons() {
        return beacons;
    }

    /**
     * Returns the first beacon whose id matches either as-is or with the digits 9999 put in front;
     * a null id matches nothing and yields null.
     */
    public Beacon getBeaconById(Integer id) {
        for (int i = 0; i < beacons.size(); i++) {
            Integer beaconId = new Integer(beacons.get(i).getId());
            String beaconIdString = beaconId.toString();
            // For a beacon with id 12 this builds 999912, so looking up either 12 or 999912
            // returns that beacon.
            Integer beaconIdParsed = new Integer(
                Integer.parseInt("9999" + beaconIdString));
            if (beaconId.equals(id) ||
                    beaconIdParsed.equals(id)) {
                return beacons.get(i);
            }
        }

        return null;
    }

    public String getCanonicalUrl() {
        return canonical;
    }

    public List<String> getCategories() {
        return categories;
    }

    /**
     * Gets the closest place that has not been skipped from the given location
     * @param location the location to measure from
     * @return the closest place, or null if there is none
     */
    public Place getClosestPlace(Location location) {
        // By default visited places stay eligible and only skipped places are excluded.
        return getClosestPlace(location, false, true);
    }

    /**
     *
     * @param location the location to measure from
     * @param skipVisited skips all visited places
     * @param skipSkipped skips all skipped places
     * @return the closest place, or null if there is none
     */
    public Place getClosestPlace(Location location, boolean skipVisited, boolean skipSkipped) {

        // An empty list returns null at once; a non-empty list still yields null when every place
        // is filtered out.
        if (places.isEmpty()) return null;

        Place returnPlace = null;
        float closestDistance = 0;
        for (int i=0; i < places.size(); i++) {
            if ((skipVisited) && places.get(i).getVisited()) continue;
            if ((skipSkipped) && places.get(i).getSkipped()) continue;

            // first place
            if (returnPlace == null) {
                // The first place that passes the filters becomes the baseline that later places
                // must beat.
                returnPlace = places.get(i);
                closestDistance = places.get(i).getLocation().distanceTo(location);

            // check if i'th place is closest
            } else {
                float distance = places.get(i).getLocation().distanceTo(location);
                // The strict comparison keeps the earlier place in the list when two places are
                // the same distance away.
                if (distance < closestDistance) {
                    returnPlace = places.get(i);
                    closestDistance = distance;
                }
            }

        }

        return returnPlace;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public List<Location> getCoordinateList() {
        // Parses only once; later calls return the cached list until setCoords clears it.
        if (coordinateList == null) {
            List<Location> coordinates = new ArrayList<Location>();
            // An empty coordinate string gives an empty list, which is cached like any other
            // result.
            if (!getCoords().isEmpty()) {
                String[] strCoords = getCoords().split("\\|");
                for (int i=0; i<strCoords.length; i++) {
                    // Each "lat,lng" piece, such as "1.5,2.5", becomes one Location with latitude
                    // 1.5 and longitude 2.5.
                    String[] latLng = strCoords[i].split(",");
                    Location loc = new Location("");
                    loc.setLatitude(Double.parseDouble(latLng[0]));
                    loc.setLongitude(Double.parseDouble(latLng[1]));
                    coordinates.add(loc);
                }
            }

            this.coordinateList = coordinates;
        }

        return coordinateList;
    }

    public String getCoords() {
        return coords;
    }

    public String getCreated() {
        return created;
    }

    public String getDefaultImage() {
        return default_image;
    }

    public String getDefaultImageAttribution() {
        return default_image_attribution;
    }

    public String getDescription() {
        // Returns the description with leading and trailing whitespace removed; the stored field
        // is left untouched.
        return description.trim();
    }

    public double getDistance() {

        // A computed length of 0, as with a single coordinate, is not kept as a result, so it is
        // recomputed on every call.
        if ((distance == null) || (distance == 0)) {

            double dist = 0;

            if (getTourType() == TourType.STANDARD) {
                List<Location> coordinates = getCoordinateList();
                for (int t = 0; t < coordinates.size(); t++) {
                    try {
                        // On the last index get(t + 1) throws IndexOutOfBoundsException, and the
                        // empty catch swallows it, so n points add up n-1 segment lengths.
                        dist += coordinates.get(t).distanceTo(coordinates.get(t + 1));
                    } catch (Exception e) {
                    }
                }

                // distanceTo works in meters, and this factor turns them into miles, so 1609.34 m
                // gives about 1.0.
                distance = dist * 0.000621371;
            } else if (getTourType() == TourType.FREE_ROAM) {

                // Create a list of places for sorting
                List<Place> newPlaces = new ArrayList<Place>();
                // Copying the list lets sorting leave the tour's own place order alone, but the
                // Place objects themselves are shared.
                for (Place p : places) {
                    newPlaces.add(p);
                }

                // Sort places by distance from first element
                if (newPlaces.size() > 1) {
                    for (int i = 0; i < newPlaces.size(); i++) {
                        // distanceFromFirst is stored on the shared Place objects, and the first
                        // place gets 0.
                        newPlaces.get(i).distanceFromFirst = newPlaces.get(0).getLocation().distanceTo(newPlaces.get(i).getLocation());
                    }
                    // The ascending sort orders the route by distance from the first place before
                    // the legs are summed.
                    Collections.sort(newPlaces, new Comparator<Place>() {
                        @Override
                        public int compare(Place lhs, Place rhs) {
                            return Float.compare(lhs.distanceFromFirst, rhs.distanceFromFirst);
                        }
                    });
                }

                for (int t = 0; t < newPlaces.size(); t++) {
                    try {
                        // As in the standard branch, the final index throws, and the catch
                        // swallows it to end the sum.
                        dist += newPlaces.get(t).getLocation().distanceTo(newPlaces.get(t + 1).getLocation());
                    } catch (Exception e) {
                    }
                }

                distance = dist * 0.000621371;

            }

        }

        // Other tour types compute no distance; without a cached one it is 0.
        return distance != null ? distance : 0;
    }

    public Double getDistanceFromMe() {
        // The server-supplied text is parsed on every call; non-numeric text makes parseDouble
        // throw NumberFormatException.
        if ((distance_in_mi != null) && (!distance_in_mi.isEmpty())) {
            return Double.parseDouble(distance_in_mi);
        }
        return null;
    }

    public String getDonationsEmail() { return donations_email; }

    public boolean getDonationsEnabled() {
        return WebUtils.parseBoolean(donations_enabled);
    }

    public String getDonationsUrl() {
        return donations_url;
    }

    public String getDrivingRoute() {
        return driving_route;
    }

    public EncodedCoord getEncodedCoords() {
        return encoded_coords;
    }

    /**
     * Returns null, not an exception, when the tour has no places.
     */
    public Place getFirstPlace() {
        if (getPlaces().size() > 0) {
            return getPlaces().get(0);
        }
        return null;
    }

    public String getHashtag() {
        return hashtag;
    }

    public boolean getHashtagEnabled() {
        return WebUtils.parseBoolean(hashtag_enabled);
    }

    public Integer getId() {
        // Parses the string id on every call; non-numeric text throws NumberFormatException.
        return Integer.parseInt(id);
    }

    public Double getLatitude() {
        if ((lat != null) && (!lat.isEmpty())) {
            return Double.parseDouble(lat);
        }
        return null;
    }

    public Location getLocation() {
        Location location = new Location("");

        // Uses the tour's own coordinates only when both lat and lng are non-empty; otherwise it
        // falls back to the first place's coordinates.
        if ((lat != null) &&
                (lng != null) &&
                (!lat.isEmpty()) &&
                (!lng.isEmpty())) {
            location.setLatitude(Double.parseDouble(lat));
            location.setLongitude(Double.parseDouble(lng));
        } else {
            Place place = getFirstPlace();
            // With no place to fall back on it returns null rather than a Location at 0,0.
            if (place == null) return null;

            location.setLatitude(Double.parseDouble(place.getLatitude()));
            location.setLongitude(Double.parseDouble(place.getLongitude()));
        }
        return location;
    }

    public Double getLongitude() {
        if ((lng != null) && (!lng.isEmpty())) {
            return Double.parseDouble(lng);
        }
        return null;
    }

    public boolean getMailingListEnabled() {
        return WebUtils.parseBoolean(mailing_list_enabled);
    }

    public String getMediaBase() {
        return media_base;
    }

    public String getModified() {
        return modified;
    }

    public String getName() {
        return name.trim();
    }

    public Place getNextPlace() {
        return nextPlace;
    }

    public int getNextPlaceIndex() {
        return nextPlaceIndex;
    }

    public String getOrganizationContact() {
        return organization_contact;
    }

    public int getOrganizationId() {
        return Integer.parseInt(organization_id);
    }

    public String getOrganizationName() {
        return organization_name;
    }

    public Place getPlaceById(Integer id) {
        for (int i = 0; i < places.size(); i++) {
            if (places.get(i).getId().equals(id)) {
                return places.get(i);
            }
        }

        return null;
    }

    public List<Place> getPlaces() {
        return places;
    }

    public String getRating() {
        return rating;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public int getThumbnailId() {
        return Integer.parseInt(thumbnail_id);
    }

    public boolean getTourCompleteEnabled() {
        return WebUtils.parseBoolean(tour_complete_enabled);
    }

    public String getTourCompleteMessage() {
        return tour_complete_message.trim();
    }

    public TourType getTourType() {

        // Lowercasing lets "FREE_ROAM" and "free_roam" match the same case, and "general" maps to
        // DIRECTORY.
        switch (tour_type.toLowerCase()) {
            case "standard":
                return TourType.STANDARD;
            case "free_roam":
                return TourType.FREE_ROAM;
            case "general":
                return TourType.DIRECTORY;
            case "event":
                return TourType.EVENT;
            case "driving":
                return TourType.DRIVING;
            default:
                return TourType.STANDARD;
        }

    }

    public String getTourTypeText() {

        switch (getTourType()) {
            case STANDARD:
                return "Walking Tour";
            case FREE_ROAM:
                return "Free Roam Tour";
            case DIRECTORY:
                return "Directory";
            case EVENT:
                return "Event Directory";
            case DRIVING:
                return "Driving Tour";
            default:
                return "Walking Tour";
        }
    }

    public String getVideoEmbed() {
        return video_oembed;
    }

    public String getVideoUrl() {
        return video_url;
    }

    public boolean isPrivate() {
        return WebUtils.parseBoolean(is_private);
    }

    public void setAudioUrl(String audio_url) {
        this.audio_url = audio_url;
    }

    public void setBeacons(List<Beacon> beacons) {
        this.beacons = beacons;
    }

    public void setCanonicalUrl(String canonical) {
        this.canonical = canonical;
    }

    public void setCategories(List _categories) {
        this.categories = _categories;
    }

    public void setComments(List<Comment> comments) {
        this.comments = comments;
    }

    public void setCoords(String coords) {
        this.coords = coords;
        // New coordinates make getCoordinateList() rebuild its list.
        this.coordinateList = null;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public void setDefaultImage(String default_image) {
        this.default_image = default_image;
    }

    public void setDefaultImageAttribution(String default_image_attribution) {
        this.default_image_attribution = default_image_attribution;
    }

    public void setDescription(String _description) {
        this.description = _description;
    }

    public void setDonationsEmail(String donations_email) {
        this.donations_email = donations_email;
    }

    public void setDonationsEnabled(String donations_enabled) {
        this.donations_enabled = donations_enabled;
    }

    public void setDonationsUrl(String donations_url) {
        this.donations_url = donations_url;
    }

    public void setDrivingRoute(String driving_route) {
        this.driving_route = driving_route;
    }

    private void setDistanceFromMe(String distance_in_mi) {
        this.distance_in_mi = distance_in_mi;
    }

    public void setEncodedCoords(EncodedCoord encoded_coords) {
        this.encoded_coords = encoded_coords;
    }

    public void setHashtag(String hashtag) {
        this.hashtag = hashtag;
    }

    public void setHashtagEnabled(String hashtagEnabled) {
        this.hashtag_enabled = hashtagEnabled;
    }

    public void setId(String _id) {
        this.id = _id;
    }

    public void setMailingListEnabled(String mailingListEnabled) {
        this.mailing_list_enabled = mailingListEnabled;
    }

    public void setMediaBase(String media_base) {
        this.media_base = media_base;
    }

    public void setModified(String modified) {
        this.modified = modified;
    }

    public void setName(String _name) {
        this.name = _name;
    }

    public void setNextPlace(Place nextPlace) {
        this.nextPlace = nextPlace;
        // Matches by reference, not equals(); if the place is not in the list, nextPlaceIndex
        // keeps its previous value.
        for (int i = 0; i < places.size(); i++) {
            if (nextPlace == places.get(i)) {
                this.nextPlaceIndex = i;
                break;
            }
        }
    }

    public void setOrganizationContact(String organization_contact) {
        this.organization_contact = organization_contact;
    }

    public void setOrganizationId(String organization_id) {
        this.organization_id = organization_id;
    }

    public void setOrganizationName(String organization_name) {
        this.organization_name = organization_name;
    }

    public void setPlaces(List<Place> places) {
        this.places = places;
    }

    public void setRating(String rating) {
        this.rating = rating;
    }

    public void setRenderBeacons(String render_beacons) { this.render_beacons = render_beacons; }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public void setThumbnailId(String thumbnail_image_id) {
        this.thumbnail_id = thumbnail_image_id;
    }

    public void setTourCompleteEnabled(String tour_complete_enabled) {
        this.tour_complete_enabled = tour_complete_enabled;
    }


    public void setTourCompleteMessage(String tour_complete_message) {
        this.tour_complete_message = tour_complete_message;
    }

    public void setTourType(String tour_type) {
        this.tour_type = tour_type;
    }

    public void setVideoUrl(String video_url) {
        this.video_url = video_url;
    }

    public boolean shouldRenderBeacons() {
        return WebUtils.parseBoolean(render_beacons);
    }

    public boolean canSkipPlaceBack() {
        // At index 0 the back index is -1, so going back is refused.
        Integer backPlaceIndex = nextPlaceIndex - 1;
        if ((backPlaceIndex >= 0) && (backPlaceIndex < places.size())) {
            return true;
        }

        return false;
    }

    public boolean canSkipPlaceForward() {
        // At the last index, forward + 1 equals the list size, so going forward is refused.
        Integer forwardPlaceIndex = nextPlaceIndex + 1;
        if ((forwardPlaceIndex >= 0) && (forwardPlaceIndex < places.size())) {
            return true;
        }

        return false;
    }

    public void skipPlaceBack() {
        if (canSkipPlaceBack()) {
            // Going back does not clear the skipped flag that an earlier skipPlaceForward set.
            nextPlaceIndex--;
            nextPlace = places.get(nextPlaceIndex);
        }
    }

    public void skipPlaceForward() {
        if (canSkipPlaceForward()) {
            // Marks the place being left as skipped, which hides it from getClosestPlace by
            // default; nextPlace must not be null here, so a tour must be started first.
            nextPlace.setSkipped(true);
            nextPlaceIndex++;
            nextPlace = places.get(nextPlaceIndex);
        }
    }

    public void skipToPlace(int placeNumber) {
        // There is no bounds check; List.get throws IndexOutOfBoundsException for a bad number
        // before either field changes.
        nextPlace = places.get(placeNumber);
        nextPlaceIndex = placeNumber;
    }

    /**
     * Starts the next place as a visited place and sets the next place that the
     * user would reach following their current place
     */
    public void startNextPlace() {

        // Start the place
        places.get(nextPlaceIndex).setVisited(true);

        // Set the next place
        if ((nextPlaceIndex + 1) < places.size()) {
            // At the last place the index stays where it is, so a further call only marks that
            // place visited again.
            nextPlaceIndex += 1;
            nextPlace = places.get(nextPlaceIndex);
        }

    }

    /**
     * Starts to follow the tour from the first place
     */
    public void startTour() {
        nextPlaceIndex = 0;
        // Throws on an empty places list, because get(0) has no element to return.
        nextPlace = places.get(0);
    }

    public void endTour() {
        nextPlaceIndex = 0;
        nextPlace = null;
    }

    /**
     * Reverses the order of places and coordinates
     */
    public void reverseOrder() {

        try {

            // Sort places
            Collections.sort(places, new Comparator<Place>() {
                @Override
                public int compare(Place p1, Place p2) {
                    // Sorts by descending stop number, so stops 1, 2, 3 come out ordered 3, 2, 1.
                    return p2.getStopNumber() - p1.getStopNumber();
                }
            });

            // Set stop number
            for (int i = 0; i < places.size(); i++) {
                // Renumbers from 0 in the new order, so the example becomes stops "0", "1", "2".
                places.get(i).setStopNumber(Integer.toString(i));
            }

            // Reverse coords
            if ((!coords.isEmpty()) &&
                    (coords.contains("|"))) {
                // A string without "|" holds at most one point and is left unchanged.
                String[] coordsHolder = coords.split("\\|");
                reverseArray(coordsHolder);
                // The capacity is only a starting size for the builder; the joined text does not
                // depend on it.
                StringBuilder joined = new StringBuilder(coordsHolder.length * 16);
                for (int i = 0; i < coordsHolder.length; i++) {
                    if (i > 0) {
                        joined.append("|");
                    }
                    if (coordsHolder[i] != null) {
                        joined.append(coordsHolder[i]);
                    }
                }
                // Going through setCoords also clears the cached coordinate list, so the reversed
                // points get parsed.
                setCoords(joined.toString());
            }

        } catch (Exception e) {
            // Any exception is only logged; steps already done, such as the place sort, stay
            // applied.
            Log.e("TOUR", e.getMessage());
        }

    }

    public double getDurationHours() {
        // Assumes 3 miles per hour, so a 6-mile tour takes 2.0 hours.
        Double time = getDistance()/3;

        if (getPlaces().size() > 0) {
            // stops add no time to the hourly estimate
            time += (getPlaces().size() * 0);
        }

        return time;
    }

    public int getDurationMinutes() {
        // Rounds the walking minutes up and adds 3 per place, so 1.5 miles with 4 places gives 30
        // + 12 = 42 minutes.
        Integer time = (int)Math.ceil(getDistance()/3 * 60);

        if (getPlaces().size() > 0) {
            time += (getPlaces().size() * 3);
        }

        return time;
    }

    /**
     * Reverses the order of an array
     * @param arr the array to reverse in place
     */
    protected static void reverseArray(Object[] arr) {
        final int n = arr.length;
        // Swaps mirrored pairs up to the midpoint; for length 5 it swaps 0↔4 and 1↔3, leaving
        // index 2 in place.
        for (int i = 0; i < n / 2; i++) {
            final Object temp = arr[i];
            arr[i] = arr[n - i - 1];
            arr[n - i - 1] = temp;
        }
    }

}
