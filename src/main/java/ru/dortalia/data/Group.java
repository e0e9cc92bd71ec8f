/*
 * Holds a group's id and name from JSON and resolves its program, faculty and institute by looking
 * up the group id in the current handshake. Each related id falls back to 0 when the lookup
 * returns null.
 */
package ru.dortalia.data;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.dortalia.data.handshake.HandshakeManager;
import ru.dortalia.util.TextHelper;

public class Group implements Serializable {

    @SerializedName("id")
    @Expose
    private int id;

    @SerializedName("name")
    @Expose
    private String name;

    public int getId() {
        return id;
    }

    public String getName() {
        return TextHelper.emptyIfNull(name);
    }

    public Program getProgram() {
        // Looked up again on every call; the group caches nothing.
        return HandshakeManager.getHandshake().getProgramByGroupId(id);
    }

    public int getProgramId() {
        final Program program = getProgram();
        return program != null ? program.getId() : 0;
    }

    public Faculty getFaculty() {
        return HandshakeManager.getHandshake().getFacultyByGroupId(id);
    }

    public int getFacultyId() {
        final Faculty faculty = getFaculty();
        return faculty != null ? faculty.getId() : 0;
    }

    public int getInstituteId() {
        final Faculty faculty = getFaculty();
        return faculty != null ? faculty.getInstituteId() : 0;
    }

    public Institute getInstitute() {
        Institute institute = null;
        final Faculty faculty = getFaculty();
        if (faculty != null) {
            // The institute is reached through the faculty's institute id, so no faculty means no
            // institute.
            institute = HandshakeManager.getHandshake().getInstituteById(faculty.getInstituteId());
        }
        return institute;
    }

    public String getFullName(String pGlue) {
        // Joins faculty name, program name and group name with pGlue, skipping missing ones:
        // faculty "Physics", no program, group "P-101" and ", " give "Physics, P-101".
        List<String> parts = new ArrayList<>();
        if (getFaculty() != null) {
            parts.add(getFaculty().getName());
        }
        if (getProgram() != null) {
            parts.add(getProgram().getName());
        }
        parts.add(getName());

        return TextUtils.join(pGlue, parts);
    }

    public String getFullName() {
        return getFullName(", ");
    }
}
