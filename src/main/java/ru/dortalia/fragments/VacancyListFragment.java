/*
 * Shows a paged vacancy list that can be refreshed by swiping. onCreateView wires the swipe
 * layout, the RecyclerView and its adapter, then requests the first page. A swipe requests with
 * null params, and the adapter asks for later pages with the cursor's params. Every request goes
 * through the list getter with a new Observer, which passes each result to bind. bind appends or
 * replaces items and shows the empty placeholder as needed, while onPause and onResume save and
 * restore the scroll position through a static bundle.
 */
package ru.dortalia.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.Objects;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.adapter.VacancyListAdapter;
import ru.dortalia.data.Cursor;
import ru.dortalia.data.Vacancy;
import ru.dortalia.data.vacancy.VacancyListGetter;
import ru.dortalia.view.ProgressView;

public class VacancyListFragment extends BaseFragment {

    public static final String TAG = "VacancyListFragment";

    private SwipeRefreshLayout swiper;
    private RecyclerView vacancyListRecyclerView;
    private VacancyListAdapter listAdapter;

    private RelativeLayout placeholder;
    private ProgressView progressView;

    // Static so the list scroll position survives recreation of the fragment
    private static Bundle listViewStateBundle = null;

    public VacancyListFragment() {
        super();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_vacancy_list, container, false);

        swiper = view.findViewById(R.id.swiper);
        swiper.setColorSchemeResources(R.color.primaryColor);
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public void onRefresh() {
                // Null params request the list from its start rather than a following page.
                getVacancies(null);
            }
        });

        vacancyListRecyclerView = view.findViewById(R.id.list);
        vacancyListRecyclerView.setHasFixedSize(true);
        vacancyListRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        // Clicks that deliver a null item are ignored, and any other item is opened through
        // App.showVacancy.
        listAdapter = new VacancyListAdapter(new VacancyListAdapter.OnClickListener() {
            public void onClick(Vacancy v) {
                if (v == null) return;
                App.showVacancy(v);
            }
        });
        // The adapter calls this when it wants the next page, passing the params taken from the
        // cursor.
        listAdapter.setOnNextPageLoading(new VacancyListAdapter.OnNextPageLoading() {
            public void onNextPageLoading(Cursor.ParamBag nextPageParams) {
                getVacancies(nextPageParams);
            }
        });
        // RecyclerView.Adapter rejects setHasStableIds once observers are registered, so the flag
        // is set before setAdapter attaches the RecyclerView as an observer.
        if (!listAdapter.hasObservers()) {
            listAdapter.setHasStableIds(true);
        }
        vacancyListRecyclerView.setAdapter(listAdapter);

        placeholder = view.findViewById(R.id.placeholder_container);
        hidePlaceholder();

        progressView = view.findViewById(R.id.progress);
        // Progress is shown before the first request, and the Observer hides it when any result or
        // failure arrives. Each new view creation requests the first page again.
        showProgress();

        getVacancies(null);

        Bundle analyticsBundle = new Bundle();
        analyticsBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Vacancy List Screen");
        analyticsBundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, VacancyListFragment.TAG);
        App.getInstance().getServiceContainer().getAnalytics().logEvent("screen_view_vacancy_list", analyticsBundle);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setActivityTitle(R.string.vacancies);
    }

    private void getVacancies(Cursor.ParamBag nextPageParams) {
        App.getInstance().getServiceContainer().getVacancyListGetter().get(nextPageParams, new Observer());
    }

    private void bind(Cursor<Vacancy> c) {
        // A cursor that reports a current page is added after the existing items, and any other
        // cursor replaces them.
        if (c.hasCurrentPage()) {
            listAdapter.appendItems(c);
        } else {
            listAdapter.setItems(c);
        }

        // The placeholder depends on the adapter's total count after the merge, not on the size of
        // this page.
        if (listAdapter.getItemCount() == 0) {
            showPlaceholder();
        } else {
            hidePlaceholder();
        }
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter lets the RecyclerView unregister from it before the view hierarchy
        // is torn down.
        vacancyListRecyclerView.setAdapter(null);
        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The layout manager's state is saved on every pause, replacing any earlier bundle.
        // requireNonNull relies on the layout manager set in onCreateView.
        Parcelable listState = Objects.requireNonNull(vacancyListRecyclerView.getLayoutManager()).onSaveInstanceState();
        listViewStateBundle = new Bundle();
        listViewStateBundle.putParcelable("state", listState);
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The bundle is null until the first pause, so the first resume keeps the default
        // position.
        if (listViewStateBundle != null) {
            Parcelable listState = listViewStateBundle.getParcelable("state");
            Objects.requireNonNull(vacancyListRecyclerView.getLayoutManager()).onRestoreInstanceState(listState);
        }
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

    private class Observer implements VacancyListGetter.Observer {

        public void onSuccess(Cursor<Vacancy> c) {
            onAny();
            bind(c);
        }

        public void onFailure(Throwable t) {
            onAny();
            // The adapter is told of every failure, including a failed first-page request or
            // refresh, not only next-page ones.
            listAdapter.onLoadNextPageFailure();
            showErrorToUser(t.getMessage());
        }

        /**
         * Stops the swipe spinner only when one is running, so the same cleanup serves swipe
         * refreshes, the first load and page loads.
         */
        private void onAny() {
            hideProgress();
            if (swiper.isRefreshing()) swiper.setRefreshing(false);
        }
    }

}
