package ru.dortalia.dialog;

import android.app.AlertDialog;
import android.content.Context;

import ru.dortalia.App;
import ru.dortalia.R;

/**
 * Provides selection interface for single choice with additional first empty option
 * - as "not selected" empty value.
 */
public class SelectDialogSingleNullable extends SelectDialogSingle {

    /*
         * DEBUG
        */
    
    private static final String TAG = SelectDialogSingleNullable.class.getSimpleName();

    public SelectDialogSingleNullable(Context context) {
        super(context);
    }

    public SelectDialogSingleNullable(Context context, int themeResId) {
        super(context, themeResId);
    }

    public SelectDialogSingleNullable(Context context, int themeResId, String callerId) {
        super(context, themeResId, callerId);
    }

    /**
     * Prepends a null option shown with the hint text. Each call inserts another one, so create
     * should be called once per builder. Calling create() without an argument skips it.
     */
    @Override
    public AlertDialog create(String selectedItem) {
        // add empty item to options
        mIdentifiers.add(0, null);
        mHumanized.add(0, App.getInstance().getResources()
                .getString(R.string.bids_filter_empty_value_hint));
        // Inserted at index 0 in all three lists, which shifts every existing index by one while
        // keeping them aligned.
        mCheckedItems.add(0, false);

        return super.create(selectedItem);
    }

}
