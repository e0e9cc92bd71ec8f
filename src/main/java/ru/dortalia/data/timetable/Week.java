/*
 * Describes one week from the server: a parity id plus ISO 8601 start and end dates. The dates are
 * parsed lazily and memoized in fields without @Expose. isTodayWeek tests the service container's
 * current time against them.
 */
package ru.dortalia.data.timetable;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;

import ru.dortalia.App;
import ru.dortalia.util.DateTimeHelper;

public class Week implements Serializable {
    @Expose
    @SerializedName("parity")
    private String parity;

    @Expose
    @SerializedName("start_date")
    private String startDateRaw;

    private Date startDate;

    @Expose
    @SerializedName("end_date")
    private String endDateRaw;

    private Date endDate;

    public Parity getParity() {
        return new Parity(this.parity);
    }

    /**
     * A null parse result is not memoized, so parsing is retried on each call.
     */
    public Date getStartDate() {
        if (this.startDate == null) {
            this.startDate = DateTimeHelper.getJavaDateFromIso8601Date(this.startDateRaw);
        }

        return this.startDate;
    }

    public Date getEndDate() {
        if (this.endDate == null) {
            this.endDate = DateTimeHelper.getJavaDateFromIso8601Date(this.endDateRaw);
        }

        return this.endDate;
    }

    public boolean isTodayWeek() {
        if (this.getStartDate() == null || this.getEndDate() == null) {
            return false;
        }

        Date today = App.getInstance().getServiceContainer().getNow().get();

        // The comparisons are strict, so a current time equal to either bound counts as outside
        // the week.
        return this.getStartDate().before(today) && this.getEndDate().after(today);
    }
}
