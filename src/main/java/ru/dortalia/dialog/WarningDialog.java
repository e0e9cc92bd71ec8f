/*
 * Shows a title, an optional message and two buttons in a custom layout with a transparent window
 * background. The six-argument constructor makes the dialog cancelable and stores the texts and
 * two click listeners, which onCreate attaches directly to OK and Cancel. As a result, the buttons
 * close the dialog only if those listeners do so. While started, the dialog is also registered on
 * the default EventBus, and a DismissWarningDialog event closes it.
 */
package ru.dortalia.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import de.greenrobot.event.EventBus;

import ru.dortalia.R;
import ru.dortalia.event.DismissWarningDialog;

public class WarningDialog extends Dialog {

    /*
        * VIEWS
       */

    protected TextView mTitle;
    protected TextView mMessage;
    protected TextView mButtonOk;
    protected TextView mButtonCancel;

    /*
        * DATA
       */

    protected View.OnClickListener mNegativeListener;
    protected View.OnClickListener mPositiveListener;
    protected String mTextWarning;
    protected String mTitleWarning;

    /*
        * INITIALIZERS
     */

    public WarningDialog(Context context, String warningTitle, String warningText,
                         View.OnClickListener negativeClickListener,
                         View.OnClickListener positiveClickListener,
                         DialogInterface.OnCancelListener cancelListener) {
        // cancelable is true, so the back key cancels the dialog and runs cancelListener.
        super(context, true, cancelListener);
        mNegativeListener = negativeClickListener;
        mPositiveListener = positiveClickListener;
        mTextWarning = warningText;
        mTitleWarning = warningTitle;
    }

    /**
     * These constructors leave the title, text and listeners null, so the buttons get no click
     * handler and the title stays blank.
     */
    public WarningDialog(Context context) {
        super(context);
    }

    public WarningDialog(Context context, int themeResId) {
        super(context, themeResId);
    }

    protected WarningDialog(Context context, boolean cancelable, DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requested before setContentView, which Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.dialog_warning);

        final Window window = getWindow();
        if (window != null) {
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // VIEWS
        mTitle = findViewById(R.id.dialog_warning_title);
        mMessage = findViewById(R.id.dialog_warning_text_view);
        mButtonOk = findViewById(R.id.dialog_warning_button_ok);
        mButtonCancel = findViewById(R.id.dialog_warning_button_cancel);

        // DATA
        mTitle.setText(mTitleWarning);
        // An empty message hides its view entirely instead of leaving a blank gap.
        if (TextUtils.isEmpty(mTextWarning)) {
            mMessage.setVisibility(View.GONE);
        } else {
            mMessage.setText(mTextWarning);
        }

        // LISTENERS
        mButtonOk.setOnClickListener(mPositiveListener);
        mButtonCancel.setOnClickListener(mNegativeListener);
    }

    @Override
    protected void onStart() {
        super.onStart();
        if (!EventBus.getDefault().isRegistered(this)) {
            // Registered only while started, so a DismissWarningDialog event closes only visible
            // dialogs.
            EventBus.getDefault().register(this);
        }
    }

    @Override
    protected void onStop() {
        // Unregistered before the base onStop, so no event is handled while the dialog is
        // stopping.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        super.onStop();
    }

    @SuppressWarnings("unused")
    public void onEventMainThread(DismissWarningDialog event) {
        dismiss();
    }

}
