/*
 * Shows a bottom-sheet dialog holding two record pages in a ViewPager, switched either by tapping
 * one of two tab labels or by swiping, with both paths kept in sync through onTypeChange. show()
 * filters out rapid repeat calls and unusable activities before adding the fragment. onCreateView
 * inflates the layout, posts a peek-height adjustment and then calls main() to wire the views. The
 * back button starts the card's close animation, and the card's close listener dismisses the
 * dialog.
 */
package com.albetix.phone.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomsheet.BottomSheetBehavior;
import com.albetix.phone.R;
import com.albetix.phone.adapter.ViewPagerAdapter;
import com.albetix.phone.custom.RadiusCardView;
import com.albetix.phone.dialog.BaseBottomSheetDialogFragment;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.views.AbsMainChildViewHolder;
import com.albetix.phone.views.LuckyDrawRecordViewPaperHolder;

import java.util.ArrayList;
import java.util.List;

public class LuckyDrawRecordDialog extends BaseBottomSheetDialogFragment {

    public int getLayoutId() {
        return R.layout.dialog_bigluckydrawrecord;
    }


    /**
     * The debounce uses a static timestamp shared by every instance: after a call at 1000 ms, a
     * call at 1500 ms gives 500 < 800 and is dropped. The timestamp is updated before the activity
     * checks, so a call that fails those checks still blocks the next 800 ms.
     */
    public static void show(Context context) {
        long currentTime = System.currentTimeMillis();
        if (currentTime - lastClickTime < CLICK_DELAY) {
            return;
        }
        lastClickTime = currentTime;
        if (!(context instanceof AbsActivity)) {
            return;
        }
        AbsActivity activity = (AbsActivity) context;
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        try {
            if (activity.getSupportFragmentManager().isDestroyed()) {
                return;
            }
            LuckyDrawRecordDialog dialog = new LuckyDrawRecordDialog();
            // showNow commits the fragment right away, and any exception is swallowed, so a failed
            // show does nothing visible.
            dialog.showNow(activity.getSupportFragmentManager(), "LuckyDrawRecordDialog");
        } catch (Exception ignored) {

        }
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set in onCreate, before the dialog is created, for it to take
        // effect.
        setStyle(STYLE_NORMAL, R.style.AppBottomSheetDialogStyle);
    }

    View viewRoot;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // With a null parent, the root's layout params from the XML are not applied.
        viewRoot = LayoutInflater.from(getContext()).inflate(getLayoutId(), null);
        // Posting defers this until the view is attached, when the dialog's design_bottom_sheet
        // view can be found; the 561 dp peek height is converted to pixels.
        viewRoot.post(new Runnable() {
            @Override
            public void run() {
                // Expand the bottom sheet to a fixed peek height once the dialog is laid out
                View bottomSheet = getDialog().findViewById(R.id.design_bottom_sheet);
                BottomSheetBehavior mBehavior = BottomSheetBehavior.from(bottomSheet);
                mBehavior.setPeekHeight(DpUtil.dip2px(getContext(), 561));
            }
        });
        // main() runs after viewRoot is assigned, because the findViewById override below reads
        // viewRoot.
        main();
        return viewRoot;
    }

    /**
     * Lookups are scoped to the inflated root, so this returns null before onCreateView has run.
     */
    public <T extends View> T findViewById(@IdRes int id) {
        return viewRoot.findViewById(id);
    }


    RadiusCardView loRootRadiusCardView;

    public void main() {
        loRootRadiusCardView = findViewById(R.id.loRootRadiusCardView);
        loRootRadiusCardView.setOnCloseListener(new RadiusCardView.OnCloseListener() {
            @Override
            public void onClose() {
                dismiss();
            }
        });
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backClick(v);
            }
        });
        tvType1 = findViewById(R.id.tvType1);
        tvType2 = findViewById(R.id.tvType2);

        viewPager = findViewById(R.id.viewPager);
        List<AbsMainChildViewHolder> holderList = new ArrayList<>();
        LuckyDrawRecordViewPaperHolder topHolder = new LuckyDrawRecordViewPaperHolder(getContext(), viewPager, "0");
        LuckyDrawRecordViewPaperHolder allHolder = new LuckyDrawRecordViewPaperHolder(getContext(), viewPager, "1");

        // List order sets page indices: the first holder is page 0 and the second is page 1,
        // matching the indices passed to onTypeChange.
        holderList.add(topHolder);
        holderList.add(allHolder);
        List<View> pageList = new ArrayList<>();
        for (AbsMainChildViewHolder childViewHolder : holderList) {
            pageList.add(childViewHolder.getContentView());
            // Both pages start loading their data as soon as the dialog is built, not when each
            // page is first shown.
            childViewHolder.loadData();
        }


        ViewPagerAdapter viewPagerAdapter = new ViewPagerAdapter(pageList);
        viewPager.setAdapter(viewPagerAdapter);

        tvType1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeChange(0);
            }
        });
        tvType2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onTypeChange(1);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A tab tap calls onTypeChange(1), which sets type and calls setCurrentItem(1);
                // the resulting onPageSelected(1) calls onTypeChange(1) again, which returns early
                // because type already equals 1.
                onTypeChange(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }


    private TextView tvType1;
    private TextView tvType2;
    private ViewPager viewPager;
    /**
     * Mirrors the selected page index, starting at 0, so onTypeChange(0) before any change returns
     * without restyling.
     */
    private int type = 0;

    public void onTypeChange(int type) {
        if (this.type == type) {
            return;
        }
        this.type = type;
        // The selected tab gets white text and the check background; the other gets the b3000000
        // color, and a background of 0 removes its drawable.
        tvType1.setTextColor(ContextCompat.getColor(getContext(), type == 0 ? R.color.white : R.color.b3000000));
        tvType1.setBackgroundResource(type == 0 ? R.mipmap.bg_luckydrawrecord_type_check : 0);
        tvType2.setTextColor(ContextCompat.getColor(getContext(), type == 1 ? R.color.white : R.color.b3000000));
        tvType2.setBackgroundResource(type == 1 ? R.mipmap.bg_luckydrawrecord_type_check : 0);

        viewPager.setCurrentItem(type);
    }

    public void backClick(View view) {
        RadiusCardView loRootRadiusCardView = findViewById(R.id.loRootRadiusCardView);
        // Closing goes through the card's animation rather than calling dismiss directly.
        loRootRadiusCardView.performCloseAnimation();
    }

    private static long lastClickTime = 0L;

    private static final long CLICK_DELAY = 800L;
}
