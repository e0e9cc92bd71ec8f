// A stand-in for the Yandex MapKit class of the same name, which no registry serves.
package com.yandex.mapkit.map;

import com.yandex.mapkit.geometry.Point;
import com.yandex.runtime.image.ImageProvider;
import com.yandex.runtime.ui_view.ViewProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Keeps the placemarks added to it, in order. */
public class MapObjectCollection extends MapObject {
    private final List<PlacemarkMapObject> mPlacemarks = new ArrayList<>();

    public PlacemarkMapObject addPlacemark(Point point, ViewProvider view) {
        PlacemarkMapObject placemark = new PlacemarkMapObject(point);
        placemark.setView(view);
        mPlacemarks.add(placemark);
        return placemark;
    }

    /**
     * The image is ignored here, while MapKit shows it as the placemark's icon.
     */
    public PlacemarkMapObject addPlacemark(Point point, ImageProvider image) {
        PlacemarkMapObject placemark = new PlacemarkMapObject(point);
        mPlacemarks.add(placemark);
        return placemark;
    }

    public void clear() {
        mPlacemarks.clear();
    }

    /** The placemarks on the map now (in place of MapKit's traverse). */
    public List<PlacemarkMapObject> getPlacemarks() {
        return Collections.unmodifiableList(new ArrayList<>(mPlacemarks));
    }
}
