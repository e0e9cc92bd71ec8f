/*
 * Shows a chat as a RecyclerView of Message entries, choosing an incoming or outgoing layout for
 * each message from isIncoming. Incoming rows show text, date, time, the manager's display name
 * and the manager's avatar. Outgoing rows show only text, date and time. setData replaces the list
 * with the given messages and ignores null, which keeps the current list shown.
 */
package ru.dortalia.adapter;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

import ru.dortalia.R;
import ru.dortalia.data.post.Message;
import ru.dortalia.util.DateTimeHelper;
import ru.dortalia.util.TextHelper;
import ru.dortalia.util.imageloader.ImageLoaderConfigStorage;

public class MessageListAdapter extends RecyclerView.Adapter {

    /**
     * The adapter owns this list; setData copies messages into it rather than keeping the caller's
     * list.
     */
    private List<Message> mData;
    private static final int VIEW_TYPE_MESSAGE_INCOMING = 1;
    private static final int VIEW_TYPE_MESSAGE_OUTGOING = 2;

    public MessageListAdapter() {
        super();
        mData = new ArrayList<>();
    }

    public void setData(List<Message> data) {
        if (data != null) {
            mData.clear();
            mData.addAll(data);
            notifyDataSetChanged();
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        Message message = mData.get(position);

        if (message.isIncoming()) {
            return VIEW_TYPE_MESSAGE_INCOMING;
        } else {
            return VIEW_TYPE_MESSAGE_OUTGOING;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_MESSAGE_OUTGOING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_outgoing, parent, false);
            return new OutgoingMessageHolder(view);
        }
        else if (viewType == VIEW_TYPE_MESSAGE_INCOMING) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_incoming, parent, false);
            return new IncomingMessageHolder(view);
        }
        // getItemViewType only ever returns the two known types, so any other value here is
        // rejected with an exception.
        throw new IllegalArgumentException("Unknown viewType: " + String.valueOf(viewType));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        Message message = mData.get(position);

        // The holder's own view type, fixed when it was created, picks the matching cast and bind
        // method.
        switch (holder.getItemViewType()) {
            case VIEW_TYPE_MESSAGE_OUTGOING:
                ((OutgoingMessageHolder) holder).bind(message);
                break;
            case VIEW_TYPE_MESSAGE_INCOMING:
                ((IncomingMessageHolder) holder).bind(message);
                break;
            default:
                break;
        }
    }

    private class IncomingMessageHolder extends RecyclerView.ViewHolder {

        TextView messageText, timeText, dateText, nameText;
        ImageView avatarImage;

        IncomingMessageHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text_message_body);
            dateText = itemView.findViewById(R.id.text_message_date);
            timeText = itemView.findViewById(R.id.text_message_time);
            nameText = itemView.findViewById(R.id.text_message_name);
            avatarImage = itemView.findViewById(R.id.image_message_avatar);
        }

        void bind(Message message) {
            messageText.setText(message.getText());
            // createdAt is treated as Unix time and narrowed to int before it is formatted into
            // separate date and time strings.
            dateText.setText(DateTimeHelper.getInstance().toDateStringFromUnixTime(message.getCreatedAt().intValue()));
            timeText.setText(DateTimeHelper.getInstance().toTimeStringFromUnixTime(message.getCreatedAt().intValue()));

            // Each incoming message must carry a manager, whose display name labels the sender.
            nameText.setText(message.getManager().getDisplayAs());
            // The placeholder is set as the background, and a previous sender's image or pending
            // load dropped, on every bind so a recycled holder never keeps a previous sender's look
            // when no avatar URL is present.
            ImageLoader.getInstance().cancelDisplayTask(avatarImage);
            avatarImage.setImageDrawable(null);
            avatarImage.setBackgroundResource(R.drawable.img_manager_placeholder);
            if (TextHelper.isNotEmpty(message.getManager().getAvatarUrl())) {
                ImageLoader.getInstance().displayImage(
                        message.getManager().getAvatarUrl(), avatarImage, ImageLoaderConfigStorage.getInstance().getConfigMenuAvatar());
            }

        }
    }

    private class OutgoingMessageHolder extends RecyclerView.ViewHolder {

        TextView messageText, timeText, dateText, nameText;
        ImageView profileImage;

        OutgoingMessageHolder(View itemView) {
            super(itemView);

            messageText = itemView.findViewById(R.id.text_message_body);
            dateText = itemView.findViewById(R.id.text_message_date);
            timeText = itemView.findViewById(R.id.text_message_time);
        }

        /**
         * Outgoing rows bind only the body, date and time; no sender name or image is set.
         */
        void bind(Message message) {
            messageText.setText(message.getText());
            dateText.setText(DateTimeHelper.getInstance().toDateStringFromUnixTime(message.getCreatedAt().intValue()));
            timeText.setText(DateTimeHelper.getInstance().toTimeStringFromUnixTime(message.getCreatedAt().intValue()));
        }
    }


}
