/*
 * Configuration the server sends at handshake: institutes, faculties with programs and groups
 * nested inside them, additional attributes, feature switches, and email verification, student
 * rating and promotion map settings. Gson fills the annotated fields. The six SparseArray fields
 * are id indexes, each built on its first lookup by walking the faculty list and the programs and
 * groups under it. Nothing rebuilds them afterwards, so they reflect the lists as they were at
 * that first lookup. List getters return copies, so callers cannot add or remove parsed entries
 * through them.
 */
package ru.dortalia.data.handshake;

import android.util.SparseArray;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import ru.dortalia.data.Faculty;
import ru.dortalia.data.Group;
import ru.dortalia.data.Institute;
import ru.dortalia.data.Program;
import ru.dortalia.data.ResponseError;

public class Handshake extends ResponseError implements Serializable {

    @SerializedName("sources")
    @Expose
    private Sources sources;

    @SerializedName("institutes")
    @Expose
    private List<Institute> institutes;

    @SerializedName("faculties")
    @Expose
    private List<Faculty> faculties;

    @SerializedName("additional_attributes")
    @Expose
    private List<Attribute> attributes;

    @SerializedName("is_external_auth_providers_enabled")
    @Expose
    private boolean isExternalAuthProvidersEnabled;

    @SerializedName("is_email_verification_enabled")
    @Expose
    private boolean isEmailVerificationEnabled;

    @SerializedName("email_verification_timeout")
    @Expose
    private int emailVerificationTimeout;

    @SerializedName("is_member_of_trade_union_enabled")
    @Expose
    private boolean isMemberOfTradeUnionEnabled;

    @SerializedName("is_student_rating_enabled")
    @Expose
    private boolean isStudentRatingEnabled;

    @SerializedName("student_rating_min")
    @Expose
    private int studentRatingMin;

    @SerializedName("student_rating_max")
    @Expose
    private int studentRatingMax;

    @SerializedName("student_rating_disclaimer")
    @Expose
    private String studentRatingDisclaimer;

    @SerializedName("promotion_map_center_latitude")
    @Expose
    private String promotionMapCenterLatitude;

    @SerializedName("promotion_map_center_longitude")
    @Expose
    private String promotionMapCenterLongitude;

    @SerializedName("promotion_map_zoom")
    @Expose
    private String promotionMapZoom;

    /**
     * Lookup indexes keyed by id, each null until its getter first runs. programIdToFacultyMap is
     * shared by getFacultyByGroupId and getFacultyByProgramId, and whichever of them runs first
     * builds it.
     */
    private SparseArray<Group> groupsMap;
    private SparseArray<Faculty> facultiesMap;
    private SparseArray<Program> programsMap;
    private SparseArray<Institute> instituteMap;
    private SparseArray<Faculty> programIdToFacultyMap;
    private SparseArray<Program> groupIdToProgramMap;

    public boolean isExternalAuthProvidersEnabled() {
        return isExternalAuthProvidersEnabled;
    }

    public boolean isEmailVerificationEnabled() {
        return isEmailVerificationEnabled;
    }

    public int getEmailVerificationTimeout() {
        return emailVerificationTimeout;
    }

    public boolean isMemberOfTradeUnionEnabled() {
        return isMemberOfTradeUnionEnabled;
    }

    /**
     * Never returns null. A missing sources object yields a new, unstored Sources whose getters
     * then return null.
     */
    public Sources getSources() {
        return sources == null ? new Sources() : sources;
    }

    /**
     * Returns a copy of the parsed list, or an empty list when the key was absent.
     */
    public List<Institute> getInstitutes() {
        return institutes != null ? new ArrayList<>(institutes) : new ArrayList<>();
    }

    /**
     * Builds the index once from the institute list. If an id appears twice, the later entry wins
     * because SparseArray.put replaces. An unknown id returns null.
     */
    public Institute getInstituteById(int id) {
        if (instituteMap == null) {
            instituteMap = new SparseArray<>();
            for (Institute institute : getInstitutes()) {
                instituteMap.put(institute.getId(), institute);
            }
        }
        return instituteMap.get(id);
    }

    public List<Faculty> getFaculties() {
        return faculties != null ? new ArrayList<>(faculties) : new ArrayList<>();
    }

    /**
     * A plain filter with no index. An institute id with no faculties gives an empty list, never
     * null.
     */
    public List<Faculty> getFacultiesByInstituteId(int id) {
        List<Faculty> list = new ArrayList<>();
        for (Faculty faculty : getFaculties()) {
            if (faculty.getInstituteId() == id) {
                list.add(faculty);
            }
        }
        return list;
    }

    public Faculty getFacultyById(int id) {
        if (facultiesMap == null) {
            facultiesMap = new SparseArray<>();
            for (Faculty faculty : getFaculties()) {
                facultiesMap.put(faculty.getId(), faculty);
            }
        }
        return facultiesMap.get(id);
    }

    /**
     * Indexes every program under every faculty. If two faculties hold the same program id, the
     * one walked last is returned.
     */
    public Program getProgramById(int id) {
        if (programsMap == null) {
            programsMap = new SparseArray<>();
            for (Faculty faculty : getFaculties()) {
                for (Program program : faculty.getPrograms()) {
                    programsMap.put(program.getId(), program);
                }
            }
        }
        return programsMap.get(id);
    }

    /**
     * Same walk as getProgramById, one level deeper, so group ids are looked up across all
     * faculties and programs at once.
     */
    public Group getGroupById(int id) {
        if (groupsMap == null) {
            groupsMap = new SparseArray<>();
            for (Faculty faculty : getFaculties()) {
                for (Program program : faculty.getPrograms()) {
                    for (Group group : program.getGroups()) {
                        groupsMap.put(group.getId(), group);
                    }
                }
            }
        }
        return groupsMap.get(id);
    }

    /**
     * Maps each group id to the program that contains it. For group 7 inside program 3 this
     * returns program 3, and for an unknown group it returns null.
     */
    public Program getProgramByGroupId(int groupId) {
        if (groupIdToProgramMap == null) {
            groupIdToProgramMap = new SparseArray<>();
            for (Faculty faculty : getFaculties()) {
                for (Program program : faculty.getPrograms()) {
                    for (Group group : program.getGroups()) {
                        groupIdToProgramMap.put(group.getId(), program);
                    }
                }
            }
        }
        return groupIdToProgramMap.get(groupId);
    }

    /**
     * Works in two steps: the group is resolved to its program, then that program's id to its
     * faculty. With group 7 in program 3 under faculty 1, groupIdToProgramMap gives program 3 and
     * programIdToFacultyMap gives faculty 1. The result is null when the group is unknown.
     */
    public Faculty getFacultyByGroupId(int groupId) {
        if (programIdToFacultyMap == null) {
            programIdToFacultyMap = new SparseArray<>();
            for (Faculty faculty : getFaculties()) {
                for (Program program : faculty.getPrograms()) {
                    programIdToFacultyMap.put(program.getId(), faculty);
                }
            }
        }
        Program program = getProgramByGroupId(groupId);
        return program == null ? null : programIdToFacultyMap.get(program.getId());
    }

    /**
     * Builds the same program-to-faculty index as getFacultyByGroupId if that method has not run
     * yet, and returns null for an unknown program id.
     */
    public Faculty getFacultyByProgramId(int programId) {
        if (programIdToFacultyMap == null) {
            programIdToFacultyMap = new SparseArray<>();
            for (Faculty faculty : getFaculties()) {
                for (Program program : faculty.getPrograms()) {
                    programIdToFacultyMap.put(program.getId(), faculty);
                }
            }
        }
        return programIdToFacultyMap.get(programId);
    }

    /**
     * A null list is first replaced by an empty one in the field itself, then a copy is returned.
     */
    public List<Attribute> getAttributes() {
        if (attributes == null) {
            attributes = new ArrayList<>();
        }
        return new ArrayList<>(attributes);
    }

    public boolean isStudentRatingEnabled() {
        return isStudentRatingEnabled;
    }

    /**
     * Rating bounds are returned as sent. An absent key leaves the int default of 0.
     */
    public int getStudentRatingMin() {
        return studentRatingMin;
    }

    public int getStudentRatingMax() {
        return studentRatingMax;
    }

    /**
     * The disclaimer and the three promotion map values are returned unchanged and are null when
     * the server omits them. The map values are kept as strings.
     */
    public String getStudentRatingDisclaimer() {
        return studentRatingDisclaimer;
    }

    public String getPromotionMapCenterLatitude() {
        return promotionMapCenterLatitude;
    }

    public String getPromotionMapCenterLongitude() {
        return promotionMapCenterLongitude;
    }

    public String getPromotionMapZoom() {
        return promotionMapZoom;
    }
}
