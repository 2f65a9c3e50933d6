/*
 * Holds the view and callback passed to onShowCustomView. onHideCustomView clears both and calls
 * the saved callback, and does nothing while no view is held, so a second hide has no effect.
 */
package com.dorlebex.sdk.api.ui_views.web_view_clients;

import android.view.View;
import android.webkit.WebChromeClient;

/**
 * Keeps the custom (full-screen video) view that the page shows, until it is hidden.
 */
public class DorlebexWebChromeClient extends WebChromeClient {
    private View mCustomView;
    private CustomViewCallback mCustomViewCallback;

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        mCustomView = view;
        mCustomViewCallback = callback;
    }

    @Override
    public void onHideCustomView() {
        if (mCustomView == null) {
            return;
        }
        // The callback is copied to a local before the fields are cleared, so both fields are
        // already null when onCustomViewHidden runs.
        CustomViewCallback callback = mCustomViewCallback;
        mCustomView = null;
        mCustomViewCallback = null;
        callback.onCustomViewHidden();
    }
}
