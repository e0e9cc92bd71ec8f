/*
 * Shows the timetable of the profile's group one week at a time in a list with sticky headers.
 * onCreateView wires pull-to-refresh, the previous and next week buttons and the list, and then
 * requests a week for the group through the repository. Every request reports to one shared
 * observer, which hides progress and either binds the timetable or shows the error. bind stores
 * the timetable, and later requests take the group id, the date and the neighbour weeks from it. A
 * horizontal swipe on the list, detected by GestureListener, clicks the previous or next button;
 * isOnProgress blocks such swipes while a button or swipe load runs.
 */
package ru.dortalia.fragments;

import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.view.GestureDetectorCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import java.text.SimpleDateFormat;
import java.util.Objects;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.adapter.TimetableAdapter;
import ru.dortalia.data.Group;
import ru.dortalia.data.ProfileManager;
import ru.dortalia.data.timetable.Timetable;
import ru.dortalia.data.timetable.TimetableRepository;
import ru.dortalia.data.timetable.Week;
import ru.dortalia.event.main.ChangeTextBar;
import ru.dortalia.util.DateTimeHelper;
import ru.dortalia.util.TextHelper;
import ru.dortalia.view.ProgressView;

/**
 * Frame with timetable week list
 */
public class TimetableFragment extends BaseFragment {

    public static final String TAG = "TimetableFragment";

    private TimetableAdapter clazzListAdapter;

    private RecyclerView clazzListView;
    private ProgressView progressView;
    private TextView placeholder;
    private SwipeRefreshLayout swiper;
    /**
     * Shared by all instances; the pattern formats a date as the day number followed by the full
     * month name.
     */
    private static final SimpleDateFormat currentWeekDayDateFormat = DateTimeHelper.getInstance().getDateFormat("d MMMM");
    private TextView prevWeekTextView;
    private TextView currentWeekTextView;
    private TextView nextWeekTextView;
    /**
     * The last bound timetable; it stays null until the first successful load.
     */
    private Timetable timetable;

    /**
     * One observer serves the initial load, refreshes and week changes, so every result goes
     * through bind or the error path.
     */
    TimetableRepositoryObserver timetableRepositoryObserver = new TimetableRepositoryObserver();

    /**
     * True between showProgress and hideProgress. Pull-to-refresh does not set it, so swipes are
     * only blocked during button or swipe loads.
     */
    private boolean isOnProgress = false;
    private GestureDetectorCompat gestureDetector;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // The group stays null when there is no profile or the profile has no group.
        Group group = null;
        if (ProfileManager.getProfile() != null) {
            group = ProfileManager.getProfile().getGroup();
        }

        final View view = inflater.inflate(R.layout.fragment_timetable, container, false);
        final Group userGroup = group;

        swiper = view.findViewById(R.id.swiper);
        swiper.setColorSchemeResources(R.color.primaryColor);
        swiper.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Pull-to-refresh reloads the week currently shown; before the first timetable
                // arrives it loads the group's current week, and without a group it only stops.
                if (timetable != null) {
                    getTimetableRepository().fresh(timetable.getGroupId(), timetable.getDate(), timetableRepositoryObserver);
                } else if (userGroup != null) {
                    getTimetableRepository().fresh(userGroup.getId(), null, timetableRepositoryObserver);
                } else {
                    // With no group there is nothing to load, so the spinner is stopped at once.
                    swiper.setRefreshing(false);
                }
            }
        });

        clazzListView = view.findViewById(R.id.fragment_timetable_page_list);
        clazzListAdapter = new TimetableAdapter(group);
        clazzListAdapter.setHasStableIds(true);
        clazzListView.setAdapter(clazzListAdapter);
        clazzListView.setHasFixedSize(true);
        clazzListView.setLayoutManager(new LinearLayoutManager(this.getContext(), LinearLayoutManager.VERTICAL, false));
        final StickyRecyclerHeadersDecoration clazzListDecor = new StickyRecyclerHeadersDecoration(clazzListAdapter);
        clazzListView.addItemDecoration(clazzListDecor);

        clazzListAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // A full data change invalidates the cached sticky headers, so the headers match
                // the new week.
                clazzListDecor.invalidateHeaders();
            }
        });

        prevWeekTextView = view.findViewById(R.id.fragment_timetable_button_week_prev);
        currentWeekTextView = view.findViewById(R.id.fragment_timetable_current_week);
        nextWeekTextView = view.findViewById(R.id.fragment_timetable_button_week_next);

        prevWeekTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button does nothing until a timetable with a previous week is loaded;
                // requireNonNull relies on hasPrevWeek implying that getPrevWeek is not null.
                if (timetable != null && timetable.hasPrevWeek()) {
                    showProgress();
                    getTimetableRepository().any(timetable.getGroupId(), Objects.requireNonNull(timetable.getPrevWeek()).getStartDate(), timetableRepositoryObserver);
                }
            }
        });

        nextWeekTextView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (timetable != null && timetable.hasNextWeek()) {
                    showProgress();
                    getTimetableRepository().any(timetable.getGroupId(), Objects.requireNonNull(timetable.getNextWeek()).getStartDate(), timetableRepositoryObserver);
                }
            }
        });

        progressView = view.findViewById(R.id.fragment_timetable_page_progress);
        // This has to run after both swiper and progressView are assigned, because hideProgress
        // uses both.
        hideProgress();

        this.placeholder = view.findViewById(R.id.fragment_timetable_placeholder);
        this.placeholder.setVisibility(View.GONE);

        if (group != null) {
            new ChangeTextBar(getResources().getString(R.string.title_fragment_timetable_with_group, group.getName()), 0).post();
        } else {
            new ChangeTextBar(R.string.title_fragment_timetable).post();
        }
        if (group != null) {
            showProgress();
            // A null date is used here, the same as in the refresh fallback when no timetable is
            // loaded yet.
            getTimetableRepository().any(group.getId(), null, timetableRepositoryObserver);
        } else {
            // Without a group no request is made, and the placeholder asks the user to set one.
            this.placeholder.setText(getResources().getString(R.string.set_education_group));
            this.placeholder.setVisibility(View.VISIBLE);
        }

        Bundle firebaseScreenNameBundle = new Bundle();
        firebaseScreenNameBundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Timetable Screen");
        firebaseScreenNameBundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, TAG);
        App.getInstance().getServiceContainer().getAnalytics().logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, firebaseScreenNameBundle);
        App.getInstance().getServiceContainer().getAnalytics().logEvent("screen_view_timetable", firebaseScreenNameBundle);
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The touch listener returns the detector's result, so only the touch the detector
        // handled, such as the move that changed the week, is consumed; other touches still scroll
        // the list.
        gestureDetector = new GestureDetectorCompat(getActivity(), new GestureListener());
        clazzListView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                v.performClick();
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private void bind(Timetable timetable) {
        this.timetable = timetable;

        // The label joins the start and end dates with an em dash and uses "--" for a missing
        // date; a week with parity gets its name appended in parentheses.
        Week currentWeek = this.timetable.getCurrentWeek();
        if (currentWeek != null) {
            String currentWeekStartDateFormatted;
            if (currentWeek.getStartDate() != null) {
                currentWeekStartDateFormatted = currentWeekDayDateFormat.format(currentWeek.getStartDate());
            } else {
                currentWeekStartDateFormatted = "--";
            }
            String currentWeekEndDateFormatted;
            if (currentWeek.getEndDate() != null) {
                currentWeekEndDateFormatted = currentWeekDayDateFormat.format(currentWeek.getEndDate());
            } else {
                currentWeekEndDateFormatted = "--";
            }

            // A week without parity shows only its dates.
            String parityName = currentWeek.getParity().getName();
            currentWeekTextView.setText(String.format("%s \u2014 %s", currentWeekStartDateFormatted, currentWeekEndDateFormatted)
                    + (TextHelper.isNotEmpty(parityName) ? String.format(" (%s)", parityName) : ""));
        } else {
            currentWeekTextView.setText("");
        }
        // INVISIBLE rather than GONE keeps the arrows' space, so the week label does not shift.
        if (this.timetable.hasPrevWeek()) {
            prevWeekTextView.setVisibility(View.VISIBLE);
        } else {
            prevWeekTextView.setVisibility(View.INVISIBLE);
        }
        if (this.timetable.hasNextWeek()) {
            nextWeekTextView.setVisibility(View.VISIBLE);
        } else {
            nextWeekTextView.setVisibility(View.INVISIBLE);
        }

        // The adapter gets the new week before the placeholder and scroll decisions below.
        clazzListAdapter.setTimetable(this.timetable);

        if (this.timetable.getClazzes().isEmpty()) {
            this.placeholder.setText(getResources().getString(R.string.timetable_is_empty));
            this.placeholder.setVisibility(View.VISIBLE);
        } else {
            // When today has classes, its first class is scrolled to the very top with offset 0;
            // otherwise the list returns to its start.
            Integer todayFirstClazzPosition = this.timetable.getFirstTodayClazzPosition();
            if (todayFirstClazzPosition != null) {
                RecyclerView.LayoutManager lm = clazzListView.getLayoutManager();
                if (lm instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) lm).scrollToPositionWithOffset(todayFirstClazzPosition, 0);
                } else {
                    clazzListView.scrollToPosition(todayFirstClazzPosition);
                }
            } else {
                clazzListView.scrollToPosition(0);
            }

            this.placeholder.setText("");
            this.placeholder.setVisibility(View.GONE);
        }
    }

    private TimetableRepository getTimetableRepository() {
        return App.getInstance().getServiceContainer().getTimetableRepository();
    }

    @Override
    public void onDestroyView() {
        // Detaching the adapter before the view is destroyed unlinks the list from the adapter,
        // which the fragment still references.
        clazzListView.setAdapter(null);
        super.onDestroyView();
    }

    private void hideProgress() {
        isOnProgress = false;
        // Every result passes through here, so a pull-to-refresh spinner is always stopped as
        // well.
        if (swiper.isRefreshing()) {
            swiper.setRefreshing(false);
        }
        progressView.setVisibility(View.GONE);
    }

    private void showProgress() {
        isOnProgress = true;
        // Only the progress view is shown; the pull-to-refresh spinner is left as it is.
        progressView.setVisibility(View.VISIBLE);
    }

    private class GestureListener extends GestureDetector.SimpleOnGestureListener {

        /**
         * Allows only one week change per gesture; it is reset on each new down event.
         */
        private boolean weekChanged;

        @Override
        public boolean onDown(MotionEvent e) {
            weekChanged = false;
            return super.onDown(e);
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (isOnProgress || weekChanged) return false;

            // A horizontal swipe of more than 100 px in total since its down event, that is over
            // twice its vertical movement, changes the week once. A finger moving left means next
            // week; moving right means previous.
            float swipeX = e1.getX() - e2.getX();
            float swipeY = e1.getY() - e2.getY();
            // For example, a touch down at x 300 that is now at x 150 with 40 px of vertical
            // movement gives swipeX 150, which is over 100 and over 80, so the next week is
            // loaded.
            if (Math.abs(swipeX) > 100 && Math.abs(swipeX) > Math.abs(2 * swipeY)) {
                weekChanged = true;
                if (swipeX > 0) {
                    // Clicking the button reuses its checks for a loaded timetable and an existing
                    // neighbour week.
                    nextWeekTextView.performClick();
                } else {
                    prevWeekTextView.performClick();
                }
                return true;
            }
            return false;
        }
    }

    private class TimetableRepositoryObserver extends TimetableRepository.Observer {

        @Override
        public void onSuccess(Timetable result) {
            // Progress is hidden before bind, so the placeholder and the list update with the
            // progress view already gone.
            super.onSuccess(result);
            hideProgress();
            bind(result);
        }

        @Override
        public void onFailure(Throwable throwable) {
            super.onFailure(throwable);
            hideProgress();
            showErrorToUser(throwable.getLocalizedMessage());
        }
    }
}
