package com.albetix.phone.dialog;

import com.google.android.material.bottomsheet.BottomSheetDialogFragment;

/**
 * Base of the app's bottom sheets: Material's BottomSheetDialogFragment, whose dialog holds the
 * content in design_bottom_sheet under a BottomSheetBehavior. Subclasses give the style and view.
 */
public class BaseBottomSheetDialogFragment extends BottomSheetDialogFragment {
}
