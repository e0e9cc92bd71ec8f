package ru.dortalia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import ru.dortalia.R;
import ru.dortalia.event.BaseEvent;

/**
 * Provides selection interface for single choice.
 *
 * When selection is made, SelectDialogSingle.Selected event gets posted.
 */
public class SelectDialogSingle extends SelectDialogAbstract {

    /*
         * DEBUG
        */
    
    private static final String TAG = SelectDialogSingle.class.getSimpleName();

    public SelectDialogSingle(Context context) {
        super(context);
    }

    public SelectDialogSingle(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SelectDialogSingle(Context context, int themeResId, String callerId) {
        super(context, themeResId, callerId);
    }

    @Override
    public AlertDialog create() {
        // indexOf(true) gives -1 when nothing is checked, which shows the list with no item
        // selected.
        this.setSingleChoiceItems(
                mHumanized.toArray(new String[mHumanized.size()]),
                mCheckedItems.indexOf(true),
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int newCheckedItem) {
                        // Clears the previous choice so that at most one entry in mCheckedItems is
                        // ever true.
                        if (mCheckedItems.indexOf(true) > -1) {
                            mCheckedItems.set(mCheckedItems.indexOf(true), false);
                        }
                        mCheckedItems.set(newCheckedItem, true);
                    }
                });

        this.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                new Selected().post();
            }
        }) ;

        this.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        return super.alertDialogCreate();
    }

    /**
     * Same as general <code>create</code> dialog builder method,
     * but additionally marks selected item.
     * @param selectedItem identifier of selected item
     * @return AlertDialog
     */
    public AlertDialog create(String selectedItem) {
        // An unknown or null identifier leaves the current checks as they are; a known one
        // replaces any earlier check. In the nullable subclass, null matches the empty option at
        // index 0.
        if (mIdentifiers.indexOf(selectedItem) > -1) {
            if (mCheckedItems.indexOf(true) > -1) {
                mCheckedItems.set(mCheckedItems.indexOf(true), false);
            }
            mCheckedItems.set(mIdentifiers.indexOf(selectedItem), true);
        }
        return create();
    }

    /**
     * Adds new option. If new option is marked as initially checked,
     * all other previous options are naturally unchecked, so that fact
     * is automatically supported.
     *
     * @param identifier of item
     * @param humanized to show
     * @param initialState checked or not
     */
    @Override
    public void addOption(String identifier, String humanized, boolean initialState) {
        // Keeps the single-true invariant when several options are added as initially checked. The
        // last one wins.
        if (initialState && mCheckedItems.indexOf(true) > -1) {
            mCheckedItems.set(mCheckedItems.indexOf(true), false);
        }
        super.addOption(identifier, humanized, initialState);
    }

    /*
         * RESULT HANDLING
        */
    
    public class Selected extends BaseEvent {

        private String mItemId;

        public Selected() {
            super();
            // Null when nothing is selected. The empty option of the nullable subclass also yields
            // null.
            mItemId = mCheckedItems.indexOf(true) > -1
                    ? mIdentifiers.get(mCheckedItems.indexOf(true)) : null;
        }

        public String getItemId() {
            return mItemId;
        }

        public String getCallerId() {
            return mCallerId;
        }
        
    }

}
