/*
 * Shows a Contactable as a RecyclerView list: a header with avatar, title and subtitle, then one
 * row per non-empty contact field, then a description block if a description exists. The
 * constructor decides once which rows exist and copies each contact value into
 * contactableItemList. The header and description rows instead read the contactable again each
 * time they are bound. getItemViewType maps each row to one of three layouts, onCreateViewHolder
 * inflates the matching holder, and onBindViewHolder fills it. Tapping a contact row copies its
 * value to the clipboard and shows a toast.
 */
package ru.dortalia.adapter;

import android.os.Build;
import android.text.method.LinkMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.data.Contactable;
import ru.dortalia.holder.EmptyViewHolder;
import ru.dortalia.util.AppDrawableCompat;
import ru.dortalia.util.TextHelper;
import ru.dortalia.util.imageloader.ImageLoaderConfigStorage;

public class ContactableListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * These are RecyclerView view types, kept separate from ContactableItem.TYPE_* because email,
     * phone and URL rows all share one layout.
     */
    private static final int VIEW_TYPE_HEADER = 1;
    private static final int VIEW_TYPE_CONTACT_ITEM = 2;
    private static final int VIEW_TYPE_DESCRIPTION = 3;

    /**
     * Rows in display order, filled only in the constructor, so the item count is fixed for the
     * adapter's lifetime.
     */
    private final List<ContactableItem> contactableItemList = new ArrayList<>();

    /**
     * Kept so that avatar, title, subtitle and description can be read at bind time, since the
     * header and description rows store only empty strings.
     */
    private final Contactable contactable;

    public ContactableListAdapter(Contactable contactable) {
        this.contactable = contactable;

        // The header row always comes first, so the list is never empty. Its title, value and icon
        // go unused, because onBindHeaderViewHolder reads the contactable directly.
        contactableItemList.add(new ContactableItem(ContactableItem.TYPE_HEADER, "", "", R.drawable.img_avatar_placeholder));

        // Each contact row is added only when its field is non-empty, in a fixed order. For
        // example, a contactable with only a phone number and an Instagram URL yields header,
        // phone, Instagram.
        if (TextHelper.isNotEmpty(contactable.getEmail())) {
            contactableItemList.add(new ContactableItem(ContactableItem.TYPE_EMAIL, R.string.email, contactable.getEmail(), R.drawable.ic_email));
        }

        if (TextHelper.isNotEmpty(contactable.getPhoneNumber())) {
            contactableItemList.add(new ContactableItem(ContactableItem.TYPE_PHONE, R.string.phone_number, contactable.getPhoneNumber(), R.drawable.ic_call));
        }

        if (TextHelper.isNotEmpty(contactable.getFacebookUrl())) {
            contactableItemList.add(new ContactableItem(ContactableItem.TYPE_URL, R.string.facebook, contactable.getFacebookUrl(), R.drawable.ic_fb));
        }

        if (TextHelper.isNotEmpty(contactable.getVkontakteUrl())) {
            contactableItemList.add(new ContactableItem(ContactableItem.TYPE_URL, R.string.vkontakte, contactable.getVkontakteUrl(), R.drawable.ic_vk));
        }

        if (TextHelper.isNotEmpty(contactable.getInstagramUrl())) {
            contactableItemList.add(new ContactableItem(ContactableItem.TYPE_URL, R.string.instagram, contactable.getInstagramUrl(), R.drawable.ic_instagram));
        }

        if(TextHelper.isNotEmpty(contactable.getDescription())) {
            // This row is only a marker; the description text is read from the contactable when
            // the row is bound.
            contactableItemList.add(new ContactableItem(ContactableItem.TYPE_DESCRIPTION, "", "", R.drawable.img_avatar_placeholder));
        }
    }

    @Override
    public int getItemViewType(int position) {
        // Any unrecognised row type falls through to the contact layout via the default branch.
        switch (contactableItemList.get(position).type) {
            case ContactableItem.TYPE_HEADER:
                return VIEW_TYPE_HEADER;

            case ContactableItem.TYPE_DESCRIPTION:
                return VIEW_TYPE_DESCRIPTION;

            case ContactableItem.TYPE_EMAIL:
            case ContactableItem.TYPE_PHONE:
            case ContactableItem.TYPE_URL:
            default:
                return VIEW_TYPE_CONTACT_ITEM;
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_HEADER) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contactable_header, parent, false);
            return new HeaderHolder(view);

        } else if (viewType == VIEW_TYPE_DESCRIPTION) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contactable_description, parent, false);
            return new DescriptionHolder(view);

        } else if (viewType == VIEW_TYPE_CONTACT_ITEM) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_contactable_contact_item, parent, false);
            return new ContactItemHolder(view);
        }

        // Fallback for a view type this adapter never returns, so RecyclerView gets a blank view
        // instead of null.
        return new EmptyViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Binding is chosen by holder class rather than by view type, and each branch returns, so
        // only one binding runs.
        if (holder instanceof HeaderHolder) {
            onBindHeaderViewHolder((HeaderHolder) holder, position);
            return;
        }

        if (holder instanceof DescriptionHolder) {
            ((DescriptionHolder) holder).descriptionTextView.setText(TextHelper.emptyIfNull(contactable.getDescription()));
            return;
        }

        if (holder instanceof ContactItemHolder) {
            ContactItemHolder viewHolder = (ContactItemHolder) holder;
            ContactableItem item = contactableItemList.get(position);

            // Title and value were already resolved to strings in the constructor, so binding does
            // no resource lookups.
            viewHolder.titleTextView.setText(item.title);
            viewHolder.valueTextView.setText(item.value);
            AppDrawableCompat.setImageDrawable(viewHolder.iconImageView, viewHolder.iconImageView.getContext(), item.iconResId);

            return;
        }
    }

    private void onBindHeaderViewHolder(HeaderHolder holder, int position) {
        // Clearing the bitmap first stops a recycled header from showing the previous avatar while
        // a new one loads or when there is no URL.
        holder.avatar.setImageBitmap(null);

        if (TextHelper.isNotEmpty(contactable.getAvatarUrl())) {
            // Removing the placeholder background lets the loaded image show without the
            // placeholder behind it.
            holder.avatar.setBackground(null);
            ImageLoader.getInstance().displayImage(
                    contactable.getAvatarUrl(), holder.avatar, ImageLoaderConfigStorage.getInstance().getConfigMenuAvatar());
        } else {
            AppDrawableCompat.setViewBackgroundDrawable(holder.avatar, R.drawable.img_avatar_placeholder);
        }

        holder.title.setText(contactable.getTitle());
        holder.subtitle.setText(TextHelper.emptyIfNull(contactable.getSubtitle()));
    }


    @Override
    public int getItemCount() {
        return contactableItemList.size();
    }

    /**
     * The placeholder background set in this constructor stays in place until
     * onBindHeaderViewHolder either removes it for a loaded avatar or sets it again.
     */
    private static class HeaderHolder extends RecyclerView.ViewHolder {

        public final ImageView avatar;
        public final TextView title;
        public final TextView subtitle;

        public HeaderHolder(View itemView) {
            super(itemView);

            this.avatar = itemView.findViewById(R.id.avatar);
            AppDrawableCompat.setViewBackgroundDrawable(avatar, R.drawable.img_avatar_placeholder);
            this.title = itemView.findViewById(R.id.title);
            this.subtitle = itemView.findViewById(R.id.subtitle);
        }
    }

    private static class ContactItemHolder extends RecyclerView.ViewHolder {

        public final ImageView iconImageView;
        public final TextView titleTextView;
        public final TextView valueTextView;

        public ContactItemHolder(View itemView) {
            super(itemView);

            this.iconImageView = itemView.findViewById(R.id.icon);
            this.titleTextView = itemView.findViewById(R.id.title);
            this.valueTextView = itemView.findViewById(R.id.value);

            // View.setForeground exists on plain views only from API 23 (M), so older devices get
            // no pressed-state foreground.
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                itemView.setForeground(ContextCompat.getDrawable(itemView.getContext(), R.drawable.white_button_special_bg));
            }

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This copies the text currently displayed, so it always matches whatever row
                    // this recycled holder was last bound to.
                    App.getInstance().copyToClipboard(String.valueOf(valueTextView.getText()));
                    App.getInstance().showToast(R.string.copied_to_clipboard, v.getContext());
                }
            });
        }
    }

    private static class DescriptionHolder extends RecyclerView.ViewHolder {

        public final TextView descriptionTextView;

        public DescriptionHolder(View itemView) {
            super(itemView);

            this.descriptionTextView = itemView.findViewById(R.id.description);
            // LinkMovementMethod makes links inside the description text tappable.
            this.descriptionTextView.setMovementMethod(LinkMovementMethod.getInstance());
        }
    }

    /**
     * One row's data: its kind, a display title, the value that is shown and copied, and an icon
     * drawable resource.
     */
    private static class ContactableItem {
        public static final int TYPE_HEADER = 10;
        public static final int TYPE_URL = 20;
        public static final int TYPE_DESCRIPTION = 50;
        public static final int TYPE_PHONE = 30;
        public static final int TYPE_EMAIL = 40;

        public int type;
        public String title;
        public String value;
        public int iconResId;

        public ContactableItem(int type, String title, String value, int iconResId) {
            this.type = type;
            this.title = title;
            this.value = value;
            this.iconResId = iconResId;
        }

        /**
         * The title resource is resolved at once through the App singleton, so only a plain string
         * is stored.
         */
        public ContactableItem(int type, int titleResId, String value, int iconResId) {
            this.type = type;
            this.title = App.getInstance().getResources().getString(titleResId);
            this.value = value;
            this.iconResId = iconResId;
        }
    }
}
