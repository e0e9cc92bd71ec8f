/*
 * Shows one partner promotion: partner name, logo, summary, link, description, street address and
 * a map pin. The promotion arrives either as an id, loaded by GetPromotion and delivered to the
 * PromotionLoaded handler, or as a JSON string in the arguments decoded with Gson; both paths end
 * in bind, which fills the views, positions the map and logs screen analytics. The Yandex MapKit
 * map is initialised in onCreateView, opened at the Env default centre, and started and stopped
 * with the fragment's onStart and onStop.
 */
package ru.dortalia.fragments;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.yandex.mapkit.MapKitFactory;
import com.yandex.mapkit.map.CameraPosition;
import com.yandex.mapkit.mapview.MapView;
import com.yandex.runtime.image.ImageProvider;

import ru.dortalia.App;
import ru.dortalia.Env;
import ru.dortalia.R;
import ru.dortalia.data.Promotion;
import ru.dortalia.data.map.Point;
import ru.dortalia.event.promotion.PromotionLoaded;
import ru.dortalia.runnable.GetPromotion;
import ru.dortalia.util.DisplayHelper;
import ru.dortalia.util.TextHelper;
import ru.dortalia.util.imageloader.ImageLoaderConfigStorage;
import ru.dortalia.view.ProgressView;

public class PromotionFragment extends BaseFragment {

	public final static String TAG = PromotionFragment.class.getSimpleName();
	/**
	 * Argument keys. If both are present, the id wins because it is checked first.
	 */
	public static final String ARGUMENT_PROMOTION_ID = "id";
	public static final String ARGUMENT_PROMOTION_OBJECT = "object";

	private LinearLayout promotionView;
	private TextView partnerNameView;
	private ImageView logoImageView;
	private TextView summaryView;
	private TextView urlView;
	private TextView descriptionView;
	private TextView addressView;
	private MapView mapView;
	private ProgressView progressView;

	@Override
	public void onCreate(Bundle savedInstance) {
		super.onCreate(savedInstance);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstance) {
		super.onCreateView(inflater, container, savedInstance);

		// requireContext throws IllegalStateException when the fragment is not attached.
		final Context context = requireContext();

		// Use the app's class loader on API 21 and below
		if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.LOLLIPOP) {
			Thread.currentThread().setContextClassLoader(context.getClassLoader());
		}

		// MapKit is initialised with this context before the layout holding the MapView is
		// inflated.
		MapKitFactory.initialize(context);

		View rootView = inflater.inflate(R.layout.fragment_promotion, container, false);
		promotionView = rootView.findViewById(R.id.promotion);
		logoImageView = rootView.findViewById(R.id.promotion_partner_logo);
		partnerNameView = rootView.findViewById(R.id.promotion_partner_name);
		summaryView = rootView.findViewById(R.id.promotion_summary);
		urlView = rootView.findViewById(R.id.promotion_url);
		descriptionView = rootView.findViewById(R.id.promotion_description);
		addressView = rootView.findViewById(R.id.promotion_address);
		mapView = rootView.findViewById(R.id.map_view);
		// Rotation gestures are turned off. The camera opens at the configured centre and zoom
		// with no azimuth or tilt, until bind moves it to the promotion's address.
		mapView.getMap().setRotateGesturesEnabled(false);
		mapView.getMap().move(
				new CameraPosition(
						new Point(
								Env.getPromotionMapCenterLatitude(),
								Env.getPromotionMapCenterLongitude()
						),
						Env.getPromotionMapCenterZoom(),
						0.0f,
						0.0f
				)
		);
		progressView = rootView.findViewById(R.id.progress);
		return rootView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Content stays hidden until bind runs. Progress is shown only on the id path, because the
		// JSON path binds at once. Arguments with neither key leave the screen empty without an
		// error.
		promotionView.setVisibility(View.GONE);
		hideProgress();
		Bundle args = getArguments();
		if (args != null) {
			if (args.containsKey(ARGUMENT_PROMOTION_ID)) {
				showProgress();
				// A missing or non-int value falls back to 0, and that id is still requested.
				int id = args.getInt(ARGUMENT_PROMOTION_ID, 0);
				loadPromotion(id);
			} else if (args.containsKey(ARGUMENT_PROMOTION_OBJECT)) {
				// Gson returns null for empty input, which shows the error snack. Malformed JSON
				// throws instead.
				Promotion promotion = new Gson().fromJson(args.getString(ARGUMENT_PROMOTION_OBJECT), Promotion.class);
				if (promotion != null) {
					bind(promotion);
				} else {
					showSnackError(R.string.error);
				}
			}
		} else {
			showSnackError(R.string.error);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		// Paired with the stop calls in onStop.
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
		// MapView and MapKit are stopped here, paired with onStart.
		mapView.onStop();
		MapKitFactory.getInstance().onStop();
		super.onStop();
	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();
	}

	private void loadPromotion(int id) {
		new GetPromotion(id).exec();
	}

	/**
	 * A null promotion only hides the content; no error message is shown.
	 */
	public void onEventMainThread(PromotionLoaded event) {
		hideProgress();
		if (event.getPromotion() != null) {
			bind(event.getPromotion());
		} else {
			promotionView.setVisibility(View.GONE);
		}
	}

	/**
	 * Fills every view and sets visibility on each call, so a later bind fully replaces an earlier
	 * one. The title falls back to the generic partner string when the partner name is empty.
	 */
	private void bind(Promotion promotion) {
		partnerNameView.setText(promotion.getPartnerName());

		if (TextHelper.isNotEmpty(promotion.getPartnerName())) {
			setActivityTitle(promotion.getPartnerName());
		} else {
			setActivityTitle(R.string.partner);
		}

		// With a logo URL, the placeholder background is removed and the image loads
		// asynchronously. Without one, the view gets the placeholder background but is hidden.
		if (TextHelper.isNotEmpty(promotion.getLogoUrl())) {
			logoImageView.setBackground(null);
			logoImageView.setVisibility(View.VISIBLE);
			displayLogo(promotion.getLogoUrl());
		} else {
			logoImageView.setBackgroundResource(R.drawable.bg_image_placeholder);
			logoImageView.setVisibility(View.GONE);
		}

		summaryView.setText(promotion.getSummary());

		if (TextHelper.isNotEmpty(promotion.getUrl())) {
			urlView.setText(promotion.getUrl());
			urlView.setVisibility(View.VISIBLE);
		} else {
			urlView.setText("");
			urlView.setVisibility(View.GONE);
		}

		descriptionView.setText(promotion.getDescription());

		// Without an address, both the street line and the map are hidden.
		if (promotion.getAddress() != null) {
			addressView.setText(promotion.getAddress().getStreet());
			addressView.setVisibility(View.VISIBLE);
		} else {
			addressView.setText("");
			addressView.setVisibility(View.GONE);
		}

		Point point = promotion.getAddress() == null ? null : promotion.getAddress().getPoint();

		if (point != null) {
			// The vector pin is turned into a bitmap for the placemark. The camera then centres on
			// the point at the zoom stored with the address.
			VectorDrawableCompat placemarkIcon = VectorDrawableCompat.create(getResources(), R.drawable.ic_pin_selected, getContextTheme());
			mapView.getMap().getMapObjects().addPlacemark(
					point,
					ImageProvider.fromBitmap(DisplayHelper.drawableToBitmap(placemarkIcon))
			);
			mapView.getMap().move(
					new CameraPosition(
							point,
							promotion.getAddress().getZoom().floatValue(),
							0.0f,
							0.0f
					)
			);
			mapView.setVisibility(View.VISIBLE);
		} else {
			mapView.setVisibility(View.GONE);
		}

		promotionView.setVisibility(View.VISIBLE);

		// Besides the screen name, the analytics bundle carries the promotion id as text and the
		// partner name.
		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Promotion Screen");
		bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "PromotionFragment");
		bundle.putString(FirebaseAnalytics.Param.ITEM_ID, String.valueOf(promotion.getId()));
		bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, promotion.getPartnerName());

		App.getInstance().getServiceContainer().getAnalytics()
				.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
		App.getInstance().getServiceContainer().getAnalytics()
				.logEvent("screen_view_promotion", bundle);
	}

	/**
	 * Loads the logo with the shared image config. Only failure is handled, by clearing the image;
	 * the other callbacks do nothing.
	 */
	private void displayLogo(String url) {
		ImageLoader.getInstance().displayImage(url, logoImageView,
				ImageLoaderConfigStorage.getInstance().getConfigImage(), new ImageLoadingListener() {
					@Override
					public void onLoadingStarted(String imageUri, View view) {
					}

					@Override
					public void onLoadingFailed(String imageUri, View view, FailReason failReason) {
						logoImageView.setImageBitmap(null);
					}

					@Override
					public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {
					}

					@Override
					public void onLoadingCancelled(String imageUri, View view) {
					}
				});
	}

	private void hideProgress() {
		progressView.setVisibility(View.GONE);
	}

	private void showProgress() {
		progressView.setVisibility(View.VISIBLE);
	}
}
