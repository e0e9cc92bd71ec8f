/*
 * Shows a list of promotions, every row a PromotionHolder with one view type. bind copies the
 * given list and rebinds every row. Each row gets the same top and side margins, and only the last
 * row also gets a bottom margin; the margin sizes are read from dimension resources once and
 * cached.
 */
package ru.dortalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.dortalia.R;
import ru.dortalia.data.Promotion;
import ru.dortalia.holder.PromotionHolder;

public class PromotionListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    @NonNull
    private final static String TAG = "PromotionListAdapter";

    // Тот самый единственный тип представления, всегда будет 1.
    private static final int VIEW_TYPE_PROMOTION = 1;

    /**
     * Список рекламных объявлений для отображения
     */
    private final List<Promotion> data = new ArrayList<>();

    /**
     * A value of -1 means the margin has not been read yet; the getters load it from resources on
     * first use.
     */
    private int verticalMargin = -1;
    private int horizontalMargin = -1;

    public void bind(List<Promotion> dataList){
        // The promotions are copied into the adapter's own list, so the caller's list can change
        // afterwards without affecting the adapter.
        this.data.clear();
        this.data.addAll(dataList);
        notifyDataSetChanged();
    }

    private Promotion getItem(int position){
        return data.get(position);
    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_promotion, parent, false);
        return new PromotionHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

        // The cast holds because onCreateViewHolder creates only PromotionHolder instances.
        PromotionHolder promotionHolder = (PromotionHolder) holder;
        promotionHolder.bind(getItem(position));

        // Margins are set on every bind, because a recycled holder may carry margins from a
        // different position.
        setListItemMargins(holder, position);
    }

    protected void setListItemMargins(@NonNull RecyclerView.ViewHolder holder, int position){

        if(!(holder.itemView.getLayoutParams() instanceof ViewGroup.MarginLayoutParams))
            return;

        ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) holder.itemView.getLayoutParams();

        // The top margin on every row gives an equal gap between consecutive promotions.
        lp.topMargin = getListItemVerticalMargin(holder.itemView.getContext());

        // The bottom margin is set only on the last item and cleared elsewhere, so a recycled
        // holder does not keep it at other positions.
        if( position == getItemCount()-1)
            lp.bottomMargin = getListItemVerticalMargin(holder.itemView.getContext());
        else
            lp.bottomMargin = 0;

        // Start and end margins follow the layout direction, so they swap sides in right-to-left
        // layouts.
        lp.setMarginStart(getListItemHorizontalMargin(holder.itemView.getContext()));
        lp.setMarginEnd(getListItemHorizontalMargin(holder.itemView.getContext()));

        holder.itemView.setLayoutParams(lp);
    }

    private int getListItemVerticalMargin(Context context){

        if(verticalMargin == -1){
            // Uses the same dimension resource as PostListAdapter, so both lists have the same
            // vertical spacing.
            verticalMargin = context.getResources().getDimensionPixelSize(R.dimen.promotion_list_margin_vertical);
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
    public int getItemViewType(int position) {
        // Returning one constant lets every recycled holder be reused at any position.
        return VIEW_TYPE_PROMOTION;
    }
}
