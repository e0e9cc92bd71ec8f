/*
 * Describes a serializable occupation option: int and string ids, a value, and the header it
 * belongs to.
 */
package ru.dortalia.interfaces;

import java.io.Serializable;

public interface ISelectOccupationData extends Serializable {

    int getId();

    String getStringId();

    String getValue();

    int getHeaderId();

    String getHeaderName();
}
