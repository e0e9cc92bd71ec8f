/*
 * Mutable bean for one drawer row, filled through its setters and read by the menu list through
 * IMenuListData. The header id and name tie each row to the group it sits under.
 */
package ru.dortalia.data.drawer;

import ru.dortalia.interfaces.IMenuListData;

/**
 * One row of the drawer menu; a group row is a header over the rows below it.
 */
public class MenuItemData implements IMenuListData {

    /**
     * Stays 0 until setHeaderId is called, like every int field here.
     */
    private int mHeaderId;
    private String mHeaderName;
    private int mId;
    private String mName;
    /**
     * Number shown against the row; it starts at 0.
     */
    private int mCounter;
    /**
     * Selection is kept on the row itself, so marking a row selected means calling setSelected on
     * it.
     */
    private boolean mIsSelected;
    private boolean mIsGroup;

    public MenuItemData() {
    }

    @Override
    public int getHeaderId() {
        return mHeaderId;
    }

    @Override
    public void setHeaderId(int id) {
        mHeaderId = id;
    }

    @Override
    public String getHeaderName() {
        return mHeaderName;
    }

    @Override
    public void setHeaderName(String name) {
        mHeaderName = name;
    }

    @Override
    public int getId() {
        return mId;
    }

    @Override
    public void setId(int id) {
        mId = id;
    }

    @Override
    public String getName() {
        return mName;
    }

    @Override
    public void setName(String name) {
        mName = name;
    }

    @Override
    public int getCounter() {
        return mCounter;
    }

    @Override
    public void setCounter(int counter) {
        mCounter = counter;
    }

    @Override
    public boolean isSelected() {
        return mIsSelected;
    }

    @Override
    public void setSelected(boolean selected) {
        mIsSelected = selected;
    }

    public boolean isGroup() {
        return mIsGroup;
    }
}
