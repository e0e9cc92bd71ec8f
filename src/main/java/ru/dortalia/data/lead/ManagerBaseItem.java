/*
 * An immutable list entry holding a type code, a name and a value, returned through the
 * IManagerListData getters. Subclasses add one field each. Equality and hash cover all three
 * fields, and both expect the name and the value to be non-null.
 */
package ru.dortalia.data.lead;

import ru.dortalia.interfaces.IManagerListData;

public abstract class ManagerBaseItem implements IManagerListData {
    private final int mType;
    private final String mName;
    private final String mValue;

    public ManagerBaseItem(int type, String name, String value) {
        this.mType = type;
        this.mName = name;
        this.mValue = value;
    }

    @Override
    public int getType(){
        return mType;
    }

    @Override
    public String getName(){
        return mName;
    }

    @Override
    public String getValue(){
        return mValue;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ManagerBaseItem)) return false;
        ManagerBaseItem that = (ManagerBaseItem) o;
        // Type is compared first, before the string fields; a null name or value on this object
        // makes the equals calls below throw NullPointerException.
        if (mType != that.mType) return false;
        if (!mName.equals(that.mName)) return false;
        return mValue.equals(that.mValue);
    }

    @Override
    public int hashCode() {
        // Uses a 31-multiplier chain over the same fields that equals compares; e.g. type 1 with
        // name hash a and value hash b gives (31 + a) * 31 + b.
        int result = mType;
        result = 31*result + mName.hashCode();
        result = 31*result + mValue.hashCode();
        return result;
    }
}
