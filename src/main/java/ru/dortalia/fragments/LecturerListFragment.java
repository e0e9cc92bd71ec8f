/*
 * Lecturer list screen with a search field and pull to refresh, fed from the
 * LecturerListRepository in the app's service container. Every request reports to the one
 * LecturerListRepositoryObserver held by the fragment, whether it is the first load, a search edit
 * or a refresh. The observer hides the progress indicator and swipe spinner, then shows either the
 * list, bound to the new data and scrolled to the top, or the placeholder when the result is
 * empty. Failures show the exception message in a Snackbar. The scroll position is kept across
 * pause and resume in a static bundle.
 */
package ru.dortalia.fragments;

import android.os.Bundle;
import android.os.Parcelable;
import android.text.Editable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.List;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.adapter.SimpleListAdapter;
import ru.dortalia.data.Lecturer;
import ru.dortalia.data.lecturer.LecturerListRepository;
import ru.dortalia.holder.LecturerListHolder;
import ru.dortalia.listener.EditTextChangedListener;
import ru.dortalia.util.TextHelper;
import ru.dortalia.view.ProgressView;

public class LecturerListFragment extends BaseFragment {
    public static final String TAG = "LecturerListFragment";

    private SwipeRefreshLayout swiper;
    private RecyclerView listRecyclerView;
    private SimpleListAdapter<Lecturer> listAdapter;
    private RelativeLayout placeholder;
    private ProgressView progressView;

    EditText searchEditTextView;

    /**
     * Static, so the saved scroll state outlives this instance and is shared by every
     * LecturerListFragment; a new instance resumes at the position where the last one paused.
     */
    private static Bundle listViewStateBundle;

    /**
     * One observer serves all requests, so results are applied in the order they are delivered,
     * with nothing to tell which query produced them.
     */
    LecturerListRepositoryObserver observer = new LecturerListRepositoryObserver();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View rootView = inflater.inflate(R.layout.fragment_lecturer_list, container, false);

        // pull обновления
        swiper = rootView.findViewById(R.id.swiper);

        // цвета для анимации
        swiper.setColorSchemeResources(R.color.primaryColor);

        // обработчик обновления
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reload();
            }
        });

        searchEditTextView = rootView.findViewById(R.id.search);

        searchEditTextView.addTextChangedListener(new EditTextChangedListener(searchEditTextView) {
            @Override
            public void onTextChanged(EditText editText, Editable s) {
                // Non-empty text runs a filtered any() query; clearing the field runs the
                // unfiltered one, the same request as the first load.
                if(TextHelper.isNotEmpty(s.toString())) {
                    App.getInstance().getServiceContainer().getLecturerListRepository().any(observer, s.toString());
                } else {
                    App.getInstance().getServiceContainer().getLecturerListRepository().any(observer);
                }
            }
        });

        // список
        listRecyclerView = rootView.findViewById(R.id.list);
        listRecyclerView.setHasFixedSize(true);

        listRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        listAdapter = new SimpleListAdapter<Lecturer>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_lecturer, parent, false);

                return new LecturerListHolder(view);
            }
        };

        // Always true for a freshly built adapter; setHasStableIds may not be called once
        // observers are attached.
        if (!listAdapter.hasObservers()) {
            listAdapter.setHasStableIds(true);
        }
        listRecyclerView.setAdapter(listAdapter);

        // заполнение
        placeholder = rootView.findViewById(R.id.placeholder);
        // The placeholder starts hidden and the progress indicator visible; both are settled by
        // the observer's first callback.
        hidePlaceholder();

        // индикатор загрузки
        progressView = rootView.findViewById(R.id.progress);
        showProgress();

        load();

        // Logs a screen view analytics event for this list, with the screen name and TAG as the
        // class, each time the view is created.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Lecturer List Screen");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, TAG);
        App.getInstance().getServiceContainer().getAnalytics().logEvent("screen_view_lecturer_list", bundle);

        return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setActivityTitle(R.string.lecturers);
    }

    private void load() {
        // запрашиваем список
        App.getInstance().getServiceContainer().getLecturerListRepository().any(observer);
    }

    /**
     * Refresh calls fresh() with the current search text, which may be empty, so a pull passes the
     * active filter along.
     */
    private void reload() {
        // запрашиваем список
        App.getInstance().getServiceContainer().getLecturerListRepository().fresh(observer, searchEditTextView.getText().toString());
    }

    @Override
    public void onDestroyView() {
        listRecyclerView.setAdapter(null);

        super.onDestroyView();
    }

    @Override
    public void onPause() {
        // The layout manager's state, including the scroll position, is saved on every pause and
        // overwrites what an earlier pause stored.
        Parcelable parcelable = listRecyclerView.getLayoutManager().onSaveInstanceState();

        listViewStateBundle = new Bundle();
        listViewStateBundle.putParcelable("state", parcelable);

        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        // Restores the saved position; a result that arrives later still scrolls back to the top
        // in onSuccess.
        if (listViewStateBundle != null) {
            Parcelable parcelable = listViewStateBundle.getParcelable("state");

            //noinspection ConstantConditions
            listRecyclerView.getLayoutManager().onRestoreInstanceState(parcelable);
        }
    }

    private void hideProgress() {
        // Also ends the swipe spinner, so one call covers both the first load and a pull refresh.
        if (this.swiper.isRefreshing()) {
            this.swiper.setRefreshing(false);
        }

        this.progressView.setVisibility(View.GONE);
    }

    private void showProgress() {
        this.progressView.setVisibility(View.VISIBLE);
    }

    private void showPlaceholder() {
        this.placeholder.setVisibility(View.VISIBLE);
    }

    private void hidePlaceholder() {
        this.placeholder.setVisibility(View.GONE);
    }

    /**
     * Bridges repository results to the views; it runs the base Observer handling first, then
     * updates the screen.
     */
    private class LecturerListRepositoryObserver extends LecturerListRepository.Observer {
        @Override
        public void onSuccess(List<Lecturer> listData) {
            super.onSuccess(listData);

            hideProgress();

            // An empty result hides the list and shows the placeholder without rebinding, so the
            // adapter keeps its previous items behind the hidden list.
            if (listData.isEmpty()) {
                listRecyclerView.setVisibility(View.GONE);
                showPlaceholder();
            } else {
                listRecyclerView.setVisibility(View.VISIBLE);
                hidePlaceholder();

                listAdapter.bind(listData);
                listRecyclerView.scrollToPosition(0);
            }
        }

        @Override
        public void onFailure(Throwable exception) {
            // After the base handling, progress is cleared and the list is left as it was, with
            // the error message shown in a Snackbar.
            super.onFailure(exception);

            hideProgress();
            showErrorToUser(exception.getLocalizedMessage());
        }
    }
}
