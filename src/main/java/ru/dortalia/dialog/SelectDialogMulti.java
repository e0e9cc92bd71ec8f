/*
 * Builds a multiple-choice AlertDialog from the options collected by SelectDialogAbstract. create
 * copies the checked flags into the shown list, each tick or untick is written back into
 * mCheckedItems, and OK posts an EventStatusesIdSelected that captures the identifiers checked at
 * that moment. Options must be added before create is called, since the shown arrays are built
 * from the lists then.
 */
package ru.dortalia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

import java.util.ArrayList;

import ru.dortalia.R;
import ru.dortalia.event.BaseEvent;

/*
    * Provides selection interface for multiple choices.
    *
    * When selection is made, SelectDialogMulti.EventStatusesIdSelected event gets posted.
    *
    * Choices do not uncheck each other.
   */
public class SelectDialogMulti extends SelectDialogAbstract {

    /*
        * DEBUG
       */
    private static final String TAG = SelectDialogMulti.class.getSimpleName();

    public SelectDialogMulti(Context context) {
        super(context);
    }

    public SelectDialogMulti(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SelectDialogMulti(Context context, int themeResId, String callerId) {
        super(context, themeResId, callerId);
    }

    @Override
    public AlertDialog create() {
        // create list of options to show
        String[] humanizedArr = mHumanized.toArray(new String[mHumanized.size()]);

        // get initially checked options
        boolean[] checkedItemsArr = new boolean[mCheckedItems.size()];
        // setMultiChoiceItems needs a primitive boolean[], so the Boolean list is unboxed one
        // entry at a time; indexes match mHumanized.
        for (int i = 0; i < mCheckedItems.size(); i++) {
            checkedItemsArr[i] = mCheckedItems.get(i);
        }
        this.setMultiChoiceItems(humanizedArr, checkedItemsArr,
                new DialogInterface.OnMultiChoiceClickListener() {
                    @Override
                    public void onClick(
                            DialogInterface dialogInterface, int which, boolean isChecked) {
                        // which is the position in the shown list, equal to the index in all three
                        // parallel lists.
                        if (isChecked) {
                            mCheckedItems.set(which, true);
                        } else {
                            mCheckedItems.set(which, false);
                        }
                    }
                });

        this.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // The event is an inner class, so constructing it reads this builder's current
                // checks.
                new EventStatusesIdSelected().post();
            }
        }) ;

        this.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        // super.create() is abstract in SelectDialogAbstract, so AlertDialog.Builder's own
        // creation is reached through alertDialogCreate.
        return super.alertDialogCreate();
    }

    /**
     * Same as general <code>create</code> dialog builder method,
     * but additionally takes identifiers of selected items.
     * @param selectedItems identifier of selected items
     * @return AlertDialog
     */
    public AlertDialog create(String[] selectedItems) {
        if (selectedItems != null) {
            for (int i = 0; i < selectedItems.length; i++) {
                // Identifiers not among the options are ignored and earlier checks are never
                // cleared: options [a, b, c] with selectedItems [c, x] adds a check on c only,
                // keeping any initial checks.
                int index = mIdentifiers.indexOf(selectedItems[i]);
                if (index > -1) {
                    mCheckedItems.set(index, true);
                }
            }
        }
        return create();
    }
    
    /*
         * RESULT HANDLING
        */

    public class EventStatusesIdSelected extends BaseEvent {
        private String[] mItemsId;

        public EventStatusesIdSelected() {
            super();
            ArrayList<String> tmp = new ArrayList<>();
            // Keeps the options' order: checks at indexes 0 and 2 of [a, b, c] give [a, c].
            for (int i = 0; i < mCheckedItems.size(); i++) {
                if (mCheckedItems.get(i)) {
                    tmp.add(mIdentifiers.get(i));
                }
            }
            mItemsId = tmp.toArray(new String[tmp.size()]);
        }

        public String[] getItemsId() {
            // An empty selection is reported as null rather than as an empty array.
            return mItemsId.length <= 0 ? null : mItemsId;
        }

        public String getCallerId() {
            return mCallerId;
        }

    }

}
