/*
 * Holds a street address and optional map coordinates read from JSON by Gson. Its string setters
 * parse coordinate text into numbers. A map point exists only when both latitude and longitude are
 * set, and a missing zoom falls back to the app's default promotion map zoom.
 */
package ru.dortalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.dortalia.Env;
import ru.dortalia.data.map.Point;
import ru.dortalia.util.TextHelper;

public class Address implements Serializable {

    @SerializedName("street")
    @Expose
    private String street;

    @SerializedName("latitude")
    @Expose
    private Double latitude;
    @SerializedName("longitude")
    @Expose
    private Double longitude;

    @SerializedName("zoom")
    @Expose
    private Double zoom;

    public String getStreet() {
        return TextHelper.emptyIfNull(street);
    }

    /**
     * Returns null unless both coordinates are set; one coordinate alone gives no point.
     */
    public Point getPoint() {
        if (latitude != null && longitude != null) {
            return new Point(latitude, longitude);
        } else {
            return null;
        }
    }

    public void setLatitude(String latitude) {
        // Cleared first so empty or unparsable text leaves no stale value: "55.75" gives 55.75,
        // while "" or "abc" gives null.
        this.latitude = null;
        if (TextHelper.isNotEmpty(latitude)) {
            try {
                this.latitude = Double.parseDouble(latitude);
            } catch (NumberFormatException ignore) {
            }
        }
    }

    public Double getLatitude() {
        return latitude;
    }

    public void setLongitude(String longitude) {
        this.longitude = null;
        if (TextHelper.isNotEmpty(longitude)) {
            try {
                this.longitude = Double.parseDouble(longitude);
            } catch (NumberFormatException ignore) {
            }
        }
    }

    public Double getLongitude() {
        return longitude;
    }

    public void setZoom(String zoom) {
        this.zoom = null;
        if (TextHelper.isNotEmpty(zoom)) {
            try {
                this.zoom = Double.parseDouble(zoom);
            } catch (NumberFormatException ignore) {
            }
        }
    }

    public Double getZoom() {
        // A stored zoom wins; otherwise the value is read from Env on each call.
        return zoom == null ? Env.getPromotionMapCenterZoom() : zoom;
    }

    public boolean isValid() {
        return TextHelper.isNotEmpty(street);
    }
}
