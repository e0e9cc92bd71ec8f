/*
 * Exposes a name, a value and an int type for one manager-list entry.
 */
package ru.dortalia.interfaces;

public interface IManagerListData {

    String getName();

    String getValue();

    int getType();
}
