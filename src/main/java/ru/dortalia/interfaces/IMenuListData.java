/*
 * Describes a mutable menu entry with a getter and setter for each part: its header id and name,
 * its own id and name, a counter, and a selected flag.
 */
package ru.dortalia.interfaces;

public interface IMenuListData {

    int getHeaderId();

    void setHeaderId(int id);

    String getHeaderName();

    void setHeaderName(String name);

    int getId();

    void setId(int id);

    String getName();

    void setName(String name);

    int getCounter();

    void setCounter(int counter);

    boolean isSelected();

    void setSelected(boolean selected);
}
