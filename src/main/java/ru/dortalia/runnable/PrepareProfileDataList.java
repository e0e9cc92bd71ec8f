/*
 * Builds the rows of the user profile screen on whatever thread runs it, then posts them in a
 * ProfileDataListPrepared event tagged with the caller id. The constructor takes the institute,
 * faculty, program and group ids from the user, and the setters can replace them before run().
 * run() fills a shared label cache and adds the rows in order: headline, optional required email,
 * general info, education selects, one row per handshake attribute, contacts, then password. Each
 * education select gets its choices from the handshake, based on the selection one level up. So
 * the faculty choices depend on instituteId, the program choices on facultyId, and the group
 * choices on programId.
 */
package ru.dortalia.runnable;

import android.content.res.Resources;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

import ru.dortalia.App;
import ru.dortalia.Env;
import ru.dortalia.R;
import ru.dortalia.consts.AppConst;
import ru.dortalia.data.Faculty;
import ru.dortalia.data.Group;
import ru.dortalia.data.Institute;
import ru.dortalia.data.Program;
import ru.dortalia.data.handshake.Attribute;
import ru.dortalia.data.handshake.Handshake;
import ru.dortalia.data.handshake.HandshakeManager;
import ru.dortalia.data.profile.ProfileItemAdditionalAttribute;
import ru.dortalia.data.profile.ProfileItemEditable;
import ru.dortalia.data.profile.ProfileItemEmail;
import ru.dortalia.data.profile.ProfileItemHeadline;
import ru.dortalia.data.profile.ProfileItemSelect;
import ru.dortalia.data.profile.User;
import ru.dortalia.event.profile.ProfileDataListPrepared;
import ru.dortalia.interfaces.IProfileData;
import ru.dortalia.util.TextHelper;

public class PrepareProfileDataList extends BaseRunnable {

    private final User mUser;
    /**
     * Label ids loaded into sStringHashMap at the start of every run; texts outside this list,
     * such as the "select institute/faculty/program" hints, are read from resources each time.
     */
    private static final int[] sStringsId = {
            R.string.profile_general_info,
            R.string.profile_additional_attributes,
            R.string.profile_last_name,
            R.string.profile_first_name,
            R.string.profile_middle_name,
            R.string.profile_add_last_name,
            R.string.profile_add_first_name,
            R.string.profile_add_middle_name,
            R.string.profile_display_as,
            R.string.profile_password,
            R.string.password,
            R.string.profile_education,
            R.string.institute,
            R.string.faculty,
            R.string.program,
            R.string.group,
            R.string.profile_birthday,
            R.string.profile_add_birthday,
            R.string.profile_contacts,
            R.string.profile_phone,
            R.string.profile_add_phone_number,
            R.string.profile_email,
            R.string.profile_add_email,
            R.string.profile_instagram,
            R.string.profile_add_instagram,
            R.string.profile_add_site,
            R.string.profile_fb,
            R.string.profile_add_fb,
            R.string.profile_vk,
            R.string.profile_add_vk,
            R.string.profile_city_add,
    };
    /**
     * Static and concurrent, so all instances share the labels after the first run loads them.
     */
    private static final ConcurrentHashMap<Integer, String> sStringHashMap = new ConcurrentHashMap<>();
    /**
     * Passed unchanged into ProfileDataListPrepared so the event carries it along with the rows.
     */
    private final int callerId;
    private boolean isInEditMode = false;
    /**
     * The four ids below use 0 for "nothing selected"; the row builders test for 0 or > 0 to
     * choose hints, preset values and option lists.
     */
    private int instituteId = 0;
    private int facultyId = 0;
    private int programId = 0;
    private int groupId = 0;

    /**
     * A null user is accepted; the ids then stay 0 and run() returns without posting anything.
     */
    public PrepareProfileDataList(User user, int callerId) {
        this.mUser = user;
        this.callerId = callerId;
        if (mUser != null) {
            if (mUser.getGroup() != null) {
                this.groupId = mUser.getGroup().getId();
            }
            if (mUser.getProgram() != null) {
                this.programId = mUser.getProgram().getId();
            }
            if (mUser.getFaculty() != null) {
                this.facultyId = mUser.getFaculty().getId();
            }
            if (user.getInstitute() != null) {
                this.instituteId = mUser.getInstitute().getId();
            }
        }
    }

    /**
     * Returns this so the call can be chained onto the constructor.
     */
    public PrepareProfileDataList setIsInEditMode(boolean isInEditMode) {
        this.isInEditMode = isInEditMode;
        return this;
    }

    /**
     * The id setters override the ids taken from the user and must be called before run() to
     * affect the rows, for example to rebuild the list after the institute is changed.
     */
    public void setInstituteId(int instituteId) {
        this.instituteId = instituteId;
    }

    public void setFacultyId(int facultyId) {
        this.facultyId = facultyId;
    }

    public void setProgramId(int programId) {
        this.programId = programId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    @Override
    public void run() {
        super.run();

        // No user means no event at all, so a listener waiting for this caller id gets no reply.
        if (mUser == null) {
            return;
        }

        // The handshake supplies the attribute list, the faculty and program lookups and the
        // option data for the selects.
        Handshake handshake = HandshakeManager.getHandshake();
        Resources resources = App.getInstance().getResources();

        // Must run before any row is built, because every section title, label and hint below is
        // read from the cache.
        for (int i : sStringsId) {
            checkStringCache(resources, i);
        }

        ArrayList<IProfileData> items = new ArrayList<>();

        // The headline row always comes first and carries the avatar, trade-union membership and
        // card number, and the rating.
        items.add(new ProfileItemHeadline(AppConst.PROFILE_ITEM_ID_HEADLINE,
                mUser.getAvatarUrl(),
                mUser.isMemberOfTradeUnion(),
                mUser.getTradeUnionCardNumber(),
                mUser.getRating(),
                mUser.getRatingTitle()));

        // When email is required it sits near the top in its own section (PROFILE_GROUP_EMAIL);
        // otherwise it is placed among the contacts further down, with the same item id.
        if (Env.getInstance().isEmailRequired()) {
            // The section title is wrapped in emptyIfNull, but the label and hint are passed as
            // the cache returns them.
            ProfileItemEmail profileItemEmail = new ProfileItemEmail(AppConst.PROFILE_GROUP_EMAIL,
                    TextHelper.emptyIfNull(sStringHashMap.get(R.string.profile_email)),
                    AppConst.PROFILE_ITEM_ID_EMAIL,
                    sStringHashMap.get(R.string.profile_email),
                    sStringHashMap.get(R.string.profile_add_email),
                    mUser.getEmail());
            profileItemEmail.setUser(mUser);
            items.add(profileItemEmail);
        }

        // The three name rows and the birthday row share the general-info group and title, so they
        // fall under one section.
        items.add(new ProfileItemEditable(AppConst.PROFILE_GROUP_GENERAL_INFO,
                TextHelper.emptyIfNull(sStringHashMap.get(R.string.profile_general_info)),
                AppConst.PROFILE_ITEM_ID_LAST_NAME,
                sStringHashMap.get(R.string.profile_last_name),
                sStringHashMap.get(R.string.profile_add_last_name),
                mUser.getLastName()));
        items.add(new ProfileItemEditable(AppConst.PROFILE_GROUP_GENERAL_INFO,
                TextHelper.emptyIfNull(sStringHashMap.get(R.string.profile_general_info)),
                AppConst.PROFILE_ITEM_ID_FIRST_NAME,
                sStringHashMap.get(R.string.profile_first_name),
                sStringHashMap.get(R.string.profile_add_first_name),
                mUser.getFirstName()));
        items.add(new ProfileItemEditable(AppConst.PROFILE_GROUP_GENERAL_INFO,
                TextHelper.emptyIfNull(sStringHashMap.get(R.string.profile_general_info)),
                AppConst.PROFILE_ITEM_ID_MIDDLE_NAME,
                sStringHashMap.get(R.string.profile_middle_name),
                sStringHashMap.get(R.string.profile_add_middle_name),
                mUser.getMiddleName()));

        // Birthday is the last general-info row; its bottom line is shown only when attribute rows
        // follow, e.g. 3 handshake attributes gives true and 0 gives false.
        ProfileItemEditable profileItemEditable = new ProfileItemEditable(AppConst.PROFILE_GROUP_GENERAL_INFO,
                TextHelper.emptyIfNull(sStringHashMap.get(R.string.profile_general_info)),
                AppConst.PROFILE_ITEM_ID_BIRTHDAY,
                sStringHashMap.get(R.string.profile_birthday),
                sStringHashMap.get(R.string.profile_add_birthday),
                mUser.getBirthday());
        profileItemEditable.setShowBottomLine(handshake.getAttributes().size() > 0);
        items.add(profileItemEditable);

        new ProfileItemSelect.Option("0", resources.getString(R.string.value_is_not_selected));

        // The institute select exists only when institutes are enabled; its value is null when
        // instituteId is 0, so nothing is preselected.
        if (Env.getInstance().isInstitutesEnabled()) {
            ProfileItemSelect profileItemSelect = new ProfileItemSelect(AppConst.PROFILE_GROUP_EDUCATION,
                    TextHelper.emptyIfNull(sStringHashMap.get(R.string.profile_education)),
                    AppConst.PROFILE_ITEM_ID_INSTITUTE,
                    sStringHashMap.get(R.string.institute),
                    null,
                    instituteId > 0 ? String.valueOf(instituteId) : null);
            List<ProfileItemSelect.Option> options = new ArrayList<>();
            for (Institute institute : HandshakeManager.getHandshake().getInstitutes()) {
                options.add(new ProfileItemSelect.Option(String.valueOf(institute.getId()), institute.getName()));
            }
            profileItemSelect.setOptions(options);
            items.add(profileItemSelect);
        }

        // The faculty select is always added; its hint asks the user to pick an institute first
        // only when institutes are enabled and none is selected.
        ProfileItemSelect profileItemSelect = new ProfileItemSelect(AppConst.PROFILE_GROUP_EDUCATION,
                TextHelper.emptyIfNull(sStringHashMap.get(R.string.profile_education)),
                AppConst.PROFILE_ITEM_ID_FACULTY,
                sStringHashMap.get(R.string.faculty),
                Env.getInstance().isInstitutesEnabled() && instituteId == 0 ? resources.getString(R.string.profile_editing_select_institute) : null,
                facultyId > 0 ? String.valueOf(facultyId) : null);
        // Options come from three cases: institutes enabled with one selected gives that
        // institute's faculties; enabled with none selected sets no options; disabled gives every
        // faculty.
        List<ProfileItemSelect.Option> options = new ArrayList<>();
        if (Env.getInstance().isInstitutesEnabled()) {
            if (instituteId > 0) {
                for (Faculty faculty : HandshakeManager.getHandshake().getFacultiesByInstituteId(instituteId)) {
                    options.add(new ProfileItemSelect.Option(String.valueOf(faculty.getId()), faculty.getName()));
                }
                profileItemSelect.setOptions(options);
            }
        } else {
            for (Faculty faculty : HandshakeManager.getHandshake().getFaculties()) {
                options.add(new ProfileItemSelect.Option(String.valueOf(faculty.getId()), faculty.getName()));
            }
            profileItemSelect.setOptions(options);
        }
        items.add(profileItemSelect);

        // The hint asks for a faculty while facultyId is 0; options are set only when the
        // handshake knows facultyId, so an unknown id leaves the select without options.
        profileItemSelect = new ProfileItemSelect(AppConst.PROFILE_GROUP_EDUCATION,
                TextHelper.emptyIfNull(sStringHashMap.get(R.string.profile_education)),
                AppConst.PROFILE_ITEM_ID_PROGRAM,
                sStringHashMap.get(R.string.program),
                facultyId == 0 ? resources.getString(R.string.profile_editing_select_faculty) : null,
                programId > 0 ? String.valueOf(programId) : null);
        if (handshake.getFacultyById(facultyId) != null) {
            // A fresh list is used rather than appending to the one given to the faculty select.
            options = new ArrayList<>();
            for (Program program : handshake.getFacultyById(facultyId).getPrograms()) {
                options.add(new ProfileItemSelect.Option(String.valueOf(program.getId()), program.getName()));
            }
            profileItemSelect.setOptions(options);
        }
        items.add(profileItemSelect);

        // Same pattern one level down: hint while programId is 0, and group options only for a
        // program the handshake can find.
        profileItemSelect = new ProfileItemSelect(AppConst.PROFILE_GROUP_EDUCATION,
                TextHelper.emptyIfNull(sStringHashMap.get(R.string.profile_education)),
                AppConst.PROFILE_ITEM_ID_GROUP_ID,
                sStringHashMap.get(R.string.group),
                programId == 0 ? resources.getString(R.string.profile_editing_select_program) : null,
                groupId > 0 ? String.valueOf(groupId) : null);
        if (handshake.getProgramById(programId) != null) {
            options = new ArrayList<>();
            for (Group group : handshake.getProgramById(programId).getGroups()) {
                options.add(new ProfileItemSelect.Option(String.valueOf(group.getId()), group.getName()));
            }
            profileItemSelect.setOptions(options);
        }
        // The group differs from the saved one, so it is marked as changed
        if (mUser != null && mUser.getGroupId() != groupId) {
            profileItemSelect.setEdited(true);
        }
        items.add(profileItemSelect);

        // One row per handshake attribute, all sharing PROFILE_GROUP_ADDITIONAL_ATTRIBUTES and
        // PROFILE_ITEM_ID_ATTRIBUTE; stored user values are filled in only when present.
        for (Attribute handshakeAttribute : handshake.getAttributes()) {
            ProfileItemAdditionalAttribute profileItemAdditionalAttribute = new ProfileItemAdditionalAttribute(AppConst.PROFILE_GROUP_ADDITIONAL_ATTRIBUTES,
                    TextHelper.emptyIfNull(sStringHashMap.get(R.string.profile_additional_attributes)),
                    AppConst.PROFILE_ITEM_ID_ATTRIBUTE,
                    handshakeAttribute.getName(),
                    null,
                    null);
            profileItemAdditionalAttribute.setAttribute(handshakeAttribute);
            // Stored values are looked up in the user's attribute map by the handshake attribute
            // id; a missing entry leaves the row without values.
            if (mUser.getAttributes().get(handshakeAttribute.getId()) != null) {
                profileItemAdditionalAttribute.setValues(mUser.getAttributes().get(handshakeAttribute.getId()));
            }
            items.add(profileItemAdditionalAttribute);
        }

        // This is the other branch of the email check above, so exactly one email row appears,
        // either at the top or here.
        if (!Env.getInstance().isEmailRequired()) {
            items.add(new ProfileItemEditable(AppConst.PROFILE_GROUP_CONTACTS,
                    TextHelper.emptyIfNull(sStringHashMap.get(R.string.profile_contacts)),
                    AppConst.PROFILE_ITEM_ID_EMAIL,
                    sStringHashMap.get(R.string.profile_email),
                    sStringHashMap.get(R.string.profile_add_email),
                    mUser.getEmail()));
        }

        // Phone, Facebook and VKontakte rows keep the default bottom line; only the Instagram row
        // after them turns it off.
        items.add(new ProfileItemEditable(AppConst.PROFILE_GROUP_CONTACTS,
                TextHelper.emptyIfNull(sStringHashMap.get(R.string.profile_contacts)),
                AppConst.PROFILE_ITEM_ID_PHONE,
                sStringHashMap.get(R.string.profile_phone),
                sStringHashMap.get(R.string.profile_add_phone_number),
                mUser.getPhoneNumber()));
        items.add(new ProfileItemEditable(AppConst.PROFILE_GROUP_CONTACTS,
                TextHelper.emptyIfNull(sStringHashMap.get(R.string.profile_contacts)),
                AppConst.PROFILE_ITEM_ID_FACEBOOK_URL,
                sStringHashMap.get(R.string.profile_fb),
                sStringHashMap.get(R.string.profile_add_fb),
                mUser.getFacebookUrl()));
        items.add(new ProfileItemEditable(AppConst.PROFILE_GROUP_CONTACTS,
                TextHelper.emptyIfNull(sStringHashMap.get(R.string.profile_contacts)),
                AppConst.PROFILE_ITEM_ID_VKONTAKTE_URL,
                sStringHashMap.get(R.string.profile_vk),
                sStringHashMap.get(R.string.profile_add_vk),
                mUser.getVkontakteUrl()));

        // Instagram is added last among the contacts and has no bottom line, although its
        // PROFILE_ITEM_ID_INSTAGRAM_URL is lower than the ids of the facebook and vkontakte rows.
        ProfileItemEditable profileItemInstagramEditable = new ProfileItemEditable(AppConst.PROFILE_GROUP_CONTACTS,
                TextHelper.emptyIfNull(sStringHashMap.get(R.string.profile_contacts)),
                AppConst.PROFILE_ITEM_ID_INSTAGRAM_URL,
                sStringHashMap.get(R.string.profile_instagram),
                sStringHashMap.get(R.string.profile_add_instagram),
                mUser.getInstagramUrl());
        profileItemInstagramEditable.setShowBottomLine(false);
        items.add(profileItemInstagramEditable);

        // The password row always starts with an empty value, so the stored password is never
        // placed in the list; R.string.password serves as both section title and label.
        items.add(new ProfileItemEditable(AppConst.PROFILE_GROUP_PASSWORD,
                TextHelper.emptyIfNull(sStringHashMap.get(R.string.password)),
                AppConst.PROFILE_ITEM_ID_PASSWORD,
                sStringHashMap.get(R.string.password),
                sStringHashMap.get(R.string.profile_password),
                ""));

        // The list goes out only through this event, together with the callerId given to the
        // constructor.
        new ProfileDataListPrepared(items, callerId).post();
    }

    /**
     * Same cache rule as the manager list: load the text only when the entry is missing or empty.
     */
    private void checkStringCache(Resources resources, int resId) {
        if (TextUtils.isEmpty(sStringHashMap.get(resId))) {
            sStringHashMap.put(resId, resources.getString(resId));
        }
    }

}
