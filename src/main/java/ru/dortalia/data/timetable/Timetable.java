/*
 * Holds one group's classes for one week, together with the surrounding week descriptors. The
 * constructor copies the incoming list, and the getters hand out copies of the list and the date.
 * Callers therefore cannot change the stored state through them.
 */
package ru.dortalia.data.timetable;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import ru.dortalia.App;

public class Timetable implements Serializable {
    private final int groupId;

    private final Date date;

    private final List<Clazz> clazzes = new ArrayList<>();

    private final Weeks weeks;

    public Timetable(int groupId, @NotNull Date date, @NotNull Weeks weeks, @NotNull List<Clazz> clazzes) {
        this.groupId = groupId;
        this.date = date;
        this.weeks = weeks;
        this.clazzes.addAll(clazzes);
    }

    /**
     * Placeholder for no data: group 0, the current time from the service container, and no weeks
     * or classes.
     */
    public static Timetable empty() {
        return new Timetable(0, App.getInstance().getServiceContainer().getNow().get(), new Weeks(), new ArrayList<>());
    }

    public int getGroupId() {
        return groupId;
    }

    @NotNull
    public Date getDate() {
        return new Date(this.date.getTime());
    }

    @NotNull
    public ArrayList<Clazz> getClazzes() {
        return new ArrayList<>(this.clazzes);
    }

    /**
     * Scans in list order and returns the index of the first class whose isToday is true, or null
     * if none is. For classes on Monday, Tuesday, Tuesday with today a Tuesday, it returns 1.
     */
    @Nullable
    public Integer getFirstTodayClazzPosition() {
        for (int i = 0; i < this.clazzes.size(); i++) {
            Clazz clazz = this.clazzes.get(i);

            if (clazz.isToday()) {
                return i;
            }
        }

        return null;
    }

    @Nullable
    public Week getPrevWeek() {
        return this.weeks.getPrev();
    }

    public boolean hasPrevWeek() {
        return this.getPrevWeek() != null;
    }

    @Nullable
    public Week getCurrentWeek() {
        return this.weeks.getCurrent();
    }

    @Nullable
    public Week getNextWeek() {
        return this.weeks.getNext();
    }

    public boolean hasNextWeek() {
        return this.getNextWeek() != null;
    }
}
