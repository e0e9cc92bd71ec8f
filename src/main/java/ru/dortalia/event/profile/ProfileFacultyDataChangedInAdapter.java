/*
 * Carries one boxed Integer faculty id as a BaseEvent; getFacultyId returns null if null was
 * passed in.
 */
package ru.dortalia.event.profile;

import ru.dortalia.event.BaseEvent;

public class ProfileFacultyDataChangedInAdapter extends BaseEvent {
    private final Integer mFacultyId;

    public ProfileFacultyDataChangedInAdapter(Integer facultyId) {
        this.mFacultyId = facultyId;
    }

    public Integer getFacultyId() {
        return mFacultyId;
    }
}
