/*
 * Checks the timetable in MainActivity: the week bar's label, today marked and scrolled to, moving
 * between weeks by arrows and swipes, a week seen once shown with the server down, a reload after
 * a failed load, and the placeholders for a student without a group and for a group without
 * classes. Expected labels are built from the current Monday in Novosibirsk time with the app's
 * own DateTimeHelper formats, so the tests agree with the app on any date. waitForWeek polls the
 * week bar until it shows a given label, and most steps act on the screen and then wait on that
 * label.
 */
package ru.dortalia;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import org.junit.Test;

import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.IsoFields;
import java.util.List;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import ru.dortalia.activity.MainActivity;
import ru.dortalia.data.handshake.HandshakeManager;
import ru.dortalia.util.DateTimeHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TimetableTest extends AppTestCase {

    /**
     * This week's Monday in the Asia/Novosibirsk zone; the tests expect the app to open on this
     * week.
     */
    private static final LocalDate MONDAY = LocalDate.now(ZoneId.of("Asia/Novosibirsk")).with(DayOfWeek.MONDAY);

    /** The week bar's text for the week of that Monday, as the user reads it. */
    private static String weekLabel(LocalDate monday, boolean withParity) {
        // Parity comes from the ISO week number: week 3 is odd and gives "нечётная неделя", week 4
        // gives "чётная неделя". The range runs from Monday to the Sunday six days on.
        String parity = monday.get(IsoFields.WEEK_OF_WEEK_BASED_YEAR) % 2 == 1 ? "нечётная неделя" : "чётная неделя";
        return day(monday, "d MMMM") + " — " + day(monday.plusDays(6), "d MMMM") + (withParity ? " (" + parity + ")" : "");
    }

    private static String day(LocalDate date, String pattern) {
        // java.sql.Date.valueOf turns the LocalDate into a date at midnight in the default zone,
        // which is what the app's formatter takes.
        return DateTimeHelper.getInstance().getDateFormat(pattern).format(java.sql.Date.valueOf(date));
    }

    private static TextView week(MainActivity main) {
        return main.findViewById(R.id.fragment_timetable_current_week);
    }

    private static void waitForWeek(MainActivity main, String label) {
        // The week bar may not be inflated yet, hence the null check; contentEquals compares
        // against the CharSequence without copying it.
        waitUntil(() -> week(main) != null && label.contentEquals(week(main).getText()));
    }

    private static List<String> list(MainActivity main) {
        return visibleTexts(main.findViewById(R.id.fragment_timetable_page_list));
    }

    @Test
    public void showsTheGroupsWeekWithTodayMarkedAndScrolledTo() {
        MainActivity main = startMain(IVAN, 60);
        waitForWeek(main, weekLabel(MONDAY, true));
        waitUntil(() -> "Расписание: 21201".contentEquals(main.<Toolbar>findViewById(R.id.toolbar).getTitle()));

        RecyclerView list = main.findViewById(R.id.fragment_timetable_page_list);
        LinearLayoutManager layout = (LinearLayoutManager) list.getLayoutManager();
        StickyRecyclerHeadersDecoration headers = (StickyRecyclerHeadersDecoration) list.getItemDecorationAt(0);
        LocalDate today = LocalDate.now(ZoneId.of("Asia/Novosibirsk"));
        String title = day(today, "EEEE");
        // The header reads the weekday with its first letter in capitals, a comma, then day and
        // month.
        title = title.substring(0, 1).toUpperCase() + title.substring(1) + ", " + day(today, "d MMMM");
        // Today's first class is at the top, or as near it as the end of the list lets it come.
        int first = layout.findFirstVisibleItemPosition();
        // Walks from the first visible row until a row's sticky header names today, stopping at
        // the last visible row.
        int todayAt = first;
        while (todayAt < layout.findLastVisibleItemPosition() && !title.equals(((TextView) headers.getHeaderView(list, todayAt)
                .findViewById(R.id.item_clazz_header_title_text_view)).getText().toString())) {
            todayAt++;
        }
        View header = headers.getHeaderView(list, todayAt);
        assertEquals(title, ((TextView) header.findViewById(R.id.item_clazz_header_title_text_view)).getText().toString());
        // Today's row must be at the top unless the list cannot scroll further down, which is the
        // only case that lets it sit lower.
        assertTrue(todayAt == first || !list.canScrollVertically(1));
        assertTrue(visibleTexts(header).contains("Сегодня"));
        // Robolectric's shadow tells which resource the row's background came from; today's uses
        // card2_active.
        assertEquals(R.drawable.card2_active, shadowOf(layout.findViewByPosition(todayAt).getBackground()).getCreatedFromResId());

        // Scrolls to the last item so the rows at the end are laid out and can be read.
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        waitUntil(() -> list(main).toString().contains("21201"));
        assertTrue(list(main).contains("Английский язык"));
        assertTrue(list(main).contains("Практическое занятие, Новикова М. П., ауд. 5120"));
    }

    @Test
    public void arrowsAndSwipesMoveBetweenWeeks() {
        MainActivity main = startMain(IVAN, 60);
        waitForWeek(main, weekLabel(MONDAY, true));

        // Each move is confirmed by the new label rather than by a fixed delay.
        main.findViewById(R.id.fragment_timetable_button_week_next).performClick();
        waitForWeek(main, weekLabel(MONDAY.plusWeeks(1), true));

        // A finger moving right goes back a week, one moving left forward.
        View list = main.findViewById(R.id.fragment_timetable_page_list);
        swipe(list, 100, 400);
        waitForWeek(main, weekLabel(MONDAY, true));
        swipe(list, 100, 400);
        waitForWeek(main, weekLabel(MONDAY.minusWeeks(1), true));
        swipe(list, 400, 100);
        waitForWeek(main, weekLabel(MONDAY, true));

        main.findViewById(R.id.fragment_timetable_button_week_prev).performClick();
        waitForWeek(main, weekLabel(MONDAY.minusWeeks(1), true));

        // One long swipe over weeks already cached moves a single week.
        swipe(list, 450, 50);
        // A fixed wait instead of waitUntil, since the test must see that no second move follows
        // the first.
        settle(200);
        assertEquals(weekLabel(MONDAY, true), week(main).getText().toString());
    }

    /** A finger's swipe: a down event, a dozen small moves 16 ms apart, then up. */
    private static void swipe(View view, float fromX, float toX) {
        // Every event shares the down time t. Each move covers a twelfth of the distance, so 100
        // to 400 goes 25 px a step. y drifts 1 px a step, and the up event lands 208 ms after the
        // down at y 212.
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, fromX, 200, 0));
        for (int i = 1; i <= 12; i++) {
            view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * i, MotionEvent.ACTION_MOVE, fromX + (toX - fromX) * i / 12, 200 + i, 0));
        }
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 16 * 13, MotionEvent.ACTION_UP, toX, 212, 0));
    }

    @Test
    public void aWeekSeenOnceIsShownWithoutTheServer() {
        waitForWeek(startMain(IVAN, 60), weekLabel(MONDAY, true));
        // The week has been shown once with the server up; the new MainActivity must still show
        // the same label and some rows with the server stopped.
        server.stop();

        MainActivity again = start(MainActivity.class, new Intent(app(), MainActivity.class));
        waitForWeek(again, weekLabel(MONDAY, true));
        assertTrue(list(again).size() > 0);
    }

    @Test
    public void afterAFailedLoadPullToRefreshLoadsTheWeek() {
        signIn(IVAN);
        // Waits for the handshake's faculties before stopping the server, so only the week load
        // fails.
        waitUntil(() -> !HandshakeManager.getHandshake().getFaculties().isEmpty());
        server.stop();
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class));
        waitUntil(() -> main.findViewById(R.id.fragment_timetable_page_progress) != null
                && main.findViewById(R.id.fragment_timetable_page_progress).getVisibility() == View.GONE);
        assertEquals("", week(main).getText().toString());

        server = studentsapi.StudentsApiServer.start(8765);
        // The app's token repository is set to IVAN's token from the new server before the
        // refresh.
        app().getServiceContainer().getTokenRepository().set(server.tokenFor(IVAN));
        SwipeRefreshLayout swiper = main.findViewById(R.id.swiper);
        pullToRefresh(swiper);
        waitForWeek(main, weekLabel(MONDAY, true));
        assertFalse(swiper.isRefreshing());
    }

    @Test
    public void aStudentWithoutAGroupIsAskedToSetIt() {
        MainActivity main = startMain(ANNA, 60);
        openDrawer(main);
        clickRow(main, main.getString(R.string.menu_item_timetable));
        TextView placeholder = main.findViewById(R.id.fragment_timetable_placeholder);
        // ANNA has no group, so opening the timetable from the drawer shows the set-group text.
        assertEquals(main.getString(R.string.set_education_group), placeholder.getText().toString());
        assertTrue(placeholder.isShown());

        SwipeRefreshLayout swiper = main.findViewById(R.id.swiper);
        pullToRefresh(swiper);
        // Checked straight after the pull with no wait: with no group, the refresh must not leave
        // the spinner running.
        assertFalse(swiper.isRefreshing());
    }

    @Test
    public void aGroupWithoutClassesHasAnEmptyWeekWithoutParity() throws Exception {
        // Sets ANNA's group to 104 through the profile PATCH, sent as a form field before the app
        // starts; the response is closed unread.
        new OkHttpClient().newCall(new Request.Builder()
                .url(server.baseUrl() + "students/api/profile?api_token=" + server.tokenFor(ANNA))
                .patch(new FormBody.Builder().add("group_id", "104").build()).build()).execute().close();
        MainActivity main = startMain(ANNA, 60);
        // A week without classes has a label without the parity part.
        waitForWeek(main, weekLabel(MONDAY, false));
        TextView placeholder = main.findViewById(R.id.fragment_timetable_placeholder);
        assertEquals(main.getString(R.string.timetable_is_empty), placeholder.getText().toString());
        assertTrue(placeholder.isShown());
    }
}
