/*
 * Base for bid filters that narrow results by type ids, status ids and a date range; dates are
 * kept as ISO 8601 strings and turned back into Date on read. Equality and emptiness both come
 * from one combined hash of these four parts. A clone is made by converting the filter to a string
 * and back as its own runtime class.
 */
package ru.dortalia.data;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

import ru.dortalia.util.ConverterData;
import ru.dortalia.util.DateTimeHelper;
import ru.dortalia.util.TextHelper;

public abstract class BidsFilterAbstract implements Serializable {
    private String mDateFrom;
    private String mDateTo;
    public final ArrayList<String> mTypeIdIn = new ArrayList<>();
    public final ArrayList<String> mStatusIdIn = new ArrayList<>();

    /**
     * Replaces any earlier ids; a null id leaves the list empty.
     */
    public void setTypeIdIn(final String typeId) {
        mTypeIdIn.clear();
        if (typeId != null) {
            mTypeIdIn.add(typeId);
        }
    }

    public void setTypeIdIn(final List typeId) {
        mTypeIdIn.clear();
        mTypeIdIn.addAll(typeId);
    }

    public ArrayList<String> getTypeIdIn() {
        // Returns a shallow copy, so adding or removing entries on it does not change the filter.
        return (ArrayList<String>) mTypeIdIn.clone();
    }

    public void setDateFrom(final Date dateFrom) {
        this.mDateFrom = DateTimeHelper.getInstance().getIso8601DateFormat().format(dateFrom);
    }

    public Date getDateFrom() {
        return TextHelper.isNotEmpty(mDateFrom) ? DateTimeHelper.getJavaDateFromIso8601Date(mDateFrom) : null;
    }

    public void setDateTo(final Date dateTo) {
        this.mDateTo = DateTimeHelper.getInstance().getIso8601DateFormat().format(dateTo);
    }

    public Date getDateTo() {
        return TextHelper.isNotEmpty(mDateTo) ? DateTimeHelper.getJavaDateFromIso8601Date(mDateTo) : null;
    }

    public ArrayList<String> getStatusIdIn() {
        return (ArrayList<String>) mStatusIdIn.clone();
    }

    public void setStatusIdIn(final String statusId) {
        mStatusIdIn.clear();
        if (statusId != null) {
            mStatusIdIn.add(statusId);
        }
    }

    public void setStatusIdIn(final List statusId) {
        mStatusIdIn.clear();
        mStatusIdIn.addAll(statusId);
    }

    public boolean isEmpty() {
        // Empty means the combined hash is 0, which is what hashCode returns when no type id, date
        // or status id is set.
        return hashCode() == 0;
    }

    public boolean isNotEmpty() {
        return !isEmpty();
    }

    @Override
    public int hashCode() {
        // Each part contributes 0 when unset or empty, and the running value is multiplied by 31
        // before each part is added, so the order type ids, dateFrom, dateTo, status ids affects
        // the result.
        int hash = 0;

        hash = hash * 31 + (mTypeIdIn.size() > 0 ? mTypeIdIn.hashCode() : 0);

        hash = hash * 31 + (TextHelper.isNotEmpty(mDateFrom) ? mDateFrom.hashCode() : 0);

        hash = hash * 31 + (TextHelper.isNotEmpty(mDateTo) ? mDateTo.hashCode() : 0);

        hash = hash * 31 + (mStatusIdIn.size() > 0 ? Arrays.asList(mStatusIdIn).hashCode() : 0);

        return hash;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }

        if (object == null || !object.getClass().equals(this.getClass())) {
            return false;
        }

        BidsFilterAbstract otherFilter = (BidsFilterAbstract) object;

        // Two filters of the same class count as equal when their combined hashes match; no field
        // is compared directly.
        if (this.hashCode() != otherFilter.hashCode()) {
            return false;
        }

        return true;
    }

    @Override
    public BidsFilterAbstract clone() {
        // Copies by converting to a string with ConverterData and back into this filter's own
        // class.
        return ConverterData.convertStringToObject(ConverterData.convertObjectToString(this), this.getClass());
    }

    protected static void fillInFromNextPageArgs(BidsFilterAbstract pFilter, NextUrlQueryArgs args) {
        if (TextHelper.isNotEmpty(args.getTypeIdIn())) {
            // Splits on commas with surrounding whitespace dropped: "1, 2 ,3" gives 1, 2 and 3.
            final List typeId = Arrays.asList(args.getTypeIdIn().split("\\s*,\\s*"));
            if (typeId.size() > 0) {
                pFilter.setTypeIdIn(typeId);
            }
        }

        // A date is set only when its argument is present, so an absent date keeps whatever the
        // filter already had.
        if (TextHelper.isNotEmpty(args.getEventDateFrom())) {
            pFilter.setDateFrom(DateTimeHelper.getJavaDateFromIso8601Date(args.getEventDateFrom()));
        }

        if (TextHelper.isNotEmpty(args.getEventDateTo())) {
            pFilter.setDateTo(DateTimeHelper.getJavaDateFromIso8601Date(args.getEventDateTo()));
        }

        if (TextHelper.isNotEmpty(args.getStatusIdIn())) {
            final List statusId = Arrays.asList(args.getStatusIdIn().split("\\s*,\\s*"));
            if (statusId.size() > 0) {
                pFilter.setStatusIdIn(statusId);
            }
        }

    }
}
