/*
 * Bottom sheet offering two avatar actions, both wired up in setupDialog. Removing the avatar
 * posts an AvatarShouldDelete event through postDelayed with 100L instead of calling anything
 * directly. Changing the avatar launches the image cropper activity. Each action dismisses the
 * sheet right after it fires.
 */
package ru.dortalia.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.view.View;

import androidx.core.content.ContextCompat;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import ru.dortalia.R;
import ru.dortalia.event.profile.AvatarShouldDelete;

public class BottomSheetProfileDialogFragment extends BottomSheetDialogFragment {
    @Override
    public void setupDialog(final Dialog dialog, int style) {
        super.setupDialog(dialog, style);

        // Inflated with a null parent because the view is handed to the dialog's setContentView at
        // the end, which attaches it.
        @SuppressLint("InflateParams") View contentView = View.inflate(getContext(), R.layout.modal_bottom_sheet_profile, null);

        contentView.findViewById(R.id.modal_bottom_sheet_profile_remove_avatar_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                (new AvatarShouldDelete()).postDelayed(100L);
                dismiss();
            }
        });

        contentView.findViewById(R.id.modal_bottom_sheet_profile_change_avatar_text_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int color = ContextCompat.getColor(getContext(), R.color.apricot);

                // The cropper is set up for a rectangular crop with a fixed aspect ratio, no
                // flipping, a minimum result of 400 by 400 and JPEG output at quality 85, with
                // guidelines and border in the apricot color. getContext() must be an Activity, or
                // the cast throws ClassCastException.
                CropImage
                        .activity()
                        .setCropShape(CropImageView.CropShape.RECTANGLE)
                        .setFixAspectRatio(true)
                        .setGuidelinesColor(color)
                        .setBorderLineColor(color)
                        .setAllowFlipping(false)
                        .setMinCropResultSize(400, 400)
                        .setOutputCompressFormat(Bitmap.CompressFormat.JPEG)
                        .setOutputCompressQuality(85)
                        .start((Activity) getContext());

                // The crop result goes to the Activity passed to start, so dismissing this sheet
                // here does not lose it.
                dismiss();
            }
        });

        dialog.setContentView(contentView);
    }
}
