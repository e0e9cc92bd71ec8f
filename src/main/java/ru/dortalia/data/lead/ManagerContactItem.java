/*
 * A contact entry that adds an image resource id to the base item; equality needs a
 * ManagerContactItem with matching base fields and the same id.
 */
package ru.dortalia.data.lead;

public class ManagerContactItem extends ManagerBaseItem {
    private final int mImageResId;

    public ManagerContactItem(int type, String name, String value, int imageResId) {
        super(type, name, value);
        this.mImageResId = imageResId;
    }

    public int getImageResId() {
        return mImageResId;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof ManagerContactItem)) return false;
        // The base fields are checked after the type test, so the cast below only runs on a
        // ManagerContactItem.
        if (!super.equals(o)) return false;
        ManagerContactItem that = (ManagerContactItem) o;
        return mImageResId == that.mImageResId;
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        // Folds the image id into the base hash, so items that are equal also hash alike.
        result = 31*result + mImageResId;
        return result;
    }
}
