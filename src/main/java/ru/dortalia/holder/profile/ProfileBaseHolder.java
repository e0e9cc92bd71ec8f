/*
 * Base holder for profile rows. It keeps the bound item, the edit-mode flag and the context, and
 * shows the warning dialog that subclasses open when a row is tapped outside edit mode. The flag
 * has to be set through setInEditMode before bind, because subclasses choose their click listeners
 * from it while binding.
 */
package ru.dortalia.holder.profile;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.activity.ProfileActivity;
import ru.dortalia.dialog.WarningDialog;
import ru.dortalia.event.DismissWarningDialog;
import ru.dortalia.interfaces.IProfileData;

public class ProfileBaseHolder extends RecyclerView.ViewHolder {
    /**
     * Read by subclasses during bind and again inside click handlers, so changing it without
     * rebinding only affects the checks made at click time.
     */
    protected boolean isInEditMode;
    protected IProfileData data;
    protected Context ctx;

    public void setInEditMode(boolean editMode) {
        this.isInEditMode = editMode;
    }

    public ProfileBaseHolder(View itemView) {
        super(itemView);
        this.ctx = itemView.getContext();
    }

    /**
     * Both buttons post DismissWarningDialog. The confirm button also opens ProfileActivity from
     * the application context, which requires FLAG_ACTIVITY_NEW_TASK; CLEAR_TOP reuses an existing
     * instance in the task and closes the activities above it.
     */
    void startDialogEditMode() {
        WarningDialog dialog = new WarningDialog(itemView.getContext(),
                itemView.getContext().getResources().getString(R.string.profile_edit_warning_title),
                itemView.getContext().getResources().getString(R.string.profile_edit_warning_text),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DismissWarningDialog().post();
                    }
                },
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new DismissWarningDialog().post();

                        Intent intent = new Intent(App.getInstance(), ProfileActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);

                        App.getInstance().startActivity(intent);
                    }
                },
                null);
        dialog.show();
    }


}
