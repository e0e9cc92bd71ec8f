/*
 * Profile row for an attribute whose stored values are identifiers, shown as a comma-separated
 * list of their display names. Outside edit mode a tap goes to the inherited listener. In edit
 * mode, reset builds three parallel lists (names, identifiers, checked flags) from the attribute's
 * values. A single-choice or multi-choice dialog then edits the checked flags directly. OK writes
 * the chosen identifiers back to the item and posts ProfileDataChangedInAdapter, while Cancel
 * rebuilds the lists from the bound values.
 */
package ru.dortalia.holder.profile;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

import ru.dortalia.R;
import ru.dortalia.data.handshake.Attribute;
import ru.dortalia.data.handshake.AttributeValue;
import ru.dortalia.data.profile.ProfileItemAdditionalAttribute;
import ru.dortalia.event.profile.ProfileDataChangedInAdapter;
import ru.dortalia.util.StaticLogger;
import ru.dortalia.util.TextHelper;

public class ProfileAdditionalAttributeHolder extends ProfileEditableHolder {
    private static final String TAG = "ProfileAdditionalAttributeHolder";

    /**
     * Identifiers currently stored on the bound item; reset reads them to decide which entries
     * start checked.
     */
    private List<String> mValues;

    /**
     * These three lists share indexes with mAttribute.getValues(), so index i in each one
     * describes the same attribute value.
     */
    private List<String> mHumanized;
    private List<String> mIdentifiers;
    private List<Boolean> mChecked;

    private Attribute mAttribute;

    public ProfileAdditionalAttributeHolder(View v) {
        super(v);
    }

    public void bind(ProfileItemAdditionalAttribute d) {
        data = d;

        mAttribute = d.getAttribute();

        mValues = d.getValues();

        mTitleTextView.setText(TextHelper.emptyIfNull(mAttribute.getName()));

        // An identifier is shown only if the attribute knows it and it has a non-empty name. For
        // example, values [a, b] where only a maps to "Red" show "Red"; if none map, the text is
        // blank.
        if (mValues.size() > 0) {
            final List<String> humValues = new ArrayList<>();

            for (String value : mValues) {
                final AttributeValue a = mAttribute.getValue(value);

                if (a != null && TextHelper.isNotEmpty(a.getName())) {
                    humValues.add(a.getName());
                }
            }

            if (humValues.size() > 0) {
                mValueTextView.setText(TextUtils.join(", ", humValues));
            } else {
                mValueTextView.setText("");
            }
        } else {
            mValueTextView.setText("");
        }

        // Outside edit mode the row gets the inherited listener, which shows the edit warning, and
        // the dialog lists are never built.
        if (!isInEditMode) {
            this.itemView.setOnClickListener(mListener);
            return;
        }

        // The lists are rebuilt before the listeners are attached, so each dialog opens on the
        // bound values. Attribute types other than the two below get no listener here.
        reset();

        if (mAttribute.getType().equals(Attribute.SELECT_SINGLE)) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder build = new AlertDialog.Builder(v.getContext());
                    // Preselects the first checked entry, or -1 to open with nothing selected.
                    final int selected = mChecked.contains(true) ? mChecked.indexOf(true) : -1;

                    build.setSingleChoiceItems(mHumanized.toArray(new String[mHumanized.size()]), selected, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            StaticLogger.debug(TAG, "Clicking on: " + which + " -> " + String.valueOf(mChecked));

                            // The old choice is cleared first so at most one flag is true. For
                            // example, [false, true, false] with a tap on 2 becomes [false, false,
                            // true].
                            if (mChecked.contains(true)) {
                                mChecked.set(mChecked.indexOf(true), false);
                            }

                            mChecked.set(which, true);

                            StaticLogger.debug(TAG, "Clicked on: " + which + " -> " + String.valueOf(mChecked));
                        }
                    });

                    build.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // If nothing was chosen, OK writes nothing. The item receives the
                            // identifier, not the displayed name.
                            if (mChecked.contains(true)) {
                                final int at = mChecked.indexOf(true);
                                data.updateValue(mIdentifiers.get(at));
                                new ProfileDataChangedInAdapter().post();
                            }
                        }
                    });

                    build.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Taps in the dialog already changed mChecked, so Cancel rebuilds it
                            // from mValues to drop them.
                            reset();
                            dialog.dismiss();
                        }
                    });

                    build.create().show();
                }
            });
        } else if (mAttribute.getType().equals(Attribute.SELECT_MULTIPLE)) {
            this.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    final AlertDialog.Builder build = new AlertDialog.Builder(v.getContext());
                    // The list is copied into a primitive array because setMultiChoiceItems takes
                    // boolean[].
                    final boolean[] checkedItems = new boolean[mChecked.size()];
                    for (int i = 0; i < mChecked.size(); ++i) {
                        checkedItems[i] = mChecked.get(i);
                    }

                    build.setMultiChoiceItems(mHumanized.toArray(new String[mHumanized.size()]), checkedItems, new DialogInterface.OnMultiChoiceClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which, boolean isChecked) {
                            StaticLogger.debug(TAG, "Clicking on: " + which + " -> " + String.valueOf(mChecked));

                            if (isChecked) {
                                mChecked.set(which, true);
                            } else {
                                mChecked.set(which, false);
                            }

                            StaticLogger.debug(TAG, "Clicked on: " + which + " -> " + String.valueOf(mChecked));
                        }
                    });

                    build.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Collects checked identifiers in the attribute's order. For example,
                            // ids [a, b, c] with flags [true, false, true] give [a, c]; clearing
                            // every box writes an empty list.
                            final ArrayList<String> values = new ArrayList<>();
                            for (int i = 0; i < mChecked.size(); ++i) {
                                if (mChecked.get(i)) {
                                    values.add(mIdentifiers.get(i));
                                }
                            }

                            ((ProfileItemAdditionalAttribute) data).updateValue(values);
                            new ProfileDataChangedInAdapter().post();
                        }
                    });

                    build.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            reset();
                            dialog.dismiss();
                        }
                    });

                    build.create().show();
                }
            });
        }
    }

    /**
     * Needs mAttribute and mValues to be set, so it runs only after bind has assigned them. Each
     * attribute value adds one entry to each list. Stored identifiers that match no attribute
     * value get no entry, so they cannot be unchecked in a dialog.
     */
    private void reset() {
        mHumanized = new ArrayList<>();
        mIdentifiers = new ArrayList<>();
        mChecked = new ArrayList<>();

        for (AttributeValue a : mAttribute.getValues()) {
            mHumanized.add(a.getName());
            mIdentifiers.add(a.getId());

            mChecked.add(mValues.contains(a.getId()));
        }
    }
}
