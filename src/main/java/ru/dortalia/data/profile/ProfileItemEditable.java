/*
 * Models one editable row of the profile list: a section header id and name, an item id, a label,
 * a hint and the current values as a list of strings. It also keeps flags for whether the user
 * changed the row and whether to draw a divider below it. Single-value callers use getValue and
 * updateValue, which read and replace only the first entry, while subclasses holding several
 * values write mValues directly. The edited flag is set by updateValue and cleared only through
 * setEdited.
 */
package ru.dortalia.data.profile;

import java.util.ArrayList;
import java.util.List;

import ru.dortalia.consts.AppConst;
import ru.dortalia.interfaces.IProfileData;

public class ProfileItemEditable implements IProfileData {

    private final int mHeaderId;
    private final int mItemId;
    private final String mHeaderName;
    private final String mNameValue;
    protected boolean isEdited;
    protected List<String> mValues;
    private String mSubtitle;
    private final String mHint;
    private boolean isShowBottomLine;

    public ProfileItemEditable(
        int headerId,
        String headerName,
        int itemId,
        String name,
        String hint,
        String value
    ) {
        mHeaderId = headerId;
        mHeaderName = headerName;
        mSubtitle = null;
        mItemId = itemId;
        mNameValue = name;
        mHint = hint;
        isShowBottomLine = true;
        mValues = new ArrayList<>();
        // A null value gives an empty list, so getValue then returns null.
        if (value != null) {
            mValues.add(value);
        }
    }

    public ProfileItemEditable(
        int headerId,
        String headerName,
        int itemId,
        String name,
        String hint,
        String value,
        String subtitle
    ) {
        this(headerId, headerName, itemId, name, hint, value);
        mSubtitle = subtitle;
    }

    public ProfileItemEditable(
        int headerId,
        String headerName,
        int itemId,
        String name,
        String hint,
        List<String> values
    ) {
        // The empty string added by the chained constructor is discarded here. A null list leaves
        // mValues empty, and a non-null one is kept as the caller's own list, not copied.
        this(headerId, headerName, itemId, name, hint, "");
        mValues = new ArrayList<>();
        if (values != null) {
            mValues = values;
        }
    }

    @Override
    public int getId() {
        return mItemId;
    }

    @Override
    public int getHeaderId() {
        return mHeaderId;
    }

    public String getNameValue() {
        return mNameValue;
    }

    public String getSubtitle() {
        return mSubtitle;
    }

    /**
     * Replaces the whole list with one entry, so any further values are dropped; passing null
     * stores a single null entry.
     */
    public void setValue(String value) {
        mValues = new ArrayList<>();
        mValues.add(value);
    }

    @Override
    public String getValue() {
        // Needs mValues to be non-null: after setValues(null) this would throw, although getValues
        // guards against that case.
        return mValues.size() > 0 ? mValues.get(0) : null;
    }

    public List<String> getValues() {
        // Returns a copy, so callers cannot change the stored list through it.
        return mValues == null ? new ArrayList<>() : new ArrayList<>(mValues);
    }

    public void setValues(List<String> values) {
        mValues = values;
    }

    public String getHint() {
        return mHint;
    }

    @Override
    public String getHeaderName() {
        return mHeaderName;
    }

    @Override
    public void updateValue(String value) {
        this.isEdited = true;
        setValue(value);
    }

    @Override
    public boolean isEdited() {
        return isEdited;
    }

    @Override
    public void setEdited(boolean edited) {
        isEdited = edited;
    }

    public boolean isShowBottomLine() {
        return isShowBottomLine;
    }

    public void setShowBottomLine(boolean showBottomLine) {
        isShowBottomLine = showBottomLine;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // The exact class must match, so a subclass item never equals a plain editable item even
        // when the fields agree. Only the first value is compared, not the whole list, and
        // mHeaderName must be non-null.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        ProfileItemEditable that = (ProfileItemEditable) o;

        if (mHeaderId != that.mHeaderId) {
            return false;
        }
        if (mItemId != that.mItemId) {
            return false;
        }
        if (isEdited != that.isEdited) {
            return false;
        }
        if (isShowBottomLine != that.isShowBottomLine) {
            return false;
        }
        if (mNameValue != null
            ? !mNameValue.equals(that.mNameValue)
            : that.mNameValue != null) {
            return false;
        }
        if (mHint != null ? !mHint.equals(that.mHint) : that.mHint != null) {
            return false;
        }
        if (getValue() != null
            ? !getValue().equals(that.getValue())
            : that.getValue() != null) {
            return false;
        }
        return mHeaderName.equals(that.mHeaderName);
    }

    @Override
    public int hashCode() {
        // Uses the same fields as equals, including only the first value, so equal items hash
        // alike.
        int result = mNameValue != null ? mNameValue.hashCode() : 0;
        result = 31 * result + (mHint != null ? mHint.hashCode() : 0);
        result = 31 * result + mHeaderId;
        result = 31 * result + mItemId;
        result = 31 * result + (getValue() != null ? getValue().hashCode() : 0);
        result = 31 * result + mHeaderName.hashCode();
        result = 31 * result + (isEdited ? 1 : 0);
        result = 31 * result + (isShowBottomLine ? 1 : 0);
        return result;
    }

    @Override
    public int getItemType() {
        return AppConst.PROFILE_ITEM_TYPE_EDITABLE;
    }
}
