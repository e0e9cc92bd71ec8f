package ru.dortalia.activity;

import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.snackbar.Snackbar;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import java.util.Objects;

import ru.dortalia.App;
import ru.dortalia.R;
import ru.dortalia.States;
import ru.dortalia.asynctask.PrimaryLoadingTask;
import ru.dortalia.data.handshake.Handshake;
import ru.dortalia.data.handshake.HandshakeRepository;
import ru.dortalia.event.DoFinish;
import ru.dortalia.event.main.LogoutEvent;
import ru.dortalia.runnable.StarterLoginActivity;
import ru.dortalia.runnable.StarterMainActivity;
import ru.dortalia.util.StaticLogger;

public class SplashActivity extends BaseActivity {
	private static final String TAG = SplashActivity.class.getSimpleName();
	private static final boolean IS_SHOW_ERROR = false;

	private static boolean mHasBeenCreated = false;

	public static boolean hasBeenCreated() {
		return mHasBeenCreated;
	}

	private View rootView;

	@Override
	protected int getContentViewResId() {
		return R.layout.activity_splash;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Set before the root view check, so the flag is true even if the activity finishes at
		// once.
		mHasBeenCreated = true;

		rootView = findViewById(R.id.activity_splash_root_layout);
		// Without the root view no snackbar can be shown, so the splash closes instead of failing
		// later.
		if (rootView == null) {
			finish();
			return;
		}

		ImageView logo = findViewById(R.id.logo);
		if (App.getInstance().isSplashLogoEnabled()) {
			logo.setImageResource(R.drawable.img_splash_logo);
			logo.setVisibility(View.VISIBLE);
		} else {
			logo.setVisibility(View.GONE);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// The dynamic link result is only logged; the listeners are tied to this activity so they
		// stop when it is destroyed.
		FirebaseDynamicLinks.getInstance()
				.getDynamicLink(getIntent())
				.addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
					@Override
					public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
						// Get deep link from result (may be null if no link is found)
						Uri deepLink = null;
						if (pendingDynamicLinkData != null) {
							deepLink = pendingDynamicLinkData.getLink();
						}

						StaticLogger.debug(TAG, "getDynamicLink:onSuccess", deepLink != null ? deepLink.toString() : deepLink);
					}
				})
				.addOnFailureListener(this, new OnFailureListener() {
					@Override
					public void onFailure(@NonNull Exception e) {
						StaticLogger.debug(TAG, "getDynamicLink:onFailure", e);
					}
				});


		// While primary loading is already running, resuming must not start a second handshake and
		// loading task.
		if(States.sInPrimaryLoadingProcess) {
			return;
		}
		startHandshakeLoading();
	}


	private void startHandshakeLoading() {
		// Marked as running from the handshake on, so a resume before the loading task starts
		// begins no second one.
		States.sInPrimaryLoadingProcess = true;
		App.getInstance().getServiceContainer().getHandshakeRepository().any(new HandshakeRepository.Observer() {
			@Override
			public void onSuccess(Handshake data) {
				startLoading();
			}

			@Override
			public void onFailure(Throwable throwable) {
				// A handshake failure offers retry of the handshake itself, not of the loading
				// task; a later resume may start it again as well.
				States.sInPrimaryLoadingProcess = false;
				showError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startHandshakeLoading();
					}
				});
			}
		});
	}

	private void startLoading() {
		States.sInPrimaryLoadingProcess = true;
		new PrimaryLoadingTask().executeOnThreadCustomExecutor((Void) null);
	}

	private void continueLoading() {
		// Still marked as running until the next screen starts, so a resume during the delay
		// starts no second loading.
		States.sInPrimaryLoadingProcess = true;
		App.getInstance().getUiHandler().postDelayed(new Runnable() {
			@Override
			public void run() {
				States.sInPrimaryLoadingProcess = false;
				// The next screen is chosen by whether a user is stored; with none, the analytics
				// user id is cleared on the way to login.
				if (App.getInstance().getServiceContainer().getUserRepository().get() != null) {
					new StarterMainActivity().run();
				} else {
					new StarterLoginActivity().run();
					App.getInstance().getServiceContainer().getAnalytics().setUserId(null);
				}
				finish();
			}
		}, 1000);
	}


	@Override
	public void onEventMainThread(LogoutEvent event) {
	}

	public void onEventMainThread(DoFinish event) {
		// The loading flag is cleared first, so after a failure a later resume can start loading
		// again; continueLoading marks it as running until the next screen starts.
		States.sInPrimaryLoadingProcess = false;
		if (event != null) {
			// Status codes 0 and 2 both continue; any other code shows a retry that restarts only
			// the loading task.
			if(event.getStatusCode() == 0) {
				continueLoading();
			} else if(event.getStatusCode() == 2) {
				continueLoading();
			} else {
				showError(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						startLoading();
					}
				});
			}
		} else {
			// A null event just closes the splash unless it is already finishing.
			if (!isFinishing()) {
				finish();
			}
		}
	}

	private void showError(final View.OnClickListener onRetryListener) {
		View parent = getSnackbarView();
		// The error stays until the user taps retry, since loading cannot go on without it.
		Snackbar snackbar = Snackbar.make(parent, R.string.connection_error, Snackbar.LENGTH_INDEFINITE)
				.setAction(R.string.retry, onRetryListener)
				.setActionTextColor(getResources().getColor(R.color.white));
		snackbar.show();
	}

	@Override
	protected View getSnackbarView() {
		Objects.requireNonNull(rootView);
		return rootView;
	}

	@Override
	public void finish() {
		super.finish();
	}
}
