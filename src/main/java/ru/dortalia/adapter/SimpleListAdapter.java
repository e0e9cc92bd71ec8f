/*
 * Base adapter for a flat list of entities shown with one view type, where subclasses supply only
 * the holder creation. bind copies the list and rebinds every row. A holder that implements
 * BindableHolder receives its entity, and every holder gets the same margin scheme as the other
 * list adapters: top and side margins on each row, plus a bottom margin only on the last one. Item
 * ids are positions.
 */
package ru.dortalia.adapter;

import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.dortalia.R;
import ru.dortalia.holder.BindableHolder;

public abstract class SimpleListAdapter<Entity> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    private final static String TAG = "SimpleListAdapter";

    private static final int VIEW_TYPE_ITEM = 1;

    /**
     * Список сущностей для отображения
     */
    private final List<Entity> dataSet = new ArrayList<>();

    /**
     * A value of -1 means the margin has not been read yet; the getters load it from resources on
     * first use.
     */
    private int verticalMargin = -1;
    private int horizontalMargin = -1;

    public void bind(List<Entity> dataList){
        // The entities are copied into the adapter's own list, so later changes to the caller's
        // list do not affect the adapter.
        dataSet.clear();
        dataSet.addAll(dataList);
        notifyDataSetChanged();
    }

    private Entity getItem(int position){
        return dataSet.get(position);
    }

    @Override
    public int getItemCount() {
        return dataSet.size();
    }

    @Override
    public abstract RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType);

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // BindableHolder is used as a raw type here, so the entity is passed without a type check.
        // A holder that does not implement it gets no data, only margins.
        if (holder instanceof BindableHolder) {
            ((BindableHolder) holder).bind(getItem(position));
        }

        setListItemMargins(holder, position);
    }

    protected void setListItemMargins(@NonNull RecyclerView.ViewHolder holder, int position){

        if(!(holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
            return;

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

        lp.topMargin = getListItemVerticalMargin(holder.itemView.getContext());

        // Only the last item gets a bottom margin; a recycled holder loses it when it moves to
        // another position.
        if( position == getItemCount()-1)
            lp.bottomMargin = getListItemVerticalMargin(holder.itemView.getContext());
        else
            lp.bottomMargin = 0;

        lp.setMarginStart(getListItemHorizontalMargin(holder.itemView.getContext()));
        lp.setMarginEnd(getListItemHorizontalMargin(holder.itemView.getContext()));

        holder.itemView.setLayoutParams(lp);
    }

    private int getListItemVerticalMargin(Context context){

        if(verticalMargin == -1){
            // Unlike the promotion and post lists, this reads list_margin_vertical, so the spacing
            // here can differ.
            verticalMargin = context.getResources().getDimensionPixelSize(R.dimen.list_margin_vertical);
        }

        return verticalMargin ;
    }

    private int getListItemHorizontalMargin(Context context){

        if(horizontalMargin == -1){
            horizontalMargin = context.getResources().getDimensionPixelSize(R.dimen.list_padding_horizontal);
        }

        return horizontalMargin ;
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an entity's id changes whenever items before it are added or
        // removed.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return VIEW_TYPE_ITEM;
    }
}
