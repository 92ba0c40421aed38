package com.albetix.phone.fragment;

import android.content.Context;
import android.os.SystemClock;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.fragment.app.Fragment;

/** Base of the app's pages: a click debounce and hiding the soft keyboard. */
public class BaseFragment extends Fragment {

    private static final long CLICK_INTERVAL = 1000;
    private long mLastClickTime = -1;

    /** True when a click comes within a second of the last one taken: the caller ignores it. */
    protected boolean noMoreClick2() {
        long now = SystemClock.elapsedRealtime();
        if (mLastClickTime >= 0 && now - mLastClickTime < CLICK_INTERVAL) {
            return true;
        }
        mLastClickTime = now;
        return false;
    }

    protected void hideKeyboard(View view) {
        if (view == null || getContext() == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }
}
