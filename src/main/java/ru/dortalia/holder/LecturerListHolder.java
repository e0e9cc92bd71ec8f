/*
 * Shows one lecturer as a list row with an avatar, the short full name and the chair name, and
 * passes the lecturer to App.showContactable on tap. bind stores the lecturer in a field that the
 * click listener reads, so a tap acts on the row's latest bound lecturer. The avatar starts with a
 * placeholder background, which is dropped only when an avatar URL is present and a load begins.
 */
package ru.dortalia.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.data.Lecturer;
import ru.dortalia.util.AppDrawableCompat;
import ru.dortalia.util.TextHelper;
import ru.dortalia.util.imageloader.ImageLoaderConfigStorage;

public class LecturerListHolder extends BindableHolder<Lecturer> {

    public static final String TAG = LecturerListHolder.class.getSimpleName();

    private final ImageView avatarImageView;
    private final TextView titleTextView;
    private final TextView subtitleTextView;

    private Lecturer lecturer;

    public LecturerListHolder(View itemView) {
        super(itemView);

        avatarImageView = itemView.findViewById(R.id.lecturer_avatar);
        // Setting the placeholder here gives the view its background even before the first bind.
        AppDrawableCompat.setViewBackgroundDrawable(this.avatarImageView, R.drawable.img_avatar_placeholder);
        titleTextView = itemView.findViewById(R.id.lecturer_title);
        subtitleTextView = itemView.findViewById(R.id.lecturer_subtitle);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap before any bind, or after binding null, does nothing.
                if (lecturer == null) return;

                App.showContactable(lecturer);
            }
        });
    }

    @Override
    public void bind(Lecturer lecturer) {
        this.lecturer = lecturer;

        // Recycled rows keep the previous lecturer's image, pending image load and text, so all
        // are cleared before anything is shown.
        ImageLoader.getInstance().cancelDisplayTask(this.avatarImageView);
        this.avatarImageView.setImageBitmap(null);
        AppDrawableCompat.setViewBackgroundDrawable(this.avatarImageView, R.drawable.img_avatar_placeholder);
        this.titleTextView.setText("");
        this.subtitleTextView.setText("");

        // After this early return, a null lecturer leaves the row blank with only the placeholder
        // showing.
        if (lecturer == null) return;

        if (TextHelper.isNotEmpty(lecturer.getAvatarUrl())) {
            // The placeholder background is removed so it does not show behind the loaded image.
            this.avatarImageView.setBackground(null);
            displayLogo(lecturer.getAvatarUrl());
        }

        this.titleTextView.setText(lecturer.getShortFullName());
        // The subtitle stays empty when the lecturer has no chair.
        if (lecturer.getChair() != null) this.subtitleTextView.setText(lecturer.getChair().getName());
    }

    private void displayLogo(String imageUrl) {
        ImageLoader.getInstance().displayImage(imageUrl, this.avatarImageView, ImageLoaderConfigStorage.getInstance().getConfigMenuAvatar());
    }

}
