/*
 * Robolectric UI tests for a post's chat with managers. Each test signs a test student in against
 * the local test server, opens the chat, and checks message loading, read marking, sending, the
 * connection-error path and the reload a push triggers. `openChat` assigns the `post` field, and
 * `chatIcon` reads it, so `chatIcon` only works after `openChat` has run. One test builds
 * `MessageListAdapter` on its own, with no server or screen, to check how a recycled row handles
 * avatars.
 */
package ru.dortalia;

import android.view.MenuItem;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.onesignal.OSNotificationPayload;
import com.onesignal.OSNotificationReceivedResult;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;

import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.List;

import ru.dortalia.activity.MessageListActivity;
import ru.dortalia.activity.PostActivity;
import ru.dortalia.adapter.MessageListAdapter;
import ru.dortalia.data.post.Message;
import ru.dortalia.service.OneSignalPushService;
import ru.dortalia.util.imageloader.ImageLoaderConfigStorage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ChatTest extends AppTestCase {

    /**
     * Set by `openChat` when the post screen starts. It is null before that, and `chatIcon` would
     * fail.
     */
    private PostActivity post;

    /**
     * Returns the drawable resource the toolbar's chat item was last given. `ic_chat_navbar_on`
     * means the post still has unread chat messages and `ic_chat_navbar` means it has none, which
     * is how the tests observe read marking.
     */
    private int chatIcon() {
        MenuItem item = ((Toolbar) post.findViewById(R.id.toolbar)).getMenu().findItem(R.id.menu_action_activity_order_messages);
        return shadowOf(item.getIcon()).getCreatedFromResId();
    }

    /**
     * Opens post 2 from the list's second page, then its chat: two messages each way, the last
     * reply unread.
     */
    private MessageListActivity openChat() {
        RecyclerView posts = openPosts();
        // Touching row 10 brings the list near its end so the second page is fetched. The wait
        // then polls until post 2's row shows up at a position above 0.
        row(posts, 10);
        waitUntil(() -> position(posts, 2) > 0);
        row(posts, position(posts, 2)).performClick();
        post = start(PostActivity.class, nextStartedActivity());
        // The post must start out flagged unread, so the read-marking test can see the icon change
        // afterwards.
        assertEquals(R.drawable.ic_chat_navbar_on, chatIcon());
        shadowOf(post).clickMenuItem(R.id.menu_action_activity_order_messages);
        MessageListActivity chat = start(MessageListActivity.class, nextStartedActivity());
        RecyclerView list = chat.findViewById(R.id.message_list);
        // Four items means two messages each way. Waiting for them guarantees the chat has loaded
        // before any test acts on it.
        waitUntil(() -> list.getAdapter().getItemCount() == 4);
        return chat;
    }

    @Test
    public void chatOpensFromPostWithMessagesAndIsMarkedRead() {
        signIn(IVAN);
        MessageListActivity chat = openChat();
        List<String> texts = visibleTexts(chat);
        assertTrue(texts.toString(), texts.contains("Регистрация на месте, приходите к 10:00."));
        assertTrue(texts.contains("Елена Васильева"));
        assertTrue(texts.contains("Спасибо! А регистрация нужна?"));
        // Polled, because the read mark reaches the post screen only after the chat has loaded and
        // reported it.
        waitUntil(() -> chatIcon() == R.drawable.ic_chat_navbar);
    }

    @Test
    public void anotherOrdersChatLeavesThisChatsMessages() {
        signIn(IVAN);
        MessageListActivity chat = openChat();
        // Starts order 3's chat the way the app does. The intent it fires is taken as the next
        // started activity.
        MessageListActivity.run("3");
        MessageListActivity other = start(MessageListActivity.class, nextStartedActivity());
        waitUntil(() -> ((RecyclerView) other.findViewById(R.id.message_list)).getAdapter().getItemCount() == 2);
        // The first chat still shows its own 4 messages, so loading order 3 (2 messages) did not
        // replace them.
        assertEquals(4, ((RecyclerView) chat.findViewById(R.id.message_list)).getAdapter().getItemCount());
    }

    @Test
    public void aRowReboundToAManagerWithoutAvatarShowsNoEarlierOne() {
        // The adapter loads avatars through the image loader, which must be initialised before any
        // bind.
        ImageLoaderConfigStorage.getInstance().init(app());
        Gson gson = new Gson();
        MessageListAdapter adapter = new MessageListAdapter();
        // Same timestamp for both messages. Only the first has an avatar, pointing at a bundled
        // drawable.
        adapter.setData(Arrays.asList(
                gson.fromJson("{\"text\":\"Да\",\"created_at\":1700000000,\"manager\":{\"display_as\":\"Елена\",\"avatar_url\":\"drawable://" + R.drawable.ic_email + "\"}}", Message.class),
                gson.fromJson("{\"text\":\"Нет\",\"created_at\":1700000000,\"manager\":{\"display_as\":\"Олег\"}}", Message.class)));
        // A single holder is bound to position 0 and then position 1, the way a recycled row would
        // be.
        RecyclerView.ViewHolder holder = adapter.createViewHolder(new FrameLayout(app()), adapter.getItemViewType(0));
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);
        // Gives the first avatar load time to finish. If that load landed after the rebind, the
        // stale avatar would appear and the assertion would catch it.
        settle(300);
        assertNull(((ImageView) holder.itemView.findViewById(R.id.image_message_avatar)).getDrawable());
    }

    @Test
    public void sentMessageClearsFieldAndAppears() {
        signIn(IVAN);
        MessageListActivity chat = openChat();
        EditText field = chat.findViewById(R.id.textarea);
        // Submitting with an empty field must not show the connection error.
        chat.findViewById(R.id.submit).performClick();
        settle(300);
        assertFalse(visibleTexts(chat).contains(chat.getString(R.string.connection_error)));
        field.setText("Буду к десяти");
        chat.findViewById(R.id.submit).performClick();
        // The field is cleared at once on submit, before the server answers.
        assertEquals("", field.getText().toString());
        RecyclerView list = chat.findViewById(R.id.message_list);
        // Five is the four loaded messages plus the one just sent.
        waitUntil(() -> list.getAdapter().getItemCount() == 5);
        assertTrue(visibleTexts(chat).contains("Буду к десяти"));
    }

    @Test
    public void failedSendShowsConnectionError() {
        signIn(IVAN);
        MessageListActivity chat = openChat();
        // The server stops only after the chat has loaded, so only the send fails.
        server.stop();
        ((EditText) chat.findViewById(R.id.textarea)).setText("Буду к десяти");
        chat.findViewById(R.id.submit).performClick();
        waitUntil(() -> visibleTexts(chat).contains(chat.getString(R.string.connection_error)));
    }

    @Test
    public void newMessagePushReloadsOpenChat() throws Exception {
        signIn(IVAN);
        MessageListActivity chat = openChat();
        // The message is stored on the server first, because the push carries only its type and
        // post id, and the chat must fetch the text itself.
        server.addManagerMessage(2, IVAN, "Не забудьте студенческий");
        OSNotificationReceivedResult push = new OSNotificationReceivedResult();
        push.payload = new OSNotificationPayload();
        push.payload.additionalData = new JSONObject().put("type", "new-order-message").put("post-id", "2");
        // The method is not public, so it is reached by reflection and called on a service built
        // through Robolectric.
        Method processing = OneSignalPushService.class.getDeclaredMethod("onNotificationProcessing",
                OSNotificationReceivedResult.class);
        processing.setAccessible(true);
        processing.invoke(Robolectric.buildService(OneSignalPushService.class).create().get(), push);
        waitUntil(() -> visibleTexts(chat).contains("Не забудьте студенческий"));
    }
}
