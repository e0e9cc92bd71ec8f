/*
 * Describes one serializable profile field: item type, id, owning header id and name, current
 * value and an edited flag.
 */
package ru.dortalia.interfaces;

import java.io.Serializable;

public interface IProfileData extends Serializable {

    int getItemType();

    int getId();

    int getHeaderId();

    String getHeaderName();

    String getValue();

    void updateValue(String value);

    boolean isEdited();

    void setEdited(boolean edited);
}
