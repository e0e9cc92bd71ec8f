/*
 * Extends the warning dialog with two titled numeric input fields, made visible here in the
 * warning layout. The constructor stores the titles and starting values. onCreate lets
 * WarningDialog inflate the layout and wire its buttons, then reveals the inputs, fills them
 * through updateInputViews and clears the stored starting values. Callers read or replace the
 * typed text through the getters and setters, which only act once onCreate has found the views.
 */
package ru.dortalia.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import ru.dortalia.R;

public class TwoInputsWarningDialog extends WarningDialog {

    private static final String TAG = TwoInputsWarningDialog.class.getSimpleName();

    /*
        * VIEWS
       */

    protected TextView mInput1TitleView;
    protected EditText mInput1;
    protected TextView mInput2TitleView;
    protected EditText mInput2;

    /*
        * DATA
       */

    protected String  mInput1Title;
    protected int     mInput1Type;
    protected String  mInput1Value;
    protected String  mInput2Title;
    protected int     mInput2Type;
    protected String  mInput2Value;

    /*
        * INITIALIZERS
       */

    public TwoInputsWarningDialog(Context context, String warningTitle, String warningText,
                                  String input1Title, int input1Type, String input1Value,
                                  String input2Title, int input2Type, String input2Value,
                                  View.OnClickListener negativeClickListener,
                                  View.OnClickListener positiveClickListener,
                                  DialogInterface.OnCancelListener cancelListener) {
        // The base constructor makes the dialog cancelable and stores the title, text and button
        // listeners used later in WarningDialog.onCreate.
        super(context, warningTitle, warningText,
                negativeClickListener, positiveClickListener, cancelListener);

        mInput1Title = input1Title;
        mInput1Type = input1Type;
        mInput1Value = input1Value;

        mInput2Title = input2Title;
        mInput2Type = input2Type;
        mInput2Value = input2Value;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Must run first: WarningDialog.onCreate sets the content view, without which the
        // findViewById calls below would return null.
        super.onCreate(savedInstanceState);

        mInput1TitleView = findViewById(R.id.dialog_warning_edit_title1);
        mInput1TitleView.setVisibility(View.VISIBLE);
        mInput1 = findViewById(R.id.dialog_warning_edit_view1);
        mInput1.setVisibility(View.VISIBLE);
        mInput2TitleView = findViewById(R.id.dialog_warning_edit_title2);
        mInput2TitleView.setVisibility(View.VISIBLE);
        mInput2 = findViewById(R.id.dialog_warning_edit_view2);
        mInput2.setVisibility(View.VISIBLE);

        updateInputViews();

        // initial values are applied to the views only once
        mInput1Value = "";
        mInput2Value = "";
    }

    /**
     * Each input is set to numeric entry. An empty title hides its label and leaves the hint
     * unset, and an empty starting value leaves the field's text as it is. The null checks make a
     * call before onCreate do nothing.
     */
    protected void updateInputViews() {
        if (mInput1 != null) {
            mInput1.setInputType(InputType.TYPE_CLASS_NUMBER);

            if (TextUtils.isEmpty(mInput1Title)) {
                mInput1TitleView.setVisibility(View.GONE);
            } else {
                mInput1TitleView.setText(mInput1Title);
                mInput1.setHint(mInput1Title);
            }

            if (!TextUtils.isEmpty(mInput1Value)) {
                mInput1.setText(mInput1Value);
            }
        }

        if (mInput2 != null) {
            mInput2.setInputType(InputType.TYPE_CLASS_NUMBER);

            if (TextUtils.isEmpty(mInput2Title)) {
                mInput2TitleView.setVisibility(View.GONE);
            } else {
                mInput2TitleView.setText(mInput2Title);
                mInput2.setHint(mInput2Title);
            }

            if (!TextUtils.isEmpty(mInput2Value)) {
                mInput2.setText(mInput2Value);
            }
        }
    }

    /*
        * PUBLIC API
       */
    public void setInput1Value(String value) {
        // Before onCreate the view is null and the value is dropped rather than kept for later.
        if (mInput1 != null) {
            mInput1.setText(value);
        }
    }

    public String getInput1Value() {
        if (mInput1 != null) {
            // Returns the raw text without trimming; it is null only before onCreate has found the
            // view.
            return mInput1.getText().toString();
        } else {
            return null;
        }
    }

    public void setInput2Value(String value) {
        if (mInput2 != null) {
            mInput2.setText(value);
        }
    }

    public String getInput2Value() {
        if (mInput2 != null) {
            return mInput2.getText().toString();
        } else {
            return null;
        }
    }

}
