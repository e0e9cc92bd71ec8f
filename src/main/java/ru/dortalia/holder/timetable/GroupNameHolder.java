/*
 * Shows the selected education group's full name in the timetable list, or a prompt to set one
 * when no group is given.
 */
package ru.dortalia.holder.timetable;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import ru.dortalia.R;
import ru.dortalia.data.Group;

public class GroupNameHolder extends RecyclerView.ViewHolder {

    private final TextView titleTextView;

    public GroupNameHolder(View itemView) {
        super(itemView);

        titleTextView = itemView.findViewById(R.id.item_clazz_group_text_view);
    }

    public void bind(Group group) {
        // A null group is allowed and shows the set_education_group string instead of a name.
        if (group != null) {
            titleTextView.setText(group.getFullName());
        } else {
            titleTextView.setText(R.string.set_education_group);
        }
    }
}
