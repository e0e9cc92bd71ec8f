/*
 * RecyclerView row holder that only wraps its view and binds no data at all.
 */
package ru.dortalia.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class EmptyViewHolder extends RecyclerView.ViewHolder {

    public EmptyViewHolder(View itemView) {
        super(itemView);
    }

}
