/*
 * Describes one serializable, editable event field: item type, id, name, hint, current value and
 * an edited flag.
 */
package ru.dortalia.interfaces;

import java.io.Serializable;

public interface IEventData extends Serializable {

    int getItemType();

    int getId();

    String getName();

    String getHint();

    String getValue();

    void updateValue(String value);

    boolean isEdited();

    void setEdited(boolean edited);
}
