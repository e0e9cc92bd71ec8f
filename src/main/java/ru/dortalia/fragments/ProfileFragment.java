/*
 * Shows the user's profile as a sectioned list, read-only or editable depending on a launch
 * argument, and sends edited fields back for saving. onCreateView registers on the default
 * EventBus, builds the list with sticky headers and asks the user repository for the profile,
 * which goes to ProfileManager.prepareProfileDataList; the finished list comes back later as a
 * ProfileDataListPrepared event tagged with this fragment's hashCode. Picking an institute,
 * faculty, program or group starts a PrepareProfileDataList rebuild with the lower levels of that
 * hierarchy reset to 0. save() gathers edited fields into an UpdateFieldsProfile job and asks for
 * confirmation first when the group is empty. EventBus registration ends in onDestroyView, so
 * events reach the fragment only while its view exists.
 */
package ru.dortalia.fragments;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.timehop.stickyheadersrecyclerview.StickyRecyclerHeadersDecoration;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.adapter.ProfileAdapter;
import ru.dortalia.consts.AppConst;
import ru.dortalia.data.Faculty;
import ru.dortalia.data.Group;
import ru.dortalia.data.ProfileManager;
import ru.dortalia.data.Program;
import ru.dortalia.data.handshake.HandshakeManager;
import ru.dortalia.data.profile.ProfileItemAdditionalAttribute;
import ru.dortalia.data.profile.ProfileItemSelect;
import ru.dortalia.data.profile.User;
import ru.dortalia.data.profile.UserRepository;
import ru.dortalia.dialog.WarningDialog;
import ru.dortalia.event.DismissWarningDialog;
import ru.dortalia.event.main.ChangeTextBar;
import ru.dortalia.event.main.LogoutEvent;
import ru.dortalia.event.profile.ProfileDataChangedInAdapter;
import ru.dortalia.event.profile.ProfileDataListPrepared;
import ru.dortalia.event.profile.ProfileHideShowProgress;
import ru.dortalia.event.profile.ProfileUpdated;
import ru.dortalia.interfaces.IProfileData;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.runnable.PrepareProfileDataList;
import ru.dortalia.runnable.UpdateFieldsProfile;
import ru.dortalia.util.TextHelper;
import ru.dortalia.view.ProgressView;

public class ProfileFragment extends BaseFragment {

	public static final String TAG_VIEW_MODE = ProfileFragment.class.getSimpleName() + "_ViewMode";
	public static final String TAG_EDIT_MODE = ProfileFragment.class.getSimpleName() + "_EditMode";
    /**
     * Argument key written by newInstance; when the fragment has no arguments, mIsInEditMode keeps
     * its default false, which is view mode.
     */
    private static final String KEY_IS_IN_EDIT_MODE = "KEY_IS_IN_EDIT_MODE";

	private RecyclerView mList;

	private ProfileAdapter mAdapter;

	private ProgressView mProgress;

	/**
	 * Set once per view from the arguments in onCreateView. It decides whether the adapter allows
	 * editing, whether the title bar is updated, how the list is prepared, and whether save() does
	 * anything.
	 */
	private boolean mIsInEditMode;

    /**
     * Latest profile, from the repository callback or a ProfileUpdated event. The select-change
     * handler rebuilds the list from it, and onDestroyView clears it.
     */
    private User mProfile;

	/**
	 * The mode goes into the fragment arguments rather than a field, so it is read back whenever
	 * onCreateView runs again.
	 */
	public static ProfileFragment newInstance(boolean isInEditMode) {
		ProfileFragment fragment = new ProfileFragment();
		Bundle args = new Bundle();
		args.putBoolean(KEY_IS_IN_EDIT_MODE, isInEditMode);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// greenrobot EventBus rejects registering the same subscriber twice, so registration is
		// checked first.
		if (!EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().register(this);

		if (getArguments() != null) {
			mIsInEditMode = getArguments().getBoolean(KEY_IS_IN_EDIT_MODE, false);
		}

		final View rootView = inflater.inflate(R.layout.fragment_profile, container, false);

		mList = rootView.findViewById(R.id.fragment_profile_list);
		mProgress = rootView.findViewById(R.id.fragment_profile_progress);

		mList.setHasFixedSize(true);
		mList.setLayoutManager(new LinearLayoutManager(getContext(),
				RecyclerView.VERTICAL, false));
		mAdapter = new ProfileAdapter(getContext());
        mAdapter.setInEditMode(mIsInEditMode);
		mList.setAdapter(mAdapter);

		// The sticky-header decoration caches header views. The observer clears that cache
		// whenever the adapter reports a full change, such as the notifyDataSetChanged in the
		// ProfileDataChangedInAdapter handler; range-only notifications do not reach onChanged.
		final StickyRecyclerHeadersDecoration headersDecor = new StickyRecyclerHeadersDecoration(mAdapter);
		mList.addItemDecoration(headersDecor);
		mAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
			@Override
			public void onChanged() {
				headersDecor.invalidateHeaders();
			}
		});

		// Only view mode changes the title bar text.
		if (!mIsInEditMode) {//update header for view mode
			new ChangeTextBar(R.string.profile_drawer).post();
		}

        // The profile is not shown here directly. The callback stores it and passes it to
        // ProfileManager with this instance's hashCode as caller id, and the prepared rows arrive
        // in the ProfileDataListPrepared handler. A failure shows the throwable's localized
        // message.
        App
            .getInstance()
            .getServiceContainer()
            .getUserRepository()
            .any(new UserRepository.Observer() {

                @Override
                public void onSuccess(User profile) {
                    super.onSuccess(profile);

                    mProfile = profile;
                    ProfileManager.prepareProfileDataList(profile, mIsInEditMode, ProfileFragment.this.hashCode());
                }

                @Override
                public void onFailure(Throwable throwable) {
                    super.onFailure(throwable);

                    showErrorToUser(throwable.getLocalizedMessage());
                }
            });
        // The progress view is hidden right after the request is made, whatever its outcome.
        hideProgress();

        // One bundle feeds two events: the standard screen_view and a screen-specific custom
        // event.
        Bundle bundle = new Bundle();
        bundle.putString(FirebaseAnalytics.Param.SCREEN_NAME, "Profile Screen");
        bundle.putString(FirebaseAnalytics.Param.SCREEN_CLASS, "ProfileFragment");
        App.getInstance().getServiceContainer().getAnalytics()
            .logEvent(FirebaseAnalytics.Event.SCREEN_VIEW, bundle);
        App.getInstance().getServiceContainer().getAnalytics()
            .logEvent("screen_view_profile", bundle);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();
		// Asks the activity to rebuild its options menu every time this fragment resumes.
		if ((getActivity() != null)) {
			getActivity().invalidateOptionsMenu();
		}
	}

    /**
     * A null profile in the event is treated as a failed update and shown as an error. Otherwise
     * the new profile replaces mProfile and the list is prepared again with this instance's id.
     */
    public void onEventMainThread(ProfileUpdated event) {
        if (event.getProfile() == null) {
            showErrorToUser(R.string.error);
        } else {
            mProfile = event.getProfile();
            ProfileManager.prepareProfileDataList(event.getProfile(), mIsInEditMode, hashCode());
        }
    }

	public void onEventMainThread(ProfileDataListPrepared event) {
		// Prepared lists are posted to every subscriber. The caller id is the hashCode given when
		// the list was requested, so when a view-mode and an edit-mode fragment both exist, each
		// keeps only its own list.
		if (event.getCallerId() != hashCode()) return;
		mAdapter.setData(event.getDataList());
	}

	public void onEventMainThread(ProfileItemSelect.ValueHasBeenChanged event) {
		//prepare data
		PrepareProfileDataList job = new PrepareProfileDataList(mProfile, hashCode());
		ProfileItemSelect item = event.getItem();
		// All four ids start at 0, so an item that matches no branch, or an id the handshake
		// cannot find, rebuilds with no selection. The event value must be a decimal id:
		// emptyIfNull turns null into empty text, and Integer.parseInt rejects that with
		// NumberFormatException.
		job.setInstituteId(0);
		job.setFacultyId(0);
		job.setProgramId(0);
		job.setGroupId(0);
		final String strVal = TextHelper.emptyIfNull(event.getValue());
		// Choosing an institute keeps only that institute. Every faculty, program and group below
		// it is cleared.
		if (item.getId() == AppConst.PROFILE_ITEM_ID_INSTITUTE) {
			job.setInstituteId(Integer.parseInt(strVal));
			job.setFacultyId(0);
			job.setProgramId(0);
			job.setGroupId(0);
		} else if (item.getId() == AppConst.PROFILE_ITEM_ID_FACULTY) {
			int facultyId = Integer.parseInt(strVal);
			// For a lower level, the parent ids come from the handshake record, so the chain stays
			// consistent. For example, faculty 12 whose record has institute 3 gives institute 3,
			// faculty 12, program 0 and group 0.
			Faculty faculty = HandshakeManager.getHandshake().getFacultyById(facultyId);
			if (faculty != null) {
				job.setInstituteId(faculty.getInstituteId());
				job.setFacultyId(facultyId);
				job.setProgramId(0);
				job.setGroupId(0);
			}
		} else if (item.getId() == AppConst.PROFILE_ITEM_ID_PROGRAM) {
			int programId = Integer.parseInt(strVal);
			Program program = HandshakeManager.getHandshake().getProgramById(programId);
			if (program != null) {
				job.setInstituteId(program.getInstituteId());
				job.setFacultyId(program.getFacultyId());
				job.setProgramId(program.getId());
				job.setGroupId(0);
			}
		} else if (item.getId() == AppConst.PROFILE_ITEM_ID_GROUP_ID) {
			int groupId = Integer.parseInt(strVal);
			Group group = HandshakeManager.getHandshake().getGroupById(groupId);
			if (group != null) {
				job.setInstituteId(group.getInstituteId());
				job.setFacultyId(group.getFacultyId());
				job.setProgramId(group.getProgramId());
				job.setGroupId(group.getId());
			}
		}

		// The rebuilt list comes back as a ProfileDataListPrepared event carrying this instance's
		// hashCode.
		job.exec();
	}

	/**
	 * Background jobs post this event to toggle the progress view, which is shown while a save
	 * runs.
	 */
	public void onEventMainThread(ProfileHideShowProgress event) {
		if (event.isShow()) {
			showProgress();
		} else {
			hideProgress();
		}
	}

	private void hideProgress() {
		mProgress.setVisibility(View.GONE);
	}

	private void showProgress() {
		mProgress.setVisibility(View.VISIBLE);
	}

	/**
	 * Adapter items were changed in place. The full refresh also invalidates the sticky headers
	 * through the observer set up in onCreateView.
	 */
	public void onEventMainThread(ProfileDataChangedInAdapter event) {
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onDestroyView() {
		// Undoes the registration from onCreateView, releases the adapter and drops the cached
		// profile.
		if (EventBus.getDefault().isRegistered(this))
			EventBus.getDefault().unregister(this);
		if (mAdapter != null) {
			mAdapter.close();
		}
        mProfile = null;
		super.onDestroyView();
	}

	/**
	 * Does nothing in view mode. Without an API token it posts LogoutEvent and sends nothing.
	 */
	public void save() {
		if (!mIsInEditMode) return;

		if (TextUtils.isEmpty(PrefWrapper.getInstance().getApiToken())) {
			new LogoutEvent().post();
			return;
		}

		// Works on the adapter's current rows. A null or empty list ends the save quietly.
		ArrayList<IProfileData> updatedFields = mAdapter.getData();
		if (updatedFields == null || updatedFields.isEmpty()) {
			return;
		}

		Map<String, String> attributes = new HashMap<>();
		ArrayList<IProfileData> fields = new ArrayList<>();

		// Each value stays null unless an edited field with its id is found; only those values are
		// passed to the job.
		String lastName = null;
		String firstName = null;
		String email = null;
		String password = null;
		String middleName = null;
		Integer isMemberOfTradeUnion = null;
		String birthday = null;
		String phone = null;
		String facebookUrl = null;
		String vkontakteUrl = null;
		String instagramUrl = null;
		Integer groupId = null;

		for (final IProfileData field : updatedFields) {
			if (field == null) continue;

			// The group field is read even when it was not edited, and empty text counts as 0.
			// groupId is set only if the field was edited or is empty. An unedited "57" leaves it
			// null, while an unedited empty value gives 0 and triggers the warning below.
			if (field.getId() == AppConst.PROFILE_ITEM_ID_GROUP_ID) {
				Integer id = TextHelper.isNotEmpty(field.getValue())
						? Integer.parseInt(field.getValue()) : 0;
				if (field.isEdited() || id == 0) {
					groupId = id;
				}
			} else {
				// All other fields count only when the user edited them.
				if (!field.isEdited() && field.getId() != AppConst.PROFILE_ITEM_ID_GROUP_ID) continue;

				fields.add(field);

				if (field.getId() == AppConst.PROFILE_ITEM_ID_LAST_NAME) {
					lastName = field.getValue();
				} else if (field.getId() == AppConst.PROFILE_ITEM_ID_FIRST_NAME) {
					firstName = field.getValue();
				} else if (field.getId() == AppConst.PROFILE_ITEM_ID_MIDDLE_NAME) {
					middleName = field.getValue();
				} else if (field.getId() == AppConst.PROFILE_ITEM_ID_BIRTHDAY) {
					birthday = field.getValue();
				} else if (field.getId() == AppConst.PROFILE_ITEM_ID_PASSWORD) {
					password = field.getValue();
				} else if (field.getId() == AppConst.PROFILE_ITEM_ID_EMAIL) {
					email = field.getValue();
				} else if (field.getId() == AppConst.PROFILE_ITEM_ID_HEADLINE) {
					// Trade-union membership is stored as "true"/"false" and sent as 1 or 0; any
					// other text parses as false and gives 0.
					isMemberOfTradeUnion = Boolean.parseBoolean(field.getValue()) ? 1 : 0;
				} else if (field.getId() == AppConst.PROFILE_ITEM_ID_PHONE) {
					phone = field.getValue();
				} else if (field.getId() == AppConst.PROFILE_ITEM_ID_FACEBOOK_URL) {
					facebookUrl = field.getValue();
				} else if (field.getId() == AppConst.PROFILE_ITEM_ID_INSTAGRAM_URL) {
					instagramUrl = field.getValue();
				} else if (field.getId() != AppConst.PROFILE_ITEM_ID_GROUP_ID && field.getId() == AppConst.PROFILE_ITEM_ID_VKONTAKTE_URL) {
					vkontakteUrl = field.getValue();
				} else if (field.getId() == AppConst.PROFILE_ITEM_ID_ATTRIBUTE) {
					// Attribute rows are cast to ProfileItemAdditionalAttribute. The map key is
					// the attribute's id and the value is its values joined with commas, so ["a",
					// "b"] is sent as "a,b".
					ProfileItemAdditionalAttribute attribute = (ProfileItemAdditionalAttribute) field;
					attributes.put(attribute.getAttribute().getId(), TextUtils.join(",", attribute.getValues()));
				}
			}
		}

		UpdateFieldsProfile job;
		job = new UpdateFieldsProfile(
			lastName, firstName, middleName,
			email, password,
			isMemberOfTradeUnion, birthday,
			phone, facebookUrl, vkontakteUrl, instagramUrl,
			groupId, attributes,
			true
		);

		// A group id below 1 means no group is chosen, so saving needs confirmation. The first
		// button only dismisses the dialog. The second dismisses it, shows progress and runs the
		// job, which the listener can capture because it is assigned only once.
		if ((groupId != null && groupId < 1)) {
			Context context = getContext();
			// Throws NullPointerException before any dialog is built if the fragment has no
			// context.
			Objects.requireNonNull(context);
			new WarningDialog(
				context,
				getResources().getString(R.string.saving),
				getResources().getString(R.string.profile_saving_group_id_is_empty),
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						new DismissWarningDialog().post();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						new DismissWarningDialog().post();
						showProgress();
						job.exec();
					}
				},
				null
			).show();
		} else {
			// With a valid group, or no group change at all, the job runs at once and progress is
			// shown.
			job.exec();
			showProgress();
		}
	}
}
