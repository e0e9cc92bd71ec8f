/*
 * Shows the classes of a timetable under sticky headers keyed by day of week, followed by an extra
 * row showing the group when one was given. The position equal to the number of classes is that
 * group row; getItemCount adds it only when group is non-null and there is at least one class.
 * Margins are set per class from its neighbours, so classes on the same day are spaced apart and
 * each day's block ends with a gap before the next day. Until setTimetable is called the timetable
 * is empty and the list has no rows.
 */
package ru.dortalia.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersAdapter;

import ru.dortalia.R;
import ru.dortalia.data.Group;
import ru.dortalia.data.timetable.Clazz;
import ru.dortalia.data.timetable.Timetable;
import ru.dortalia.holder.timetable.ClazzHeaderHolder;
import ru.dortalia.holder.timetable.ClazzHolder;
import ru.dortalia.holder.timetable.GroupNameHolder;

public class TimetableAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements StickyRecyclerHeadersAdapter<RecyclerView.ViewHolder> {

    @NonNull
    private final static String TAG = "TimetableAdapter";

    private static final int VIEW_TYPE_CLAZZ = 1;
    private static final int VIEW_TYPE_GROUP = 2;

    private final Group group;
    private int verticalMargin = -1;
    /**
     * Starts as an empty timetable, so every method can read the class list before setTimetable is
     * called.
     */
    private Timetable timetable = Timetable.empty();

    public TimetableAdapter(Group group) {
        this.group = group;
    }

    public void setTimetable(Timetable timetable) {
        this.timetable = timetable;
        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // With a null group the count equals the number of classes, so this position is never
        // reached and every row is a class.
        return timetable.getClazzes().size() == position
                ? VIEW_TYPE_GROUP
                : VIEW_TYPE_CLAZZ;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_GROUP) {
            return new GroupNameHolder(LayoutInflater.from(parent.getContext())
                    .inflate(R.layout.item_clazz_group, parent, false));
        }
        return new ClazzHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_clazz, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        if (timetable.getClazzes().size() == position) {
            ((GroupNameHolder) holder).bind(group);
        } else {
            Clazz clazz = timetable.getClazzes().get(position);
            ClazzHolder clazzHolder = (ClazzHolder) holder;
            clazzHolder.bind(clazz);
            // Margins are set only when the item root is a LinearLayout; otherwise the view keeps
            // its own params.
            if (!(clazzHolder.itemView instanceof LinearLayout)) return;

            // New params with full width and wrapped height replace whatever params the view had,
            // on every bind.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            // Example with days [1, 1, 2]: position 0 gets top 0 and bottom 0, because the next
            // class is on the same day. Position 1 gets a top margin, because the previous class
            // is on the same day, and a bottom margin, because the next one is on a different day.
            // Position 2 gets top 0 and bottom 0, because it is the last class.
            if (position != 0 && timetable.getClazzes().get(position - 1).getDayOfWeek()
                    .equals(timetable.getClazzes().get(position).getDayOfWeek())) {
                params.topMargin = getVerticalMargin(clazzHolder.itemView.getContext());
            } else params.topMargin = 0;

            // The size check comes first, so position + 1 is read only when a next class exists.
            if (position >= timetable.getClazzes().size() - 1 || timetable.getClazzes().get(position).getDayOfWeek()
                    .equals(timetable.getClazzes().get(position + 1).getDayOfWeek())) {
                params.bottomMargin = 0;
            } else {
                params.bottomMargin = getVerticalMargin(clazzHolder.itemView.getContext());
            }
            clazzHolder.itemView.setLayoutParams(params);
        }
    }

    private int getVerticalMargin(Context context) {
        if (verticalMargin == -1) {
            // Uses the same dimension resource as the promotion list for vertical spacing.
            verticalMargin = context.getResources().getDimensionPixelSize(R.dimen.promotion_list_margin_vertical);
        }

        return verticalMargin;
    }

    @Override
    public int getItemCount() {
        if (timetable.getClazzes().isEmpty()) {
            return 0;
        }
        if (group != null) {
            return timetable.getClazzes().size() + 1;
        } else {
            return timetable.getClazzes().size();
        }
    }

    @Override
    public long getItemId(int position) {
        if (timetable.getClazzes().size() == position) {
            // The group row has no class, so it gets the fixed id -1.
            return -1;
        }
        return timetable.getClazzes().get(position).getId();
    }

    @Override
    public long getHeaderId(int position) {
        if (timetable.getClazzes().size() == position) {
            return -1;
        }
        // The day of week is stored as a string and parsed as a number, so adjacent classes on the
        // same day share one header. A value that is not a number makes Long.parseLong throw
        // NumberFormatException.
        return Long.parseLong(timetable.getClazzes().get(position).getDayOfWeek());
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateHeaderViewHolder(@NonNull ViewGroup parent) {
        return new ClazzHeaderHolder(LayoutInflater.from(parent.getContext())
                .inflate(R.layout.item_clazz_header, parent, false));
    }

    @Override
    public void onBindHeaderViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The group row has header id -1 and no class, so its header holder is not bound.
        if (timetable.getClazzes().size() != position) {
            Clazz clazz = timetable.getClazzes().get(position);
            ((ClazzHeaderHolder) holder).bind(clazz);
        }
    }
}
