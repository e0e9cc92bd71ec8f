/*
 * Describes a serializable event option with a string id, a title and a checked state.
 */
package ru.dortalia.interfaces;

import java.io.Serializable;

public interface IEventSelectableData extends Serializable {

    String getId();

    String getTitle();

    boolean isChecked();

    void setChecked(boolean checked);
}
