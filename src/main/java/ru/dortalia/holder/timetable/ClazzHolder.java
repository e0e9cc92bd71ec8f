/*
 * Fills one timetable class card from a Clazz: start and end times, subject, an info line joined
 * from optional parts, an optional comment, and a background that marks today's classes. Every
 * branch in bind sets its view, so a recycled holder never shows leftovers from an earlier class.
 */
package ru.dortalia.holder.timetable;

import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

import ru.dortalia.R;
import ru.dortalia.data.timetable.Clazz;
import ru.dortalia.data.timetable.clazz.Form;
import ru.dortalia.util.TextHelper;

public class ClazzHolder extends RecyclerView.ViewHolder {

    private final TextView timeOfDayStartTextView;
    private final TextView timeOfDayEndTextView;
    private final TextView subjectTextView;
    private final TextView infoTextView;
    private final TextView commentTextView;

    public ClazzHolder(View itemView) {
        super(itemView);

        timeOfDayStartTextView = itemView.findViewById(R.id.item_clazz_time_of_day_start_text_view);
        timeOfDayEndTextView = itemView.findViewById(R.id.item_clazz_time_of_day_end_text_view);
        subjectTextView = itemView.findViewById(R.id.item_clazz_subject_text_view);
        infoTextView = itemView.findViewById(R.id.item_clazz_info_text_view);
        commentTextView = itemView.findViewById(R.id.item_clazz_comment_text_view);
    }

    public void bind(Clazz clazz) {
        timeOfDayStartTextView.setText(clazz.getTimeOfDayStart());
        timeOfDayEndTextView.setText(clazz.getTimeOfDayEnd());

        // A missing or empty subject clears the text instead of leaving the previous row's subject
        // on the reused view.
        if(TextHelper.isNotEmpty(clazz.getSubjectDisplayAs())) {
            subjectTextView.setText(clazz.getSubjectDisplayAs());
        } else {
            subjectTextView.setText("");
        }

        infoTextView.setText(buildInfoString(clazz));

        // With no comment, the view is hidden with GONE and cleared, so it takes no space in the
        // card.
        if(TextHelper.isNotEmpty(clazz.getComment())) {
            commentTextView.setVisibility(View.VISIBLE);
            commentTextView.setText(clazz.getComment());
        } else {
            commentTextView.setVisibility(View.GONE);
            commentTextView.setText("");
        }

        // Today's classes get the card2_active background, and every other class is reset to
        // card2.
        if(clazz.isToday()) {
            itemView.setBackgroundResource(R.drawable.card2_active);
        } else {
            itemView.setBackgroundResource(R.drawable.card2);
        }
    }

    /**
     * Joins the form title, lecturer and formatted classroom with ", ", skipping each missing part
     * so no empty separators appear. For example, form F, no lecturer and classroom 204 give "F, "
     * followed by the cr_number string for 204. A class with none of the three gives an empty
     * string.
     */
    private String buildInfoString(Clazz clazz) {
        List<String> info = new ArrayList<>();
        Form form = clazz.getForm();
        if (form != null && form.getTitle() != null) {
            info.add(form.getTitle());
        }
        if(TextHelper.isNotEmpty(clazz.getLecturerDisplayAs())) {
            info.add(clazz.getLecturerDisplayAs());
        }

        if(TextHelper.isNotEmpty(clazz.getClassroom())) {
            info.add(itemView.getContext().getResources().getString(R.string.cr_number, clazz.getClassroom()));
        }

        return TextUtils.join(", ", info);
    }
}
