/*
 * Robolectric tests of the posts list and the single post screen: the first page with unread dots,
 * the cache fallback, the empty state, pull to refresh, paging through a footer row, reading a
 * post, accepting an event, reactions and the author card. Tests steer what the app fetches by
 * adding manager messages on the local server or by stopping and restarting it. Rows are found by
 * post id through the inherited position and row helpers. Read state is checked both by the row's
 * dot and by the posts counter in the drawer.
 */
package ru.dortalia;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import de.greenrobot.event.EventBus;
import de.greenrobot.event.SubscriberExceptionEvent;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

import ru.dortalia.activity.Fragmentable;
import ru.dortalia.activity.PostActivity;
import ru.dortalia.adapter.PostListAdapter;
import ru.dortalia.data.Reaction;
import ru.dortalia.data.post.PostNextPage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class PostsTest extends AppTestCase {

    /**
     * True when the row at the post's adapter position shows its state image, the unread dot.
     */
    private static boolean hasDot(RecyclerView list, int postId) {
        return row(list, position(list, postId)).findViewById(R.id.item_post_state_image_view).isShown();
    }

    /** The posts row's badge in the drawer. */
    private static String badge(RecyclerView list) {
        // Relies on the drawer's visible text order putting the posts counter third; any new text
        // above it shifts this index.
        return visibleTexts(((Activity) list.getContext()).findViewById(R.id.listView_mainmenu)).get(2);
    }

    /**
     * Opens the list, taps the post's row, and launches PostActivity from the intent that the tap
     * queued.
     */
    private PostActivity openPost(int postId) {
        RecyclerView list = openPosts();
        row(list, position(list, postId)).performClick();
        return start(PostActivity.class, nextStartedActivity());
    }

    /**
     * Finds a reaction chip by its label, the emoji, a space and the count; it returns null when
     * no chip shows that count, which the waits below rely on.
     */
    private static View chip(Activity post, Reaction reaction, int count) {
        return findByText(post.getWindow().getDecorView(), reaction.getEmoji() + " " + count);
    }

    @Test
    public void listShowsFirstPageWithDotsOnUnreadPostsAndUnreadChats() {
        signIn(IVAN);
        // A manager message on post 10 gives that post an unread chat, so it gets a dot without
        // being an unread post.
        server.addManagerMessage(10, IVAN, "Голосование в 12:00");
        RecyclerView list = openPosts();
        // 11 items: ten posts plus the PostNextPage footer at index 10.
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(((PostListAdapter) list.getAdapter()).getItem(10) instanceof PostNextPage);
        // The newest post, 13, is at the top.
        assertEquals(0, position(list, 13));
        assertTrue(hasDot(list, 13));
        assertTrue(hasDot(list, 10));
        assertFalse(hasDot(list, 9));
    }

    @Test
    public void listComesFromCacheWhileBackendIsDown() {
        signIn(IVAN);
        // The first open fills the cache that the second open must fall back on.
        openPosts();
        server.stop();
        RecyclerView list = openPosts();
        assertEquals(11, list.getAdapter().getItemCount());
        assertTrue(visibleTexts(row(list, 0)).contains("Конкурс студенческих проектов"));
    }

    @Test
    public void emptyStateWhenNoPostsCome() {
        signIn(IVAN);
        server.stop();
        // The server is down before any open, so there is no cache and the list stays empty.
        RecyclerView list = openPosts();
        assertEquals(0, list.getAdapter().getItemCount());
        assertTrue(visibleTexts((Activity) list.getContext()).contains(app().getString(R.string.posts_empty)));
    }

    @Test
    public void pullToRefreshReloadsListAndCounters() {
        signIn(IVAN);
        RecyclerView list = openPosts();
        // 4 at the start; the new message on post 9 must raise it to 5 after the refresh.
        assertEquals("4", badge(list));
        server.addManagerMessage(9, IVAN, "Справки готовы");
        SwipeRefreshLayout swipe = ((Activity) list.getContext()).findViewById(R.id.fragment_posts_page_swipe_container);
        pullToRefresh(swipe);
        waitUntil(() -> !swipe.isRefreshing());
        assertTrue(hasDot(list, 9));
        assertEquals("5", badge(list));
    }

    @Test
    public void reachingFooterLoadsPagesToTheLast() {
        signIn(IVAN);
        RecyclerView list = openPosts();
        // Bringing the footer at index 10 into view triggers the next page.
        row(list, 10);
        // Post 1 at index 12 means all 13 posts are in and the footer is gone; settle then lets
        // any further request show up before the count is checked.
        waitUntil(() -> position(list, 1) == 12);
        settle(300);
        assertEquals(13, list.getAdapter().getItemCount());
    }

    @Test
    public void failedNextPageWaitsForTapOnFooter() {
        signIn(IVAN);
        RecyclerView list = openPosts();
        server.stop();
        // The footer's request fails; after the pause, the footer still shows its text and nothing
        // retries by itself.
        View footer = row(list, 10);
        settle(1000);
        assertTrue(footer.findViewById(R.id.item_bid_footer_loading_text_view).isShown());

        // The new server instance replaces the field, and the student's token is stored again for
        // it.
        server = studentsapi.StudentsApiServer.start(8765);
        app().getServiceContainer().getTokenRepository().set(server.tokenFor(IVAN));
        footer.performClick();
        // The tap on the footer retries the page: 13 posts, no footer.
        waitUntil(() -> list.getAdapter().getItemCount() == 13);
    }

    @Test
    public void openedPostShowsItsFieldsAndIsMarkedRead() {
        signIn(IVAN);
        PostActivity post = openPost(13);
        List<String> texts = visibleTexts(post);
        for (String text : new String[]{"Новость", "13", "Дмитрий", "Орлов", "Студенческий совет",
                "Конкурс студенческих проектов", "Заявки на конкурс проектов принимаются до конца месяца."}) {
            assertTrue(text, texts.contains(text));
        }
        // Post 13 has neither the performs-at group nor the action button.
        assertFalse(post.findViewById(R.id.post_performs_at_group_view).isShown());
        assertFalse(post.findViewById(R.id.post_action_button).isShown());
        // Reopening the list shows the read state: the dot on 13 goes, and the badge drops from 4
        // to 3.
        RecyclerView list = openPosts();
        waitUntil(() -> !hasDot(list, 13));
        assertEquals("3", badge(list));
    }

    @Test
    public void acceptingEventTogglesTheButton() {
        signIn(IVAN);
        // Post 8 carries the accept button; each tap flips it between the accept and accepted
        // labels.
        PostActivity post = openPost(8);
        TextView button = post.findViewById(R.id.post_action_button);
        assertEquals(post.getString(R.string.post_accept_event_button_text), button.getText().toString());
        button.performClick();
        waitUntil(() -> button.getText().toString().equals(post.getString(R.string.post_accepted_event_button_text)));
        button.performClick();
        waitUntil(() -> button.getText().toString().equals(post.getString(R.string.post_accept_event_button_text)));
    }

    @Test
    public void tappingReactionSetsIt() {
        signIn(IVAN);
        // Post 6 starts with LIKE at 0; a tap makes it 1 and marks the chip selected.
        PostActivity post = openPost(6);
        chip(post, Reaction.LIKE, 0).performClick();
        waitUntil(() -> chip(post, Reaction.LIKE, 1) != null);
        assertTrue(chip(post, Reaction.LIKE, 1).isSelected());
    }

    @Test
    public void tappingActiveReactionClearsIt() {
        signIn(IVAN);
        // On post 5 the student already chose WOW at 5; tapping clears it to 4 and deselects it.
        PostActivity post = openPost(5);
        assertTrue(chip(post, Reaction.WOW, 5).isSelected());
        chip(post, Reaction.WOW, 5).performClick();
        waitUntil(() -> chip(post, Reaction.WOW, 4) != null);
        assertFalse(chip(post, Reaction.WOW, 4).isSelected());
    }

    /**
     * Collects the SubscriberExceptionEvent that greenrobot EventBus posts when a subscriber
     * throws, so exceptions the bus would otherwise only log reach the test.
     */
    public static class Failures {
        final List<Throwable> thrown = new ArrayList<>();

        public void onEvent(SubscriberExceptionEvent event) {
            thrown.add(event.throwable);
        }
    }

    @Test
    public void reactionTappedBeforePostLoadsIsIgnored() {
        signIn(IVAN);
        server.stop();
        // Started directly with post id "6" while the server is down, so the post never loads
        // before the tap.
        PostActivity post = start(PostActivity.class, new Intent(app(), PostActivity.class).putExtra("post-id", "6"));
        Failures failures = new Failures();
        // Registered only around the tap, so failures from other moments or other tests stay out.
        EventBus.getDefault().register(failures);
        chip(post, Reaction.LIKE, 0).performClick();
        EventBus.getDefault().unregister(failures);
        // Comparing with an empty list prints the collected throwables when the check fails.
        assertEquals(new ArrayList<Throwable>(), failures.thrown);
    }

    @Test
    public void authorOpensManagerContactCard() {
        signIn(IVAN);
        PostActivity post = openPost(13);
        // Tapping the author opens a Fragmentable activity whose card lists the manager's phone.
        post.findViewById(R.id.post_manager_group_view).performClick();
        Intent intent = nextStartedActivity();
        assertEquals(Fragmentable.class.getName(), intent.getComponent().getClassName());
        List<String> texts = visibleTexts(start(Fragmentable.class, intent));
        assertTrue(texts.toString(), texts.contains("+7 383 000-10-02"));
    }
}
