/*
 * A Gson-mapped study program holding an id, a name, an abbreviation and its groups. The faculty
 * is not stored here: each faculty accessor looks it up in the current handshake by this program's
 * id. Text getters turn a missing value into an empty string, and the group getter hands out a
 * copy.
 */
package ru.dortalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.dortalia.data.handshake.HandshakeManager;
import ru.dortalia.util.TextHelper;

public class Program implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;
    @Expose
    @SerializedName("name")
    private String name;
    @Expose
    @SerializedName("abbreviation")
    private String abbreviation;
    @Expose
    @SerializedName("groups")
    private List<Group> groups;

    public int getId() {
        return this.id;
    }

    public String getName() {
        return TextHelper.emptyIfNull(this.name);
    }

    public String getAbbreviation() {
        return TextHelper.emptyIfNull(this.abbreviation);
    }

    /**
     * A missing "groups" entry is replaced with an empty list. A new list is returned each time,
     * so callers cannot add or remove groups in the stored list.
     */
    public ArrayList<Group> getGroups() {
        if (this.groups == null) {
            this.groups = new ArrayList<>();
        }

        return new ArrayList<>(this.groups);
    }

    /**
     * Performs a fresh handshake lookup on every call. getFacultyId and getInstituteId each call
     * it again rather than caching.
     */
    public Faculty getFaculty() {
        return HandshakeManager.getHandshake().getFacultyByProgramId(this.id);
    }

    public int getFacultyId() {
        Faculty faculty = this.getFaculty();
        // Falls back to 0 when the handshake has no faculty for this program id.
        return faculty != null ? faculty.getId() : 0;
    }

    public int getInstituteId() {
        Faculty faculty = this.getFaculty();
        return faculty != null ? faculty.getInstituteId() : 0;
    }
}
