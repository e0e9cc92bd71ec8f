/*
 * Shows promotions as pins on a MapKit map and shows a bottom-sheet card for the tapped pin.
 * onCreate builds one tap listener, and onCreateView then centers the camera from Env, hides the
 * sheet, adds a promotion card to it, creates the normal and selected pin views and starts
 * loading. onEventMainThread takes a PromotionListLoaded event and either places pins through bind
 * or shows a connection error. The tap listener and the sheet callback share
 * activePlacemarkMapObject: a tap selects a pin and shows its card, and hiding the sheet unselects
 * it. The map and MapKit are started in onStart and stopped in onStop.
 */
package ru.dortalia.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.geometry.Point;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.map.MapObject;
import com.yandex.mapkit.map.MapObjectTapListener;
import com.yandex.mapkit.map.PlacemarkMapObject;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.ui_view.ViewProvider;

import java.util.List;

import ru.dortalia.App;
import ru.dortalia.Env;
import ru.dortalia.R;
import ru.dortalia.data.Promotion;
import ru.dortalia.event.promotion.PromotionListLoaded;
import ru.dortalia.holder.PromotionHolder;
import ru.dortalia.runnable.GetPromotions;

/**
 * Screen with study promotion on map
 */
public class PromotionMapFragment extends BaseFragment {

    public static final String TAG = "TimetableFragment";

    private MapView mapView;
    private MapObjectTapListener mapObjectTapListener;
    private ViewProvider pinViewProvider;
    private ViewProvider pinActiveViewProvider;
    private LinearLayout bottomSheet;
    private LinearLayout promotionView;

    /**
     * The selected pin, drawn with the active view. It is null when nothing is selected and is
     * cleared whenever the sheet becomes hidden.
     */
    private PlacemarkMapObject activePlacemarkMapObject;

    private PromotionHolder promotionHolder;
    private TextView promotionSummaryTextView;

    private BottomSheetBehavior bottomSheetBehavior;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The listener uses the sheet, the card and the pin providers that onCreateView assigns;
        // taps only come from placemarks added in bind, after those exist.
        mapObjectTapListener = new MapObjectTapListener() {
            @Override
            public boolean onMapObjectTap(MapObject mapObject, Point point) {
                PlacemarkMapObject placemarkMapObject = ((PlacemarkMapObject) mapObject);
                final Promotion promotion = ((Promotion) placemarkMapObject.getUserData());

                // A placemark without a promotion closes the card and consumes the tap.
                if (promotion == null) {
                    bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                    return true;
                }

                if (activePlacemarkMapObject != null) {
                    // Tapping the pin that is already selected only collapses the sheet again,
                    // without rebinding the card.
                    if (activePlacemarkMapObject.hashCode() == placemarkMapObject.hashCode()) {
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                        return true;
                    } else {
                        // Tapping a different pin hides the old card and gives the old pin back
                        // its normal view before the new pin is selected.
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
                        activePlacemarkMapObject.setView(pinViewProvider);
                    }
                }
                activePlacemarkMapObject = placemarkMapObject;
                activePlacemarkMapObject.setView(pinActiveViewProvider);
                promotionHolder.bind(promotion);

                // Re-measure the peek height after the layout pass
                App.getInstance().getUiHandler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        bottomSheet.requestLayout();

                        // The card's measured height becomes the peek height, so the collapsed
                        // sheet shows the whole card; for example, a 240 px card gives a 240 px
                        // peek.
                        int actualHeight = promotionView.getHeight();
                        // The peek height is only changed when it differs from the current value.
                        if (bottomSheetBehavior.getPeekHeight() != actualHeight)
                            bottomSheetBehavior.setPeekHeight(actualHeight);
                        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_COLLAPSED);
                    }
                }, 100);
                return true;
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_promotion_map, container, false);

        // init map
        mapView = view.findViewById(R.id.map_view);
        // Rotation is disabled, and the camera starts at the configured center and zoom with
        // azimuth 0 and tilt 0.
        mapView.getMap().setRotateGesturesEnabled(false);
        mapView.getMap().move(
                new CameraPosition(new ru.dortalia.data.map.Point(Env.getPromotionMapCenterLatitude(),
                        Env.getPromotionMapCenterLongitude()), Env.getPromotionMapCenterZoom(), 0.0f, 0.0f));

        // init bottom sheet view
        bottomSheet = view.findViewById(R.id.bottom_sheet);
        bottomSheetBehavior = BottomSheetBehavior.from(bottomSheet);
        // The sheet stays hidden until a pin with a promotion is tapped.
        bottomSheetBehavior.setState(BottomSheetBehavior.STATE_HIDDEN);
        bottomSheetBehavior.addBottomSheetCallback(new BottomSheetBehavior.BottomSheetCallback() {
            @Override
            public void onStateChanged(View bottomSheet, int newState) {
                // However the sheet gets hidden, by a tap or by the user swiping it away, the
                // selected pin goes back to the normal view and the selection is cleared.
                if (newState == BottomSheetBehavior.STATE_HIDDEN && activePlacemarkMapObject != null) {
                    activePlacemarkMapObject.setView(pinViewProvider);
                    activePlacemarkMapObject = null;
                }
            }

            @Override
            public void onSlide(View bottomSheet, float slideOffset) {
                // empty
            }
        });
        // The card reuses the list item layout with its background removed; the holder fills it on
        // each tap.
        promotionView = (LinearLayout) getLayoutInflater().inflate(R.layout.item_promotion, container, false);
        promotionView.setBackground(null);
        promotionHolder = new PromotionHolder(promotionView);
        promotionView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        TextView summaryTextView = promotionView.findViewById(R.id.promotion_summary);

        // The summary is capped at five lines with an ellipsis, which bounds the card height and
        // so the peek height.
        summaryTextView.setMaxLines(5);
        summaryTextView.setEllipsize(TextUtils.TruncateAt.END);
        bottomSheet.addView(promotionView);

        // init pin views
        ImageView pinView = new ImageView(view.getContext());
        pinView.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_pin, getContextTheme()));
        // Each provider wraps a single ImageView and is passed to every placemark; pinViewProvider
        // is the unselected look.
        pinViewProvider = new ViewProvider(pinView);

        ImageView pinActiveView = new ImageView(view.getContext());
        pinActiveView.setImageDrawable(VectorDrawableCompat.create(getResources(), R.drawable.ic_pin_selected, getContextTheme()));
        pinActiveViewProvider = new ViewProvider(pinActiveView);

        // Loading starts on each view creation; the result arrives later through
        // onEventMainThread.
        loadPromotions();

        Bundle firebaseScreenNameBundle = new Bundle();
        firebaseScreenNameBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Promotion Map Screen");
        firebaseScreenNameBundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "PromotionMapFragment");
        // The same bundle is logged twice, once as the standard screen_view event and once under a
        // custom event name.
        App.getInstance().getServiceContainer().getAnalytics().logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, firebaseScreenNameBundle);
        App.getInstance().getServiceContainer().getAnalytics().logEvent("screen_view_promotion_map", firebaseScreenNameBundle);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onStart() {
        super.onStart();
        // MapView and MapKit must both be started for the map to render; they are stopped in
        // onStop.
        mapView.onStart();
        MapKitFactory.getInstance().onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        // Stop the MapKit
        mapView.onStop(); // Call onStop for MapView
        MapKitFactory.getInstance().onStop(); // Call onStop for MapKit
        // The map is stopped before the superclass call, which mirrors onStart, where the
        // superclass runs first.
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    private void loadPromotions() {
        new GetPromotions().exec();
    }

    /**
     * A null list is treated as a failed load and shows a connection error; an empty list just
     * leaves the map without pins.
     */
    public void onEventMainThread(PromotionListLoaded event) {
        List<Promotion> promotions = event.getPromotions();
        if (promotions != null) {
            bind(promotions);
        } else {
            showSnackError(R.string.connection_error);
        }
    }

    private void bind(List<Promotion> promotions) {
        // Existing pins are removed first, so a repeated load replaces the pins instead of
        // duplicating them.
        mapView.getMap().getMapObjects().clear();
        for (Promotion promotion : promotions) {
            ru.dortalia.data.map.Point point = null;
            // A promotion without an address, or whose address has no point, gets no pin.
            if (promotion.getAddress() != null) {
                point = promotion.getAddress().getPoint();
            }
            if (point != null) {
                PlacemarkMapObject placemark = mapView.getMap()
                        .getMapObjects().addPlacemark(point, pinViewProvider);
                // The promotion is stored on the placemark so that the tap listener can read it
                // back.
                placemark.setUserData(promotion);
                placemark.addTapListener(mapObjectTapListener);
            }
        }
    }
}
