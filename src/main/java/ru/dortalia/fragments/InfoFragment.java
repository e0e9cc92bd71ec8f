/*
 * Info screen that shows a web page, whose URL comes from Env, in a WebView with JavaScript and
 * file access enabled. The back key walks back through that page history. The title is set once
 * the activity is created. On resume the options menu is invalidated and the page load is
 * scheduled. On view destruction the bar text is reset to the app name, and the WebView is
 * detached and destroyed.
 */
package ru.dortalia.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import ru.dortalia.Env;
import ru.dortalia.R;
import ru.dortalia.event.main.ChangeTextBar;
import ru.dortalia.interfaces.OnBackPressedListener;
import ru.dortalia.util.TextHelper;

public class InfoFragment extends BaseFragment implements OnBackPressedListener {
    private WebView mWebView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_info, container, false);

        mWebView = view.findViewById(R.id.fragment_help_web_view);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // File access is allowed on top of JavaScript, unlike the help screen's WebView.
        mWebView.getSettings().setAllowFileAccess(true);
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient());

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        setActivityTitle(R.string.title_info);
    }

    @Override
    public void onDestroyView() {
        // Only the bar text is reset here; the title was set through the activity in
        // onActivityCreated.
        new ChangeTextBar(R.string.app_name).post();

        super.onDestroyView();

        // чистим webView
        if (mWebView != null) {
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
    public boolean onBackPressed() {
        // An index above 0 means an earlier page exists, so the WebView steps back and true is
        // returned; at the first page, or with nothing loaded, it returns false and does nothing.
        if (mWebView.copyBackForwardList().getCurrentIndex() > 0) {
            mWebView.goBack();
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        if (getActivity() == null) {
            return;
        }

        getActivity().invalidateOptionsMenu();

        final String infoUrl = Env.getInstance().getInfoUrl();

        // With an empty info URL nothing is loaded and the WebView stays blank.
        if (TextHelper.isEmpty(infoUrl)) {
            return;
        }

        // Load is delayed by 50 ms; the null check covers the view being destroyed before the
        // delay ends. A page already loaded stays, with the user's history, when the screen
        // resumes.
        mWebView.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (mWebView != null && mWebView.getUrl() == null) {
                    mWebView.loadUrl(infoUrl);
                }
            }
        }, 50);
    }
}
