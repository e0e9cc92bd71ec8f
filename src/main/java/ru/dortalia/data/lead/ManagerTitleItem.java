/*
 * A title entry that adds an occupation string to the base item; equality and hash extend the base
 * checks with that string.
 */
package ru.dortalia.data.lead;

public class ManagerTitleItem extends ManagerBaseItem {
    private final String mOccupation;

    public ManagerTitleItem(int type, String name, String value, String occupation) {
        super(type, name, value);
        this.mOccupation = occupation;
    }

    public String getOccupation() {
        return mOccupation;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ManagerTitleItem)) return false;
        if (!super.equals(o)) return false;
        ManagerTitleItem that = (ManagerTitleItem) o;
        // The occupation must be non-null on this object, or equals throws NullPointerException;
        // hashCode below has the same need.
        return mOccupation.equals(that.mOccupation);
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31*result + mOccupation.hashCode();
        return result;
    }
}
