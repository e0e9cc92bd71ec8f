/*
 * Lets the user edit or delete their profile and set or remove an avatar. A ProfileFragment tagged
 * TAG_EDIT_MODE is added on resume if none exists, and the toolbar's Save item is passed on to it.
 * A cropped image arrives through onActivityResult, is checked for being empty or too large, and
 * then goes to ProfileManager. Avatar upload and delete follow the same order: require an API
 * token, then network, then post progress and FAB events. The onEventMainThread handlers receive
 * posted events: they delete the avatar, show errors or finish this screen.
 */
package ru.dortalia.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;

import com.theartofdev.edmodo.cropper.CropImage;

import java.io.File;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.data.KeyValueError;
import ru.dortalia.data.ProfileManager;
import ru.dortalia.dialog.WarningDialog;
import ru.dortalia.event.DismissWarningDialog;
import ru.dortalia.event.FinishActivityEvent;
import ru.dortalia.event.ShowErrorSnack;
import ru.dortalia.event.bid.ShowErrorEventActivity;
import ru.dortalia.event.profile.AvatarShouldDelete;
import ru.dortalia.event.profile.ProfileHideShowFab;
import ru.dortalia.event.profile.ProfileHideShowProgress;
import ru.dortalia.fragments.ProfileFragment;
import ru.dortalia.pref.PrefWrapper;
import ru.dortalia.runnable.DeleteProfile;
import ru.dortalia.runnable.StarterLoginActivity;
import ru.dortalia.util.NetworkHelper;

public class ProfileActivity extends BaseActivity {
	private static final String TAG = ProfileActivity.class.getSimpleName();

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_profile;
	}

	@Override
	protected String getToolbarTitle() {
		return getResources().getString(R.string.profile_title);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.activity_profile_edit_profile_fragment, menu);
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(@NonNull MenuItem item) {
		int id = item.getItemId();
		// Delete asks for confirmation first; the account is only deleted from the dialog's
		// confirm button.
		if (id == R.id.menu_action_fragment_profile_delete) {
			startDeleteProfile();
			return true;
		} else if (id == R.id.menu_action_fragment_profile_save) {
			// If no edit fragment is attached, the Save click is still consumed and nothing is
			// saved.
			final Fragment profileFragment = getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG_EDIT_MODE);
			if (profileFragment != null) {
				 ((ProfileFragment) profileFragment).save();
			}
			return true;
		}
		return super.onOptionsItemSelected(item);
	}


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The tag lookup keeps a fragment restored by the framework, or one added on an earlier
		// resume (for example before the crop screen opened), from being replaced by a fresh one.
		if (getProfileFragment() == null) {
			showProfileFragment();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private Fragment getProfileFragment() {
		return getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG_EDIT_MODE);
	}

	private void showProfileFragment() {
		final Fragment profileFragment = getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG_EDIT_MODE);
		if (profileFragment != null) {
			return;
		}
		FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
		// The argument true is passed to the fragment on every add, and the tag is what every
		// later lookup in this class searches for.
		transaction.replace(R.id.container_main, ProfileFragment.newInstance(true), ProfileFragment.TAG_EDIT_MODE);
		transaction.setTransition(FragmentTransaction.TRANSIT_NONE);
		transaction.commit();
	}

	private void hideProfileFragment() {
		// A removal is committed only while resumed; otherwise the call does nothing.
		if (!isResumedState()) {
			return;
		}
		final Fragment profileFragment = getSupportFragmentManager().findFragmentByTag(ProfileFragment.TAG_EDIT_MODE);
		if (profileFragment != null) {
			getSupportFragmentManager().beginTransaction().remove(profileFragment).commit();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
			case CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE:
				CropImage.ActivityResult activityResult = CropImage.getActivityResult(data);
				// Each failed check shows a snack and breaks, so uploadAvatar runs only for a file
				// that exists, is not empty and is at most the limit.
				if (resultCode == Activity.RESULT_OK) {
					Uri uri = activityResult.getUri();
					if (uri == null) {
						showSnackError(R.string.error_photo_failed);
						break;
					}
					String path = uri.getPath();
					if (TextUtils.isEmpty(path)) {
						showSnackError(R.string.error_photo_failed);
						break;
					}
					File file = new File(path);
					if (!file.exists()  || file.length() == 0) {
						showSnackError(R.string.error_photo_failed);
						break;
					}
					// 8 MB upload limit
					if (file.length() > 8388608L) {
						showSnackError(R.string.error_photo_too_big);
						break;
					}
					uploadAvatar(file);
				} else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
					activityResult.getError();
					showSnackError(R.string.error_photo_failed);
				}
				break;
			default:
				break;
		}
	}

	private void uploadAvatar(File file) {
		// With no token, the login screen is started 100 ms later and no upload is made.
		String apiToken = PrefWrapper.getInstance().getApiToken();
		if (TextUtils.isEmpty(apiToken)) {
			App.getInstance().getUiHandler().postDelayed(new StarterLoginActivity(), 100);
			return;
		}
		if (!NetworkHelper.isInternetAvailable(this)) {
			showSnackError(R.string.warning_no_internet);
			return;
		}
		// The progress and FAB events are delayed 250 ms and are posted before the upload call.
		new ProfileHideShowProgress(true).postDelayed(250);
		new ProfileHideShowFab(false).postDelayed(250);

		ProfileManager.uploadAvatar(file, apiToken);
	}

	private void deleteAvatar() {
		String apiToken = PrefWrapper.getInstance().getApiToken();
		if (TextUtils.isEmpty(apiToken)) {
			App.getInstance().getUiHandler().postDelayed(new StarterLoginActivity(), 100);
			return;
		}
		if (!NetworkHelper.isInternetAvailable(this)) {
			showSnackError(R.string.warning_no_internet);
			return;
		}
		new ProfileHideShowProgress(true).postDelayed(250);
		new ProfileHideShowFab(false).postDelayed(250);

		// Same checks and UI order as uploadAvatar, so the progress and FAB events are posted only
		// when a request is actually sent.
		ProfileManager.deleteAvatar(apiToken);
	}

	/**
	 * Avatar removal starts only from this event, never from this activity's menu.
	 */
	public void onEventMainThread(AvatarShouldDelete event) {
		deleteAvatar();
	}

	private void startDeleteProfile() {
		WarningDialog warningDialog = new WarningDialog(
				this,
				getResources().getString(R.string.event_warning_title),
				getResources().getString(R.string.profile_warning_text),
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						new DismissWarningDialog().post();
					}
				},
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						continueDeleteProfile();
					}
				},
				null);
		warningDialog.show();
	}

	private void continueDeleteProfile() {
		new DismissWarningDialog().post();
		// The dialog is dismissed through an event before the DeleteProfile work is started.
		new DeleteProfile().exec();
	}

	public void onEventMainThread(ShowErrorSnack event) {
		// Errors that arrive while the screen is not resumed are dropped, not queued.
		if (isResumedState()) {
			showSnackError(event.getErrorMessStringId());
		}
	}

	public void onEventMainThread(ShowErrorEventActivity event) {
		// Progress is hidden even when no message follows.
		new ProfileHideShowProgress(false).postDelayed(50);

		String errorStr = "";
		// Each error's value is followed by a newline, so errors "a" and "b" give "a\nb\n". An
		// empty list gives an empty string, and no snack is shown.
		for (KeyValueError error : event.getResponseError().getErrors()) {
			errorStr += error.getValue();
			errorStr += "\n";
		}
		if (TextUtils.isEmpty(errorStr)) {
			return;
		}
		showSnackError(errorStr);
	}

	@Override
	public void onEventMainThread(FinishActivityEvent event) {
		// The class must match exactly, so an event naming a superclass or a subclass does not
		// finish this screen.
		if (event.getClazz() == getClass()) {
			finish();
		}
	}
}
