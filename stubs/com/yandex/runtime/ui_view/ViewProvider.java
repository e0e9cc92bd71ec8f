// A stand-in for the Yandex MapKit runtime class of the same name, which no registry serves.
package com.yandex.runtime.ui_view;

import android.view.View;

public class ViewProvider {
    private final View mView;

    public ViewProvider(View view) {
        mView = view;
    }

    public View getView() {
        return mView;
    }
}
