/*
 * Abstract base activity that, on a TokenHasExpired event, closes the current screen and opens
 * login. Error snacks are anchored on the inherited toolbar view instead of a content view.
 * Connection errors go through showSnackError, so a subclass override of it also changes them.
 */
package ru.dortalia.activity;

import android.os.Bundle;
import android.widget.Toast;

import com.google.android.material.snackbar.Snackbar;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.event.TokenHasExpired;
import ru.dortalia.runnable.StarterLoginActivity;
import ru.dortalia.util.StaticLogger;

public abstract class ToolbarActivity extends BaseActivity {
	protected static final String TAG = ToolbarActivity.class.getSimpleName();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}


	public void onEventMainThread(TokenHasExpired event) {
		StaticLogger.debug(TAG, getClass().getSimpleName(), "onEventMainThread(TokenHasExpired)");
		// The screen finishes first; the login screen is started 100 ms later on the UI handler.
		finish();
		App.getInstance().getUiHandler().postDelayed(new StarterLoginActivity(), 100);
	}

	@Override
	protected void showSnackError(String text) {
		Snackbar.make(toolbar, text, Snackbar.LENGTH_LONG).show();
	}

	protected void showToastNotification(String text) {
		Toast.makeText(this, text, Toast.LENGTH_LONG).show();
	}

	protected void showConnectionErrorSnack() {
		showSnackError(getResources().getString(R.string.connection_error));
	}


}
