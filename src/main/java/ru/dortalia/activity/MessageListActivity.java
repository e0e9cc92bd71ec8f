/*
 * Shows the chat of one order and keeps it current. `run` packs the order id into a bundle under
 * `PARAM_ORDER_ID`, and `onCreate` reads it back, builds the list and the send button, and
 * requests the messages. The results and any new messages arrive as EventBus events on the main
 * thread; each one either reloads the list or shows a connection error snack. While the screen is
 * resumed, the static `sActiveOrderId` holds its order id so other code can tell which chat is in
 * the foreground.
 */
package ru.dortalia.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.greenrobot.event.EventBus;

import ru.dortalia.R;
import ru.dortalia.adapter.MessageListAdapter;
import ru.dortalia.event.network.ConnectionError;
import ru.dortalia.event.order.message.MessageReceived;
import ru.dortalia.event.order.message.MessageSent;
import ru.dortalia.event.order.message.MessagesLoaded;
import ru.dortalia.runnable.ActivityStarter;
import ru.dortalia.runnable.GetMessages;
import ru.dortalia.runnable.MarkDialogAsRead;
import ru.dortalia.runnable.SendMessage;
import ru.dortalia.util.TextHelper;

public class MessageListActivity extends ToolbarActivity {

    /**
     * Extra key written by `run` and read by `onCreate`; both sides must use this same key.
     */
    public static final String PARAM_ORDER_ID = "ORDER_ID";

    private RecyclerView mMessageList;
    private EditText mTextArea;
    private Button mSendButton;
    private MessageListAdapter mMessageAdapter;
    private String mOrderId;

    /**
     * Static, so it is shared by every instance; it is set in `onResume` and cleared to null in
     * `onPause`.
     */
    private static String sActiveOrderId;

    /**
     * @return id of active order. Message list activity must be in foreground.
     * */
    public static String getActiveOrderId() {
        return sActiveOrderId;
    }

    @Override
    protected String getToolbarTitle() {
        return getResources().getString(R.string.title_activity_message_list);
    }

    /**
     * @param orderId - id of the order whose chat is opened.
     * */
    public static void run(String orderId) {
        // `onCreate` reads the id back under `PARAM_ORDER_ID` from the intent extras.
        Bundle params = new Bundle();
        params.putString(PARAM_ORDER_ID, orderId);
        new ActivityStarter(MessageListActivity.class).run(params);
    }

    @Override
    protected int getContentViewResId() {
        return R.layout.activity_message_list;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Guarded so a second `onCreate` on the same instance cannot register twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        mOrderId = getIntent().getStringExtra(PARAM_ORDER_ID);

        // With no order id there is no chat to show; the early return leaves `mMessageList` null,
        // which `onDestroy` checks for.
        if(TextHelper.isEmpty(mOrderId)) {
            finish();
            return;
        }

        toolbar.setTitle(getResources().getString(R.string.chat));

        mMessageAdapter = new MessageListAdapter();

        mMessageList = findViewById(R.id.message_list);
        // With reverse layout, position 0 is drawn at the bottom edge, so `scrollToPosition(0)`
        // after a load brings the bottom of the chat into view.
        final LinearLayoutManager layoutManager = new LinearLayoutManager(this, RecyclerView.VERTICAL, true);
        layoutManager.setStackFromEnd(true);
        mMessageList.setLayoutManager(layoutManager);
        mMessageList.setAdapter(mMessageAdapter);

        mTextArea = findViewById(R.id.textarea);
        mSendButton = findViewById(R.id.submit);

        mSendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String message = mTextArea.getText().toString();
                // Blank input sends nothing; after a send the field is cleared at once, without
                // waiting for the `MessageSent` result.
                if(TextHelper.isEmpty(message)) {
                    return;
                }
                new SendMessage(mOrderId, message).exec();
                mTextArea.setText("");
            }
        });

        // Initial load; the result comes back as a `MessagesLoaded` event.
        new GetMessages(mOrderId).exec();
    }

    @Override
    protected void onPause() {
        super.onPause();
        sActiveOrderId = null;
    }

    @Override
    protected void onResume() {
        // Set before `super.onResume()`, so the id is already visible by the time the activity
        // counts as resumed.
        sActiveOrderId = TextHelper.isNotEmpty(mOrderId) ? mOrderId : null;
        super.onResume();
    }

    /**
     * Messages of another order are ignored. A null message list is treated as a failed load: the
     * adapter keeps its old data and the dialog is not marked as read.
     */
    public void onEventMainThread(final MessagesLoaded event) {
        if (!event.getOrderId().equals(mOrderId)) {
            return;
        }
        if(event.getMessages() != null) {
            mMessageAdapter.setData(event.getMessages());
            mMessageList.scrollToPosition(0);
            // `Integer.valueOf` requires a numeric order id; a non-numeric id would throw
            // `NumberFormatException` here.
            new MarkDialogAsRead(Integer.valueOf(mOrderId)).exec();
        } else {
            showConnectionErrorSnack();
        }
    }

    public void onEventMainThread(final MessageSent event) {
        // An empty order id in the result means the send failed. For example, a `MessageSent`
        // event for order "42" while "42" is open reloads the list so the new message appears.
        if(TextHelper.isNotEmpty(event.getOrderId())) {
            if (event.getOrderId().equals(mOrderId)) {
                new GetMessages(mOrderId).exec();
            }
        } else {
            showConnectionErrorSnack();
        }
    }

    /**
     * Called when this activity has received new message.
     * */
    public void onEventMainThread(final MessageReceived event) {
        // Same rule as `MessageSent`: an empty id is a failure, and a matching id triggers a
        // reload; events for other orders are ignored.
        if(TextHelper.isNotEmpty(event.getOrderId())) {
            if (event.getOrderId().equals(mOrderId)) {
                new GetMessages(mOrderId).exec();
            }
        } else {
            showConnectionErrorSnack();
        }
    }

    public void onEventMainThread(final ConnectionError event) {
        showConnectionErrorSnack();
    }

    @Override
    protected void onDestroy() {
        if(EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        // The list is null when `onCreate` finished early because the order id was empty.
        if (mMessageList != null) {
            mMessageList.setAdapter(null);
        }
        super.onDestroy();
    }
}
