/*
 * Shared base for the app's fragments. It subscribes the fragment to the default greenrobot
 * EventBus when its view is created and unsubscribes it when the view is destroyed, and it tracks
 * whether the fragment is between onResume and onPause. Subclasses that want events must call
 * super.onCreateView, and they read the active flag through isFragmentActive() to decide whether
 * to act at once. Error messages go to a long Snackbar on the host activity's toolbar, and the
 * title and theme helpers do nothing, or return null, when no activity or context is attached.
 */
package ru.dortalia.fragments;

import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import com.google.android.material.snackbar.Snackbar;

import de.greenrobot.event.EventBus;

import ru.dortalia.R;

public class BaseFragment extends Fragment {
    /**
     * True only between onResume and onPause; it is cleared before super.onPause runs.
     */
    private boolean isFragmentActive;

    protected Toolbar toolbar;

    protected boolean isFragmentActive() {
        return isFragmentActive;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // The check stops a second onCreateView on the same instance from registering twice, which
        // EventBus rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroyView() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }

        super.onDestroyView();
    }

    /**
     * Gives every subclass at least one onEventMainThread method, so register() succeeds even when
     * a subclass declares no handlers; the private event type is never posted here.
     */
    public void onEventMainThread(FakeEvent event) {

    }

    @Override
    public void onResume() {
        super.onResume();

        isFragmentActive = true;
    }

    @Override
    public void onPause() {
        isFragmentActive = false;

        super.onPause();
    }

    protected void showErrorToUser(int messageResourceId) {
        showErrorToUser(getResources().getString(messageResourceId));
    }

    protected void showErrorToUser(String errorMessage) {
        showSnackError(errorMessage);
    }

    protected void showSnackError(int messageResourceId) {
        showSnackError(getResources().getString(messageResourceId));
    }

    protected void showSnackError(String message) {
        // The toolbar is looked up once from the host activity and then cached; with no toolbar
        // found the message is dropped without any error.
        if (toolbar == null && getActivity() != null) {
            toolbar = getActivity().findViewById(R.id.toolbar);
        }

        if (toolbar != null) {
            Snackbar.make(toolbar, message, Snackbar.LENGTH_LONG).show();
        }
    }

    public void setActivityTitle(int resourceId) {
        if (getActivity() != null) {
            getActivity().setTitle(resourceId);
        }
    }

    public void setActivityTitle(CharSequence title) {
        if (getActivity() != null) {
            getActivity().setTitle(title);
        }
    }

    protected Resources.Theme getContextTheme() {
        if (getContext() != null) {
            return getContext().getTheme();
        } else {
            return null;
        }
    }

    private class FakeEvent {

    }
}
