/*
 * Asks for a chip amount in a borderless dialog and reports the result through the callback.
 * Cancel calls onCancel and closes. Confirm trims the text, treats empty as 0, and rejects
 * anything not above zero with a toast while the dialog stays open. The callback lives only in a
 * field set by showDialog, so a dialog recreated by the system has none and its buttons just close
 * it.
 */
package com.albetix.phone.dialog;

import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentManager;

import com.albetix.phone.R;
import com.albetix.phone.utils.WordUtil;
import com.hjq.toast.ToastUtils;

/**
 * Asks for the amount of the editable chip: confirm hands a whole amount above 0 to the callback.
 */
public class NewBetDialog extends DialogFragment {

    public interface ClickCallback {
        void onConfirm(int amount);

        void onCancel();
    }

    /**
     * It is null when the fragment was created any way other than through showDialog.
     */
    private ClickCallback mCallback;

    public static void showDialog(ClickCallback callback, FragmentManager manager) {
        NewBetDialog dialog = new NewBetDialog();
        dialog.mCallback = callback;
        dialog.show(manager, "NewBetDialog");
    }

    @NonNull
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View root = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_new_bet, null);
        Dialog dialog = new Dialog(requireActivity(), R.style.FsDialog);
        dialog.setContentView(root);
        EditText etAmount = root.findViewById(R.id.etAmount);
        root.findViewById(R.id.tvAmountCancel).setOnClickListener(v -> {
            if (mCallback != null) {
                mCallback.onCancel();
            }
            dismiss();
        });
        root.findViewById(R.id.tvAmountConfirm).setOnClickListener(v -> {
            String text = etAmount.getText().toString().trim();
            // Empty input counts as 0, so it falls into the rejection below rather than the parse.
            int amount = TextUtils.isEmpty(text) ? 0 : Integer.parseInt(text);
            // Zero or a negative number keeps the dialog open, so the user can correct the amount.
            if (amount <= 0) {
                ToastUtils.show(WordUtil.getString(R.string.fs_amount_invalid));
                return;
            }
            // The dialog closes after a valid amount even when no callback is set.
            if (mCallback != null) {
                mCallback.onConfirm(amount);
            }
            dismiss();
        });
        return dialog;
    }
}
