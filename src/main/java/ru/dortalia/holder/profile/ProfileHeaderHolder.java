/*
 * View holder of a profile section header, whose title is set on each bind.
 */
package ru.dortalia.holder.profile;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.dortalia.R;
import ru.dortalia.util.TypefaceHelper;

/**
 * Sticky section header of the profile list, showing the section title.
 */
public class ProfileHeaderHolder extends RecyclerView.ViewHolder {

    private final TextView mTitleTextView;

    public ProfileHeaderHolder(View itemView) {
        super(itemView);

        mTitleTextView = itemView.findViewById(R.id.item_profile_header_title_text_view);
        // The typeface is set once here rather than in onBind, since a recycled holder keeps the
        // same view.
        mTitleTextView.setTypeface(TypefaceHelper.getInstance().getMediumRobotoTypeface());
    }

    public void onBind(String headerName) {
        mTitleTextView.setText(headerName);
    }
}
