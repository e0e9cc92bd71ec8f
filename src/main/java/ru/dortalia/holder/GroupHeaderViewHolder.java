/*
 * RecyclerView row holder whose whole row is one TextView, kept and returned by getItemView so the
 * caller can set the header text.
 */
package ru.dortalia.holder;

import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

public class GroupHeaderViewHolder extends RecyclerView.ViewHolder {

    private TextView mItemView;

    public GroupHeaderViewHolder(TextView itemView) {
        super(itemView);
        mItemView = itemView;
    }

    public TextView getItemView() {
        return mItemView;
    }
}
