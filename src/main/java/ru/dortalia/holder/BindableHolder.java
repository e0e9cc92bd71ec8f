/*
 * Base RecyclerView row holder; subclasses fill their views from one entity given to bind.
 */
package ru.dortalia.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public abstract class BindableHolder<Entity> extends RecyclerView.ViewHolder {

    public BindableHolder(View itemView) {
        super(itemView);
    }

    public abstract void bind(Entity entity);

}
