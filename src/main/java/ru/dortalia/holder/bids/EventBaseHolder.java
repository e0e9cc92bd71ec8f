/*
 * Base holder for event rows: it keeps the row's context, an edit-mode flag set by setInEditMode
 * and an event data field for subclasses to use.
 */
package ru.dortalia.holder.bids;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.dortalia.interfaces.IEventData;

public class EventBaseHolder extends RecyclerView.ViewHolder {

    protected IEventData mData;
    protected boolean isInEditMode;
    protected Context ctx;

    public EventBaseHolder(View v) {
        super(v);
        ctx = v.getContext();
    }

    public void setInEditMode(boolean inEditMode) {
        this.isInEditMode = inEditMode;
    }
}
