/*
 * Backs the navigation drawer list with IMenuListData entries. MenuItemData is shown as a normal
 * row or a group row, and any other entry type as a blank view. setData replaces the whole list
 * and refreshes it. setSelectedMenuItem sets the selected flag on entries by id and refreshes
 * again. As a StickyRecyclerHeadersAdapter it takes a header id from each entry, but its header
 * views are blank.
 */
package ru.dortalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import java.util.ArrayList;
import java.util.List;

import ru.dortalia.R;
import ru.dortalia.data.drawer.MenuItemData;
import ru.dortalia.holder.EmptyViewHolder;
import ru.dortalia.holder.drawer.MenuGroupItemHolder;
import ru.dortalia.holder.drawer.MenuItemHolder;
import ru.dortalia.interfaces.IMenuListData;

public class MainMenuAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter {

    private static final int TYPE_UNKNOWN = 0;
    private static final int TYPE_NORMAL_ITEM = 1;
    private static final int TYPE_GROUP_ITEM = 2;

    protected final Context context;
    /**
     * The adapter owns this list; setData copies entries into it rather than keeping the caller's
     * list.
     */
    private List<IMenuListData> mFullData = null;

    public MainMenuAdapter(Context context) {
        this.context = context;

        mFullData = new ArrayList<>();
    }

    public void setData(@NonNull ArrayList<IMenuListData> data) {
        mFullData.clear();
        mFullData.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        IMenuListData data = getItem(position);

        if (data instanceof MenuItemData) {
            // Group rows are MenuItemData flagged as groups, so one data class drives two layouts.
            if (((MenuItemData) data).isGroup()) {
                return TYPE_GROUP_ITEM;
            }
            return TYPE_NORMAL_ITEM;
        }

        return TYPE_UNKNOWN;
    }

    public IMenuListData getItem(int position) {
        return mFullData.get(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_NORMAL_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_main_menu, parent, false);
            return new MenuItemHolder(v);

        } else if (viewType == TYPE_GROUP_ITEM) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_group_main_menu, parent, false);
            return new MenuGroupItemHolder(v);
        }

        return new EmptyViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        IMenuListData item = mFullData.get(position);

        // Entries of unknown type received an EmptyViewHolder and are left unbound. For the two
        // known types, the holder class picks the bind method, since both hold MenuItemData.
        if (getItemViewType(position) == TYPE_NORMAL_ITEM || getItemViewType(position) == TYPE_GROUP_ITEM) {
            if (holder instanceof MenuItemHolder) {
                ((MenuItemHolder) holder).bind((MenuItemData) item, position);
            } else {
                ((MenuGroupItemHolder) holder).onBind((MenuItemData) item, position);
            }
        }
    }

    @Override
    public long getItemId(int position) {
        // Ids come from each entry's hashCode, not from its menu id.
        return mFullData.get(position).hashCode();
    }

    @Override
    public long getHeaderId(int position) {
        // Consecutive entries with the same header id are grouped under one sticky header.
        return mFullData.get(position).getHeaderId();
    }

    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent) {
        // Headers are blank views, so header ids group rows without drawing any visible header.
        return new EmptyViewHolder(new View(parent.getContext()));
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder viewHolder, int position) {
    }

    @Override
    public int getItemCount() {
        return mFullData.size();
    }

    public void setSelectedMenuItem(int id) {
        if (mFullData == null) {
            return;
        }

        for (IMenuListData item : mFullData) {
            if (item == null) {
                continue;
            }
            // Every non-null entry is rewritten, so the previous selection is cleared in the same
            // pass; an id that matches no entry leaves nothing selected.
            item.setSelected(id == item.getId());
        }

        notifyDataSetChanged();
    }

}
