/*
 * Shows the day header above timetable classes: a title built from the class date, and a today
 * label that is visible only when the class reports it is today. Both views are set on every bind
 * call, so a recycled header keeps nothing from its previous class.
 */
package ru.dortalia.holder.timetable;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.dortalia.R;
import ru.dortalia.data.timetable.Clazz;
import ru.dortalia.util.DateTimeHelper;
import ru.dortalia.util.TextHelper;

public class ClazzHeaderHolder extends RecyclerView.ViewHolder {

    private final TextView titleTextView;
    private final TextView todayTextView;

    public ClazzHeaderHolder(View itemView) {
        super(itemView);

        titleTextView = itemView.findViewById(R.id.item_clazz_header_title_text_view);
        todayTextView = itemView.findViewById(R.id.item_clazz_header_today_text_view);
    }

    public void bind(Clazz clazz) {
        Date clazzDate = clazz.getDate();

        List<String> titles = new ArrayList<>();
        // A null date leaves the list empty, so the title becomes an empty string. Otherwise the
        // title is the capitalized weekday name, then ", ", then the day and month text.
        if (clazzDate != null) {
            titles.add(TextHelper.capitalize(DateTimeHelper.getInstance().getDateFormat("EEEE").format(clazzDate)));
            titles.add(DateTimeHelper.getInstance().getDateFormat("d MMMM").format(clazzDate));
        }
        titleTextView.setText(TextUtils.join(", ", titles));

        if(clazz.isToday()) {
            todayTextView.setVisibility(View.VISIBLE);
        } else {
            todayTextView.setVisibility(View.GONE);
        }
    }
}
