/*
 * Shows a web page in a cancelable bottom sheet that spans the full width and 70% of the screen
 * height. onCreateDialog reads the url and title flag from the arguments, wires the close button,
 * enables JavaScript and loads the page. The title bar text follows the page's own title as it
 * arrives. The WebView is kept in a field so onDestroy can destroy it.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albetix.phone.R;

/**
 * A web page in a bottom dialog: the arguments give "web_url" and "web_title_hide" (hides the
 * title bar).
 */
public class WebFragment extends AbsDialogFragment {

    private WebView mWebView;

    @Override
    public int getLayoutId() {
        return R.layout.dialog_web_fragment;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getDialogStyle() {
        return R.style.FsDialog;
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        Bundle args = getArguments();
        // Without arguments or without "web_url" nothing is loaded and the page stays blank; the
        // title bar shows unless the flag is true.
        String url = args == null ? null : args.getString("web_url");
        boolean titleHide = args != null && args.getBoolean("web_title_hide", false);
        mRootView.findViewById(R.id.loWebTitle).setVisibility(titleHide ? View.GONE : View.VISIBLE);
        mRootView.findViewById(R.id.btnWebClose).setOnClickListener(v -> dismiss());
        TextView title = mRootView.findViewById(R.id.tvWebTitle);
        mWebView = mRootView.findViewById(R.id.webView);
        mWebView.getSettings().setJavaScriptEnabled(true);
        // A plain WebViewClient keeps link navigation inside this WebView instead of handing it to
        // another app.
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String t) {
                // The title view is updated even while the title bar is hidden.
                title.setText(t);
            }
        });
        if (url != null) {
            mWebView.loadUrl(url);
        }
        return dialog;
    }

    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        // E.g. a 2000 px tall display gives a 1400 px sheet, pinned to the bottom.
        params.height = (int) (mContext.getResources().getDisplayMetrics().heightPixels * 0.7f);
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    @Override
    public void onDestroy() {
        if (mWebView != null) {
            // mWebView is null only if the dialog was never created.
            mWebView.destroy();
        }
        super.onDestroy();
    }
}
