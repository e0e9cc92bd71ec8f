/*
 * Holds a lecturer read from JSON by Gson and presents it as a contact: the full name is the title
 * and the chair's name is the subtitle. Social profile links are always null, and the name getters
 * return empty strings for missing values.
 */
package ru.dortalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.dortalia.util.TextHelper;

public class Lecturer implements Serializable, Contactable {

    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phoneNumber;
    @SerializedName("full_name")
    @Expose
    private String fullName;
    @SerializedName("short_full_name")
    @Expose
    private String shortFullName;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("middle_name")
    @Expose
    private String middleName;
    @SerializedName("description")
    @Expose
    private String description;
    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;
    @SerializedName("chair")
    @Expose
    private Department chair;

    public String getLastName() {
        return TextHelper.emptyIfNull(lastName);
    }

    public String getMiddleName() {
        return TextHelper.emptyIfNull(middleName);
    }

    public String getFirstName() {
        return TextHelper.emptyIfNull(firstName);
    }

    public String getFullName() {
        return TextHelper.emptyIfNull(fullName);
    }

    public String getDescription() {
        // Unlike the name getters, this may return null.
        return description;
    }

    public String getShortFullName() {
        return TextHelper.emptyIfNull(shortFullName);
    }

    public Department getChair() {
        return chair;
    }

    public String getTitle() {
        return getFullName();
    }

    public String getSubtitle() {
        // Null when the lecturer has no chair.
        return getChair() != null ? getChair().getName() : null;
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    /**
     * Lecturers carry no social links, so each of these three getters returns null.
     */
    public String getFacebookUrl() {
        return null;
    }

    public String getVkontakteUrl() {
        return null;
    }

    public String getInstagramUrl() {
        return null;
    }

    public boolean contains(String query) {
        // Case-insensitive substring match on the full name, using the default locale; query must
        // not be null. For example, "ABC" matches a full name containing "abc".
        return getFullName().toLowerCase().contains(query.toLowerCase());
    }
}
