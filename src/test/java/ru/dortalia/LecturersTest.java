/*
 * Robolectric tests for the lecturer list on the main screen. They cover its rows, the contact
 * card a tap opens (copying to the clipboard, a linked description), search by full name with an
 * empty-result placeholder, avatar clearing on a recycled row, and pull-to-refresh after a failed
 * load. Most tests open the list through `openLecturers`, which signs the test student in and
 * waits for the first lecturer.
 */
package ru.dortalia;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import ru.dortalia.activity.Fragmentable;
import ru.dortalia.activity.MainActivity;
import ru.dortalia.data.Lecturer;
import ru.dortalia.data.handshake.HandshakeManager;
import ru.dortalia.holder.LecturerListHolder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class LecturersTest extends AppTestCase {

    private static List<String> list(MainActivity main) {
        // Only the list's texts, so the search field and toolbar do not mix into the comparisons.
        return visibleTexts(main.findViewById(R.id.list));
    }

    private MainActivity openLecturers() {
        MainActivity main = startMain(IVAN, 65);
        // The list view may not exist until the fragment is attached, so null is checked before
        // its texts are read.
        waitUntil(() -> main.findViewById(R.id.list) != null && list(main).contains("Соколов А. В."));
        return main;
    }

    @Test
    public void listShowsLecturersAndATapOpensTheirContactCard() {
        MainActivity main = openLecturers();
        // Each row gives two texts, a short name and then a department, so the first four texts
        // cover two lecturers.
        assertEquals(Arrays.asList("Соколов А. В.", "Кафедра математического анализа", "Морозова О. Н.", "Кафедра программирования"),
                list(main).subList(0, 4));

        clickRow(main, "Соколов А. В.");
        Intent intent = nextStartedActivity();
        Fragmentable card = start(Fragmentable.class, intent);
        List<String> texts = visibleTexts(card.findViewById(R.id.contactable));
        assertEquals(Arrays.asList("Соколов Андрей Викторович", "Кафедра математического анализа",
                "Электронная почта", "a.sokolov@example.com", "Телефон", "+7 383 000-20-01"), texts.subList(0, 6));
        // Tapping the phone row copies the number and confirms with a toast.
        clickRow(card, "+7 383 000-20-01");
        ClipboardManager clipboard = (ClipboardManager) app().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("+7 383 000-20-01", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals(app().getString(R.string.copied_to_clipboard), ShadowToast.getTextOfLatestToast());

        // The row at index 3 has a description whose link is a URL span, read through `getUrls`.
        TextView description = row(card.findViewById(R.id.contactable), 3).findViewById(R.id.description);
        assertEquals("https://example.com/courses/analysis", description.getUrls()[0].getURL());
    }

    @Test
    public void aRowReboundToALecturerWithoutAvatarShowsNoEarlierOne() {
        // One holder bound twice stands in for a recycled row.
        LecturerListHolder holder = new LecturerListHolder(listRow(R.layout.item_lecturer));
        holder.bind(new Gson().fromJson("{\"short_full_name\":\"Соколов А. В.\",\"avatar_url\":\"drawable://" + R.drawable.ic_call + "\"}", Lecturer.class));
        holder.bind(new Gson().fromJson("{\"short_full_name\":\"Морозова О. Н.\"}", Lecturer.class));
        settle(300);
        // Here the drawable stays a `BitmapDrawable`, and clearing shows as a null bitmap inside
        // it.
        assertNull(((BitmapDrawable) ((ImageView) holder.itemView.findViewById(R.id.lecturer_avatar)).getDrawable()).getBitmap());
    }

    @Test
    public void searchFiltersByFullName() {
        MainActivity main = openLecturers();
        // The lowercase query matches a part of the full name that the short names, which show
        // only initials, do not contain.
        main.<EditText>findViewById(R.id.search).setText("николаевна");
        waitUntil(() -> !list(main).contains("Соколов А. В."));
        // Only the second lecturer's two rows remain.
        assertEquals(Arrays.asList("Морозова О. Н.", "Кафедра программирования"), list(main));
    }

    @Test
    public void searchWithoutMatchShowsThePlaceholder() {
        MainActivity main = openLecturers();
        main.<EditText>findViewById(R.id.search).setText("Иванов");
        // With no match, the placeholder shows the "nothing found" text and the list is hidden.
        waitUntil(() -> main.findViewById(R.id.placeholder).isShown());
        assertTrue(visibleTexts(main).contains(main.getString(R.string.nothing_found)));
        assertFalse(main.findViewById(R.id.list).isShown());
    }

    @Test
    public void afterAFailedLoadPullToRefreshLoadsTheList() {
        signIn(IVAN);
        // Handshake data must be loaded before the server stops, so only the lecturer request
        // fails.
        waitUntil(() -> !HandshakeManager.getHandshake().getFaculties().isEmpty());
        server.stop();
        MainActivity main = start(MainActivity.class, new Intent(app(), MainActivity.class).putExtra("INTENT_ARG_MENU_ITEM_ID", 65));
        // The progress view gone with an empty list marks the failed load as finished.
        waitUntil(() -> main.findViewById(R.id.progress) != null && main.findViewById(R.id.progress).getVisibility() == View.GONE);
        assertTrue(list(main).isEmpty());

        // A new server on the same port keeps the app's base URL valid. A token issued by the new
        // server is stored for the same student.
        server = studentsapi.StudentsApiServer.start(8765);
        app().getServiceContainer().getTokenRepository().set(server.tokenFor(IVAN));
        SwipeRefreshLayout swiper = main.findViewById(R.id.swiper);
        pullToRefresh(swiper);
        waitUntil(() -> list(main).contains("Соколов А. В."));
        // After a successful refresh, the swipe indicator is no longer spinning.
        assertFalse(swiper.isRefreshing());
    }
}
