/*
 * Holds one user's profile as read from JSON by Gson field names, and serves it to list, search
 * and contact views through the interfaces it implements. Name getters pass their fields through
 * TextHelper.emptyIfNull, while most other getters return the raw field. Email verification
 * answers depend on the global Env switch. Group, program, faculty and institute are not stored:
 * each is looked up through the current handshake by groupId. equals and hashCode read the same
 * set of fields, so users equal by equals also share a hash code.
 */
package ru.dortalia.data.profile;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import ru.dortalia.Env;
import ru.dortalia.data.Contactable;
import ru.dortalia.data.Faculty;
import ru.dortalia.data.Group;
import ru.dortalia.data.Institute;
import ru.dortalia.data.Program;
import ru.dortalia.data.handshake.HandshakeManager;
import ru.dortalia.interfaces.ISearchData;
import ru.dortalia.interfaces.IUsersListData;
import ru.dortalia.util.DateTimeHelper;
import ru.dortalia.util.TextHelper;

public class User implements Serializable, IUsersListData, ISearchData, Contactable {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("last_name")
    private String lastName;

    @Expose
    @SerializedName("first_name")
    private String firstName;

    @Expose
    @SerializedName("middle_name")
    private String middleName;

    @Expose
    @SerializedName("display_as")
    private String displayAs;

    @Expose
    @SerializedName("email")
    private String email;

    /**
     * A value above 0 counts as verified in isEmailVerified; 0, the int default when the JSON
     * lacks the key, counts as unverified.
     */
    @Expose
    @SerializedName("email_verified_at")
    private int emailVerifiedAt;

    /**
     * Unix time value; anything below 1 makes getEmailVerificationDeadline return null, meaning no
     * deadline.
     */
    @Expose
    @SerializedName("email_verification_deadline")
    private int emailVerificationDeadline;

    @Expose
    @SerializedName("birthday")
    private String birthday;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("avatar_url")
    private String avatarUrl;

    @Expose
    @SerializedName("facebook_url")
    private String facebookUrl;

    @Expose
    @SerializedName("vkontakte_url")
    private String vkontakteUrl;

    @Expose
    @SerializedName("instagram_url")
    private String instagramUrl;

    /**
     * 0 means no group, yet getGroup still passes it to the handshake lookup.
     */
    @Expose
    @SerializedName("group_id")
    private int groupId = 0;

    @Expose
    @SerializedName("counters")
    private Counters counters;

    @Expose
    @SerializedName("is_member_of_trade_union")
    private boolean isMemberOfTradeUnion;

    @Expose
    @SerializedName("trade_union_card_number")
    private String tradeUnionCardNumber;

    /**
     * Each key maps to a list of values; setAttributes can replace this map with null, which is
     * why getAttributes checks for null.
     */
    @Expose
    @SerializedName("additional_attributes")
    private Map<String, List<String>> attributes = new HashMap<>();

    @Expose
    @SerializedName("rating")
    private int rating;

    @Expose
    @SerializedName("rating_title")
    private String ratingTitle;

    public int getId() {
        return id;
    }

    public String getLastName() {
        return TextHelper.emptyIfNull(lastName);
    }

    public String getFirstName() {
        return TextHelper.emptyIfNull(firstName);
    }

    public String getMiddleName() {
        return TextHelper.emptyIfNull(middleName);
    }

    public String getDisplayAs() {
        return TextHelper.emptyIfNull(displayAs);
    }

    /**
     * Search and list rows show the display name, so the title follows displayAs rather than the
     * first and last name.
     */
    @Override
    public String getTitle() {
        return getDisplayAs();
    }

    /**
     * No description or subtitle is provided; list and search callers get null for both.
     */
    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public String getSubtitle() {
        return null;
    }

    @Override
    public String getEmail() {
        return email;
    }

    public boolean isEmailVerified() {
        // With verification switched off every user counts as verified; with it on,
        // emailVerifiedAt 0 gives false and any positive time gives true.
        return !Env.getInstance().isEmailVerificationEnabled() || emailVerifiedAt > 0;
    }

    public Date getEmailVerificationDeadline() {
        // Null covers two cases, verification switched off or no deadline set, so callers cannot
        // tell them apart from the result.
        if (!Env.getInstance().isEmailVerificationEnabled()) {
            return null;
        } else if (emailVerificationDeadline < 1) {
            return null;
        } else {
            return DateTimeHelper.getInstance().getDateFromUnixTime(emailVerificationDeadline);
        }
    }

    public int getGroupId() {
        return groupId;
    }

    public Group getGroup() {
        // Runs a fresh handshake lookup on every call; the three getters below treat a null group
        // as having no program, faculty or institute.
        return HandshakeManager.getHandshake().getGroupById(groupId);
    }

    public Program getProgram() {
        Group group = getGroup();

        if (group == null) {
            return null;
        } else {
            return group.getProgram();
        }
    }

    public Faculty getFaculty() {
        Group group = getGroup();

        if (group == null) {
            return null;
        } else {
            return group.getFaculty();
        }
    }

    public Institute getInstitute() {
        Group group = getGroup();

        if (group == null) {
            return null;
        } else {
            return group.getInstitute();
        }
    }

    @Override
    public String getPhoneNumber() {
        return phone;
    }

    public String getBirthday() {
        return birthday;
    }

    @Override
    public String getFacebookUrl() {
        return facebookUrl;
    }

    @Override
    public String getVkontakteUrl() {
        return vkontakteUrl;
    }

    @Override
    public String getAvatarUrl() {
        return avatarUrl;
    }

    @Override
    public String getInstagramUrl() {
        return instagramUrl;
    }

    public boolean isMemberOfTradeUnion() {
        return isMemberOfTradeUnion;
    }

    public String getTradeUnionCardNumber() {
        return tradeUnionCardNumber;
    }

    public int getRating() {
        return rating;
    }

    public String getRatingTitle() {
        return ratingTitle;
    }

    public Map<String, List<String>> getAttributes() {
        // The empty map made for a null field is not stored, so anything put into it is lost; call
        // setAttributes to keep changes.
        return attributes == null ? new HashMap<>() : attributes;
    }

    public Counters getCounters() {
        return counters == null ? new Counters() : counters;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public void setDisplayAs(String displayAs) {
        this.displayAs = displayAs;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAvatarUrl(String avatarUrl) {
        this.avatarUrl = avatarUrl;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setFacebookUrl(String facebookUrl) {
        this.facebookUrl = facebookUrl;
    }

    public void setVkontakteUrl(String vkontakteUrl) {
        this.vkontakteUrl = vkontakteUrl;
    }

    public void setInstagramUrl(String instagramUrl) {
        this.instagramUrl = instagramUrl;
    }

    /**
     * Unboxes the Boolean, so passing null throws NullPointerException.
     */
    public void setIsMemberOfTradeUnion(Boolean isMemberOfTradeUnion) {
        this.isMemberOfTradeUnion = isMemberOfTradeUnion;
    }

    public void setAttributes(Map<String, List<String>> attributes) {
        this.attributes = attributes;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // Requires the exact class, so a subclass instance never equals a plain User.
        if (o == null || getClass() != o.getClass()) return false;

        User user = (User) o;

        // middleName, displayAs, the email verification fields, attributes, rating and ratingTitle
        // take no part in equality, and hashCode skips them too.
        if (id != user.id) return false;
        if (firstName != null ? !firstName.equals(user.firstName) : user.firstName != null) return false;
        if (lastName != null ? !lastName.equals(user.lastName) : user.lastName != null) return false;
        if (email != null ? !email.equals(user.email) : user.email != null) return false;
        // Any groupId of 0 or less counts as no group: 0 and -1 are equal, while 5 and 0 differ.
        if (groupId > 0 ? groupId != user.groupId : user.groupId > 0) return false;
        if (phone != null ? !phone.equals(user.phone) : user.phone != null) return false;
        if (instagramUrl != null ? !instagramUrl.equals(user.instagramUrl) : user.instagramUrl != null) return false;
        if (avatarUrl != null ? !avatarUrl.equals(user.avatarUrl) : user.avatarUrl != null) return false;
        if (birthday != null ? !birthday.equals(user.birthday) : user.birthday != null) return false;
        if (facebookUrl != null ? !facebookUrl.equals(user.facebookUrl) : user.facebookUrl != null) return false;
        if (vkontakteUrl != null ? !vkontakteUrl.equals(user.vkontakteUrl) : user.vkontakteUrl != null) return false;
        if (counters != null ? !counters.equals(user.counters) : user.counters != null) return false;
        if (isMemberOfTradeUnion != user.isMemberOfTradeUnion) return false;
        // Card numbers that TextHelper.isEmpty treats as empty on both sides count as equal; the
        // strings themselves are compared only when this side is not empty.
        if (TextHelper.isEmpty(tradeUnionCardNumber) != TextHelper.isEmpty(user.tradeUnionCardNumber)) return false;
        if (TextHelper.isNotEmpty(tradeUnionCardNumber) && !tradeUnionCardNumber.equals(user.tradeUnionCardNumber)) return false;

        return true;
    }

    @Override
    public int hashCode() {
        // Folds in the same fields as equals, in the same order, using the usual 31 multiplier.
        int result = id;
        result = 31 * result + (firstName != null ? firstName.hashCode() : 0);
        result = 31 * result + (lastName != null ? lastName.hashCode() : 0);
        result = 31 * result + (email != null ? email.hashCode() : 0);
        // Every groupId up to 0 hashes as 0, as equals treats them all as equal.
        result = 31 * result + Math.max(groupId, 0);
        result = 31 * result + (phone != null ? phone.hashCode() : 0);
        result = 31 * result + (instagramUrl != null ? instagramUrl.hashCode() : 0);
        result = 31 * result + (avatarUrl != null ? avatarUrl.hashCode() : 0);
        result = 31 * result + (birthday != null ? birthday.hashCode() : 0);
        result = 31 * result + (facebookUrl != null ? facebookUrl.hashCode() : 0);
        result = 31 * result + (vkontakteUrl != null ? vkontakteUrl.hashCode() : 0);
        result = 31 * result + (counters != null ? counters.hashCode() : 0);
        result = 31 * result + (isMemberOfTradeUnion ? 1 : 0);
        result = 31 * result + (tradeUnionCardNumber != null ? tradeUnionCardNumber.hashCode() : 0);
        return result;
    }

}
