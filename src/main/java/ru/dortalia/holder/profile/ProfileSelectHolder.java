package ru.dortalia.holder.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import java.util.List;

import ru.dortalia.R;
import ru.dortalia.data.profile.ProfileItemSelect;

/**
 * Profile row for institute, faculty, program or group: shows the title of the chosen option, or
 * the hint when none is chosen. In edit mode a tap lists the options, and a new choice posts
 * ProfileItemSelect.ValueHasBeenChanged, which rebuilds the list with the levels below reset.
 */
public class ProfileSelectHolder extends ProfileEditableHolder {

    public ProfileSelectHolder(View v) {
        super(v);
    }

    public void onBind(final ProfileItemSelect d) {
        // Title, bottom line and the view-mode listener come from the editable row.
        bind(d);

        // Null when no value is stored or the stored id is not among the options; the hint is
        // shown instead.
        final ProfileItemSelect.Option selected = d.getOptionById(d.getValue());
        if (selected != null) {
            mValueTextView.setText(selected.getTitle());
        } else {
            // Text is set on every bind, even to empty, so a reused row never keeps another row's
            // value.
            mValueTextView.setText(TextUtils.isEmpty(d.getHint()) ? "" : d.getHint());
        }

        // View-mode rows keep the listener that bind set; only edit mode replaces it with the
        // picker.
        if (!isInEditMode) {
            return;
        }

        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final List<ProfileItemSelect.Option> options = d.getOptions();
                // Nothing to choose until the level above is chosen; the hint says which.
                if (options.isEmpty()) {
                    return;
                }

                final String[] titles = new String[options.size()];
                for (int i = 0; i < options.size(); ++i) {
                    titles[i] = options.get(i).getTitle();
                }

                final AlertDialog.Builder build = new AlertDialog.Builder(v.getContext());
                build.setTitle(d.getNameValue());
                // The selection is the one captured at bind time; indexOf gives -1 when nothing is
                // chosen, so no row starts checked.
                build.setSingleChoiceItems(titles, options.indexOf(selected), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        final String id = options.get(which).getId();
                        // Picking the current option again posts nothing, so the levels below are
                        // not reset.
                        if (!id.equals(d.getValue())) {
                            new ProfileItemSelect.ValueHasBeenChanged(d, id).post();
                        }
                    }
                });
                build.setNegativeButton(R.string.cancel, null);
                build.create().show();
            }
        });
    }
}
