/*
 * AlertDialog.Builder that shows a digits-only number field with an optional title, subtitle and
 * input header. The constructor inflates the view, keeps references to its widgets and wires the
 * buttons. The setter methods change those same widgets and return the builder for chaining.
 * Pressing OK parses the text and passes the number to the OnSubmitListener given to the
 * constructor; otherwise the dialog is cancelled.
 */
package ru.dortalia.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.InputType;
import android.text.method.DigitsKeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;

import ru.dortalia.R;
import ru.dortalia.util.TextHelper;

public class NumberInputDialogBuilder extends AlertDialog.Builder {

    private EditText mTextInputView;
    private TextView mSubtitleView;
    private TextView mInputHeaderView;
    private OnSubmitListener mOnSubmitListener;

    public NumberInputDialogBuilder(Context context, String title, final OnSubmitListener onSubmitListener) {
        super(context);
        if (TextHelper.isNotEmpty(title)) {
            setTitle(title);
        }

        // Inflated with a null parent because setView hands the view to the dialog, which attaches
        // it.
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogView = inflater.inflate(R.layout.dialog_input, null);

        mTextInputView = dialogView.findViewById(R.id.dialog_input_value);

        mTextInputView.setInputType(InputType.TYPE_CLASS_NUMBER);
        mTextInputView.setInputType(InputType.TYPE_NUMBER_FLAG_DECIMAL);
        // The key listener accepts only 0 to 9, so no minus sign or decimal point can be typed;
        // parsing can then fail only on empty or overflowing input.
        mTextInputView.setKeyListener(DigitsKeyListener.getInstance("0123456789"));

        mSubtitleView = dialogView.findViewById(R.id.dialog_input_subtitle);
        mInputHeaderView = dialogView.findViewById(R.id.dialog_input_header);

        setView(dialogView);
        setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                String value = mTextInputView.getText().toString();
                // Empty input, or digits too large for an int, cancel instead of submitting.
                Integer number;
                // For example, "2147483647" is submitted and "2147483648" throws
                // NumberFormatException and cancels.
                try {
                    number = TextHelper.isNotEmpty(value) ? Integer.valueOf(value) : null;
                } catch (NumberFormatException e) {
                    number = null;
                }
                if (number != null) {
                    // The listener used is the constructor's final parameter captured by this
                    // anonymous class.
                    onSubmitListener.onSubmit(number);
                } else {
                    // cancel() fires any OnCancelListener set on the dialog, so an unusable entry
                    // looks the same to listeners as pressing cancel.
                    dialogInterface.cancel();
                }
            }
        });

        setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }
        });
    }

    /**
     * null hides the subtitle with GONE, so it takes no space; any non-null string, even an empty
     * one, makes it visible.
     */
    public NumberInputDialogBuilder setSubtitle(@Nullable String subtitle) {
        if (subtitle == null) {
            mSubtitleView.setText("");
            mSubtitleView.setVisibility(View.GONE);
        } else {
            mSubtitleView.setText(subtitle);
            mSubtitleView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Works like setSubtitle, for the header shown above the input.
     */
    public NumberInputDialogBuilder setInputHeader(@Nullable String header) {
        if (header == null) {
            mInputHeaderView.setText("");
            mInputHeaderView.setVisibility(View.GONE);
        } else {
            mInputHeaderView.setText(header);
            mInputHeaderView.setVisibility(View.VISIBLE);
        }
        return this;
    }

    public NumberInputDialogBuilder setInputHint(String hint) {
        mTextInputView.setHint(hint);
        return this;
    }

    /**
     * Pre-fills the field with the decimal form of the value, e.g. 42 becomes "42".
     */
    public NumberInputDialogBuilder setInputValue(int value) {
        mTextInputView.setText(String.valueOf(value));
        return this;
    }

    /**
     * Returns the same EditText the OK handler reads, so changes made through it affect what is
     * submitted.
     */
    public EditText getInputField() {
        return mTextInputView;
    }


    public interface OnSubmitListener {
        void onSubmit(int value);
    }

}
