/*
 * Checks the vacancy list's paging, its error footer with retry, the rebinding of a card, and the
 * vacancy screen opened from the list. openVacancies starts MainActivity and waits for six adapter
 * items, five cards plus the loading footer. Bringing the footer into view asks for the next page,
 * and the tests then wait on the adapter count.
 */
package ru.dortalia;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Field;
import java.util.Arrays;

import ru.dortalia.activity.Fragmentable;
import ru.dortalia.activity.MainActivity;
import ru.dortalia.data.Vacancy;
import ru.dortalia.fragments.VacancyFragment;
import ru.dortalia.fragments.VacancyListFragment;
import ru.dortalia.holder.VacancyHolder;
import ru.dortalia.util.DateTimeHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class VacanciesTest extends AppTestCase {

    private MainActivity main;
    /**
     * Both are fields because openVacancies sets them, list from inside the wait's lambda.
     */
    private RecyclerView list;

    /**
     * The list's scroll position is kept in a static field across screens, so one left by an
     * earlier test would be restored.
     */
    @Before
    public void forgetScrollPosition() throws ReflectiveOperationException {
        // Reflection reaches the private static field; with a null target, set writes the static
        // value.
        Field state = VacancyListFragment.class.getDeclaredField("listViewStateBundle");
        state.setAccessible(true);
        state.set(null, null);
    }

    /** Opens the vacancies; the first page of 5 ends in the loading footer. */
    private void openVacancies() {
        main = startMain(IVAN, 80);
        waitUntil(() -> (list = main.findViewById(R.id.list)) != null && list.getAdapter().getItemCount() == 6);
    }

    private String footer() {
        // The footer is the adapter's last item.
        View footer = row(list, list.getAdapter().getItemCount() - 1);
        return ((TextView) footer.findViewById(R.id.text)).getText().toString();
    }

    @Test
    public void cardsLoadPageByPageUpToTheLastAndPullToRefreshStartsOver() {
        openVacancies();
        // The first card is dated one day back, in Unix seconds (24 * 3600), formatted by the
        // app's own helper so the text matches.
        String date = DateTimeHelper.getInstance().toHumanDate((int) (System.currentTimeMillis() / 1000 - 24 * 3600));
        assertEquals(Arrays.asList("Стажёр-разработчик Java", "ООО «Сибирские технологии»", "от 40 000 ₽",
                "Стажировка в команде бэкенда", date), visibleTexts(row(list, 0)));

        // Each time the footer comes into view the next page is asked for: 5 + 5 + 2, the last without a footer.
        row(list, 5);
        // Counts go 6, then 11 (ten cards and the footer), then 12: twelve cards and no footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        row(list, 10);
        waitUntil(() -> list.getAdapter().getItemCount() == 12);
        // A fixed wait, after which the count must still be 12, shows no further page is asked for
        // after the last one.
        settle(200);
        assertEquals(12, list.getAdapter().getItemCount());
        assertTrue(visibleTexts(row(list, 11)).contains("Стажёр-геолог"));

        SwipeRefreshLayout swiper = main.findViewById(R.id.swiper);
        list.scrollToPosition(0);
        // The pull comes only once the list is back at the top; the refresh starts over at six
        // items.
        waitUntil(() -> !list.canScrollVertically(-1));
        pullToRefresh(swiper);
        waitUntil(() -> !swiper.isRefreshing());
        assertEquals(6, list.getAdapter().getItemCount());
    }

    @Test
    public void aFailedPageShowsTheErrorInTheFooterAndATapRetries() {
        openVacancies();
        server.stop();
        // With the server stopped after the first page, the next page fails and the footer shows
        // loading_error.
        waitUntil(() -> main.getString(R.string.loading_error).equals(footer()));

        server = studentsapi.StudentsApiServer.start(8765);
        app().getServiceContainer().getTokenRepository().set(server.tokenFor(IVAN));
        // The footer at position 5 is clicked after the new server and token; the reloaded page's
        // first card takes position 5.
        row(list, 5).performClick();
        waitUntil(() -> list.getAdapter().getItemCount() == 11);
        assertTrue(visibleTexts(row(list, 5)).contains("Переводчик технической документации"));
    }

    @Test
    public void aCardReboundToAVacancyWithoutLogoShowsNoEarlierOne() {
        View card = listRow(R.layout.item_vacancy);
        VacancyHolder holder = new VacancyHolder(card);
        holder.bind(new Gson().fromJson("{\"title\":\"Стажёр\",\"created_at\":1700000000,\"company_logo_url\":\"drawable://" + R.drawable.ic_vk + "\"}", Vacancy.class));
        holder.bind(new Gson().fromJson("{\"title\":\"Репетитор\",\"created_at\":1700000000}", Vacancy.class));
        // Lets a pending load of the first logo finish, so a late arrival would show in the
        // assert.
        settle(300);
        assertNull(((BitmapDrawable) ((ImageView) card.findViewById(R.id.company_logo)).getDrawable()).getBitmap());
    }

    @Test
    public void aVacancyLeftBeforeItLoadsTakesNoReply() {
        openVacancies();
        row(list, 4).performClick();
        // The vacancy screen is created and torn down at once; the wait lets its pending reply
        // arrive after destroy, and the test passes if nothing throws.
        Robolectric.buildActivity(Fragmentable.class, nextStartedActivity()).create().start().stop().destroy();
        settle(500);
    }

    @Test
    public void aVacancyOpensWithItsFieldsAndWithoutTheEmptyOnes() {
        openVacancies();
        row(list, 4).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(VacancyFragment.class.getName(), intent.getStringExtra("fragment"));
        Fragmentable screen = start(Fragmentable.class, intent);
        waitUntil(() -> screen.findViewById(R.id.vacancy) != null && screen.findViewById(R.id.vacancy).isShown());
        // Five days back, in Unix seconds.
        String date = DateTimeHelper.getInstance().toHumanDate((int) (System.currentTimeMillis() / 1000 - 5 * 24 * 3600));
        assertEquals(Arrays.asList("№ 5", "Репетитор по математике", "800 ₽/час", "Центр «Формула»",
                "Занятия со школьниками", "Подготовка к ЕГЭ, 2–3 вечера в неделю.", date),
                visibleTexts(screen.findViewById(R.id.vacancy)));
        // The url and company-about views are hidden for this vacancy, and none of their text is
        // among the listed texts.
        assertFalse(screen.findViewById(R.id.url).isShown());
        assertFalse(screen.findViewById(R.id.company_about_container).isShown());
    }
}
