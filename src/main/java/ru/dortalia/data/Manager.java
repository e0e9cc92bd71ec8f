/*
 * Holds a manager read from JSON by Gson, including contact details and social profile links. It
 * presents the manager as a contact whose title is the display name and whose subtitle is the
 * position. Equality and hashing cover every field except the display name.
 */
package ru.dortalia.data;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

import ru.dortalia.util.TextHelper;

public class Manager implements Serializable, Contactable {

    @SerializedName("id")
    @Expose
    private Integer id;
    @SerializedName("first_name")
    @Expose
    private String firstName;
    @SerializedName("last_name")
    @Expose
    private String lastName;
    @SerializedName("position")
    @Expose
    private String position;
    @SerializedName("email")
    @Expose
    private String email;
    @SerializedName("phone")
    @Expose
    private String phoneNumber;
    @SerializedName("facebook_url")
    @Expose
    private String facebookUrl;
    @SerializedName("vkontakte_url")
    @Expose
    private String vkontakteUrl;
    @SerializedName("instagram_url")
    @Expose
    private String instagramUrl;
    @SerializedName("avatar_url")
    @Expose
    private String avatarUrl;
    @SerializedName("display_as")
    @Expose
    private String displayAs;

    /**
     * Boxed, so an id absent from the JSON stays null rather than 0.
     */
    public Integer getId() {
        return id;
    }

    public String getFirstName() {
        return firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public String getDisplayAs() {
        // The other getters may return null, but the display name is never null.
        return TextHelper.emptyIfNull(displayAs);
    }

    public String getPosition() {
        return position;
    }

    public String getTitle() {
        // An empty string, not null, when display_as is missing.
        return getDisplayAs();
    }

    public String getSubtitle() {
        // May be null when position is missing.
        return getPosition();
    }

    public String getEmail() {
        return email;
    }

    public String getPhoneNumber() {
        return phoneNumber;
    }

    public String getFacebookUrl() {
        return facebookUrl;
    }

    public String getVkontakteUrl() {
        return vkontakteUrl;
    }

    public String getInstagramUrl() {
        return instagramUrl;
    }

    public String getAvatarUrl() {
        return avatarUrl;
    }

    public String getDescription() {
        // Managers carry no description, so this returns null.
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof lets subclasses of Manager compare equal to a Manager with the same fields.
        if (!(o instanceof Manager)) {
            return false;
        }

        Manager manager = (Manager) o;

        // A field pair matches when both are null or both are equal by equals; displayAs is left
        // out, so managers differing only in display name are equal.
        if (id != null ? !id.equals(manager.id) : manager.id != null) {
            return false;
        }
        if (firstName != null ? !firstName.equals(manager.firstName) : manager.firstName != null) {
            return false;
        }
        if (lastName != null ? !lastName.equals(manager.lastName) : manager.lastName != null) {
            return false;
        }
        if (position != null ? !position.equals(manager.position) : manager.position != null) {
            return false;
        }
        if (email != null ? !email.equals(manager.email) : manager.email != null) {
            return false;
        }
        if (phoneNumber != null ? !phoneNumber.equals(manager.phoneNumber) : manager
                .phoneNumber != null) {
            return false;
        }
        if (facebookUrl != null ? !facebookUrl.equals(manager.facebookUrl) : manager
                .facebookUrl != null) {
            return false;
        }
        if (vkontakteUrl != null ? !vkontakteUrl.equals(manager.vkontakteUrl) : manager
                .vkontakteUrl != null) {
            return false;
        }
        if (instagramUrl != null ? !instagramUrl.equals(manager.instagramUrl) : manager
                .instagramUrl != null) {
            return false;
        }
        return avatarUrl != null ? avatarUrl.equals(manager.avatarUrl) : manager.avatarUrl == null;

    }

    @Override
    public int hashCode() {
        // Combines the same fields as equals, in the same order, so equal managers always hash
        // alike; a null field adds 0.
        int result = id != null ? id.hashCode() : 0;
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (position != null ? position.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        result = 31 * result + (phoneNumber != null ? phoneNumber.hashCode() : 0);
        result = 31 * result + (facebookUrl != null ? facebookUrl.hashCode() : 0);
        result = 31 * result + (vkontakteUrl != null ? vkontakteUrl.hashCode() : 0);
        result = 31 * result + (instagramUrl != null ? instagramUrl.hashCode() : 0);
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        return result;
    }
}
