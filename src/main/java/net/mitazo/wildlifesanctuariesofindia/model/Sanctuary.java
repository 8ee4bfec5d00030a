/*
 * Holds one sanctuary record as string fields plus a numeric distance, and turns it into display
 * text. describe builds a localized block from the name, location and area only. getCoordinates
 * joins latitude and longitude into one "lat,lng" string when both are present.
 */
package net.mitazo.wildlifesanctuariesofindia.model;

import android.content.Context;
import android.text.TextUtils;

import net.mitazo.wildlifesanctuariesofindia.R;

public class Sanctuary {

    private String code;
    private String name;
    private String location;
    private String district;
    private String state;
    private String category;
    private String notes;
    private String latitude;
    private String longitude;
    private String area;
    /**
     * Stays 0.0 until setDistance is called, and is not part of describe.
     */
    private double distance;

    public String getCode() {
        return code;
    }

    /**
     * Each present field adds a section that starts with two newlines, so a non-empty result
     * begins with a blank line. The result is empty when name, location and area are all null or
     * empty. Example: name "A" and area "50" with no location give "\n\n" + name label +
     * ":\nA\n\n" + area label + ":\n50 " + unit label.
     */
    public String describe(Context context) {

        StringBuilder info = new StringBuilder();

        if (!TextUtils.isEmpty(getName())) {
            info.append("\n\n").append(context.getString(R.string.name_label)).append(":\n").append(getName());
        }

        String location = getLocation();

        if (!TextUtils.isEmpty(location)) {
            info.append("\n\n").append(context.getString(R.string.location_label)).append(":\n").append(location);
        }

        if (!TextUtils.isEmpty(getArea())) {
            info.append("\n\n").append(context.getString(R.string.area_label)).append(":\n").append(String.format("%s %s", getArea(), context.getString(R.string.area_unit_label)));
        }

        return info.toString();
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getDistrict() {
        return district;
    }

    public void setDistrict(String district) {
        this.district = district;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getLatitude() {
        return latitude;
    }

    public void setLatitude(String latitude) {
        this.latitude = latitude;
    }

    public String getLongitude() {
        return longitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = longitude;
    }

    public String getArea() {
        return area;
    }

    public void setArea(String area) {
        this.area = area;
    }

    public double getDistance() {
        return distance;
    }

    public String getCoordinates() {
        // Both parts must be non-empty: "12.5" and "76.1" give "12.5,76.1", while a missing
        // longitude gives an empty string rather than half a value.
        return !TextUtils.isEmpty(latitude) && !TextUtils.isEmpty(longitude) ? String.format("%s,%s", latitude, longitude) : "";
    }
}
