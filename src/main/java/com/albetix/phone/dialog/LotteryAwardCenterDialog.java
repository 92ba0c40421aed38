/*
 * Shows one award amount in a borderless dialog and reports its end through its own listener
 * exactly once. Callers set the money and the listener before show(). Then onCreateDialog inflates
 * the view, wires the tap and schedules the timed close on mHandler. Every way of closing funnels
 * into onDismiss, which drops pending handler work and calls notifyDismiss. If the host has
 * already saved its state, show() skips the dialog and only posts the notice.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;

/**
 * An award won in the full-screen game: the amount, closed by a tap or after 3 s. Its own
 * OnDismissListener hears every dismiss (the game shows its next award then).
 */
public class LotteryAwardCenterDialog extends DialogFragment {

    private static final long SHOW_TIME = 3000;

    public interface OnDismissListener {
        void onDismiss();
    }

    /**
     * The one handler carries both the delayed close and the deferred notice, so clearing it in
     * onDismiss cancels whichever is still waiting.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private String mMoney;
    private OnDismissListener mOnDismissListener;

    public void setMoney(String money) {
        mMoney = money;
    }

    public void setOnDismissListener(OnDismissListener onDismissListener) {
        mOnDismissListener = onDismissListener;
    }

    /** After the host saved its state nothing is shown: the award counts as dismissed at once. */
    @Override
    public void show(@NonNull FragmentManager manager, String tag) {
        if (manager.isStateSaved()) {
            // The notice is posted rather than called, so the listener runs after show() has
            // returned to the caller.
            mHandler.post(this::notifyDismiss);
            return;
        }
        super.show(manager, tag);
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_lottery_award, null);
        ((TextView) root.findViewById(R.id.tvAwardMoney)).setText(WordUtil.getString(R.string.fs_award_money, mMoney));
        root.setOnClickListener(v -> dismissAllowingStateLoss());
        Dialog dialog = new Dialog(requireActivity(), R.style.FsDialog);
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(true);
        // The timed close uses the state-loss variant, so it can still run if the host saves its
        // state during the 3000 ms.
        mHandler.postDelayed(this::dismissAllowingStateLoss, SHOW_TIME);
        return dialog;
    }

    @Override
    public void onDismiss(@NonNull DialogInterface dialog) {
        super.onDismiss(dialog);
        // Removing every callback stops a pending timed close from firing after a tap or an
        // outside touch has already closed the dialog.
        mHandler.removeCallbacksAndMessages(null);
        notifyDismiss();
    }

    private void notifyDismiss() {
        OnDismissListener listener = mOnDismissListener;
        // The listener is cleared before it is called, so a second path into notifyDismiss finds
        // null and stays silent.
        mOnDismissListener = null;
        if (listener != null) {
            listener.onDismiss();
        }
    }
}
