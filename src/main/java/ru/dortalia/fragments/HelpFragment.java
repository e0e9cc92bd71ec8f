/*
 * Help screen that shows a bundled HTML asset in a WebView with JavaScript enabled. It posts
 * ChangeTextBar events to set the bar text to the help title when the view is created and back to
 * the app name when it is destroyed. It loads the page on each resume and tears the WebView down
 * with the view. It does not call super.onCreateView, so it is not registered with EventBus.
 */
package ru.dortalia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.dortalia.R;
import ru.dortalia.event.main.ChangeTextBar;

public class HelpFragment extends BaseFragment {
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_help, container, false);

        mWebView = view.findViewById(R.id.fragment_help_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());

        new ChangeTextBar(R.string.help).post();

        return view;
    }

    @Override
    public void onDestroyView() {
        new ChangeTextBar(R.string.app_name).post();

        super.onDestroyView();

        // чистим webView
        if (mWebView != null) {
            // The WebView is detached from its parent before destroy(), and the field is nulled so
            // a pending delayed load can see that it is gone.
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeView(mWebView);
            }
            mWebView.clearHistory();
            mWebView.clearFormData();
            mWebView.removeAllViews();
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        getActivity().invalidateOptionsMenu();

        // The page is loaded again on every resume after a 50 ms delay; the null check skips the
        // load if the view was destroyed in the meantime.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null) {
                    mWebView.loadUrl("file:///android_asset/help.html");
                }
            }
        }, 50);
    }


}
