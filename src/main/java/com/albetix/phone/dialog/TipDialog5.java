/*
 * Shows a cancelable two-button tip at 80% of the screen width, filled from values set before it
 * is shown. The setters only store the strings and the listener, and onCreateDialog copies them
 * into the layout once, so changing them after the dialog is built changes nothing on screen. Each
 * button only forwards its tap to the listener and does not dismiss the dialog itself.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albetix.phone.R;

/** A tip with a title, a message and two buttons, each reported to the listener. */
public class TipDialog5 extends AbsDialogFragment {

    private String mTitle;
    private String mContact;
    private String mLeft;
    private String mRight;
    /**
     * May stay null; taps are then ignored.
     */
    private onClickListener mOnClickListener;

    public interface onClickListener {
        void onLeft();

        void onRight();
    }

    public void setTitle(String title) {
        mTitle = title;
    }

    public void setContact(String contact) {
        mContact = contact;
    }

    public void setLeft(String left) {
        mLeft = left;
    }

    public void setRight(String right) {
        mRight = right;
    }

    public void setmOnClickListener(onClickListener listener) {
        mOnClickListener = listener;
    }

    @Override
    public int getLayoutId() {
        return R.layout.dialog_tip5;
    }

    @Override
    public boolean canCancel() {
        return true;
    }

    @Override
    public int getDialogStyle() {
        return R.style.FsDialog;
    }

    @Override
    public void setWindowAttributes(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        // 80% of the display width, e.g. a 1080 px wide display gives 864 px; the height follows
        // the content.
        params.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.8f);
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Dialog dialog = super.onCreateDialog(savedInstanceState);
        ((TextView) mRootView.findViewById(R.id.tip_title)).setText(mTitle);
        ((TextView) mRootView.findViewById(R.id.tip_content)).setText(mContact);
        TextView left = mRootView.findViewById(R.id.tip_left);
        TextView right = mRootView.findViewById(R.id.tip_right);
        // A text that was never set is null, which a TextView shows as empty.
        left.setText(mLeft);
        right.setText(mRight);
        // The listener is read at tap time, so one set after the dialog is created is still used.
        left.setOnClickListener(v -> {
            if (mOnClickListener != null) mOnClickListener.onLeft();
        });
        right.setOnClickListener(v -> {
            if (mOnClickListener != null) mOnClickListener.onRight();
        });
        return dialog;
    }
}
