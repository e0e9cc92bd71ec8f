/*
 * Lists partner promotions with pull-to-refresh. onCreateView registers on EventBus, sets up the
 * list and placeholder, shows progress and starts GetPromotions. The result comes as a
 * PromotionListLoaded event on the main thread. That handler stops both the progress view and the
 * swipe spinner, then either binds the list or shows a connection error. Swiping repeats the same
 * request, and an empty result shows the placeholder instead of rows.
 */
package ru.dortalia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import de.greenrobot.event.EventBus;

import java.util.List;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.adapter.PromotionListAdapter;
import ru.dortalia.data.Promotion;
import ru.dortalia.event.promotion.PromotionListLoaded;
import ru.dortalia.runnable.GetPromotions;
import ru.dortalia.view.ProgressView;

public class PromotionListFragment extends BaseFragment {

	public final static String TAG = PromotionListFragment.class.getSimpleName();

	private RecyclerView promotionListView;
	private SwipeRefreshLayout swiper;
	private PromotionListAdapter promotionListAdapter;
	private ProgressView progressView;
	private RelativeLayout placeholder;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// greenrobot EventBus rejects a second registration of the same subscriber, so it is
		// checked first.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		View rootView = inflater.inflate(R.layout.fragment_promotion_list, container, false);
		swiper = rootView.findViewById(R.id.fragment_promotions_swiper);
		swiper.setColorSchemeResources(R.color.primaryColor);
		// A swipe only repeats the request; the spinner is stopped when the loaded event arrives.
		swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadPromotions();
			}
		});
		promotionListView = rootView.findViewById(R.id.fragment_promotions_list);

		promotionListView.setHasFixedSize(true);
		promotionListView.setLayoutManager(new LinearLayoutManager(getContext(), RecyclerView.VERTICAL, false));
		promotionListAdapter = new PromotionListAdapter();
		promotionListView.setAdapter(promotionListAdapter);
		// The placeholder starts hidden and is shown only after a successful, empty load.
		placeholder = rootView.findViewById(R.id.fragment_promotions_placeholder);
		hidePlaceholder();
		progressView = rootView.findViewById(R.id.progress);
		showProgress();
		loadPromotions();

		Bundle bundle = new Bundle();
		bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Promotion List Screen");
		bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "PromotionListFragment");
		App.getInstance().getServiceContainer().getAnalytics()
				.logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
		App.getInstance().getServiceContainer().getAnalytics()
				.logEvent("screen_view_promotion_list", bundle);

		return rootView;
	}

	private void loadPromotions() {
		new GetPromotions().exec();
	}

	/**
	 * A null list means the load failed. The previously bound rows stay and only a connection
	 * error snack is shown.
	 */
	public void onEventMainThread(PromotionListLoaded event) {
		hideProgress();
		swiper.setRefreshing(false);
		List<Promotion> promotions = event.getPromotions();
		if (promotions != null) {
			bind(promotions);
		} else {
			showSnackError(R.string.connection_error);
		}
	}

	/**
	 * The adapter receives the list even when it is empty, and the placeholder then takes over the
	 * screen.
	 */
	private void bind(List<Promotion> promotions) {
		promotionListAdapter.bind(promotions);
		if (promotions.isEmpty()) {
			showPlaceholder();
		} else {
			hidePlaceholder();
		}
	}

	@Override
	public void onDestroyView() {
		// The adapter is detached from the list before the view is destroyed.
		promotionListView.setAdapter(null);
		super.onDestroyView();
	}

	private void hideProgress() {
		progressView.setVisibility(View.GONE);
	}

	private void showProgress() {
		progressView.setVisibility(View.VISIBLE);
	}

	private void showPlaceholder() {
		placeholder.setVisibility(View.VISIBLE);
	}

	private void hidePlaceholder() {
		placeholder.setVisibility(View.GONE);
	}
}
