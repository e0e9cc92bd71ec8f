/*
 * Describes a dialog option with a string id, a title and a mutable checked state.
 */
package ru.dortalia.interfaces;

public interface IProfileDialogData {

    String getId();

    String getTitle();

    boolean isChecked();

    void setChecked(boolean checked);
}
