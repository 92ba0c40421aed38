/*
 * Builds a horizontal, dark title bar from a layout and turns taps on its nine buttons into calls
 * on mCallback. The callback may be set or replaced at any time, and each tap checks it for null.
 * A tap on one of the three panel tabs first calls check. While check mode is on, check gives the
 * tapped tab the checked background and clears the other two. openZst marks the first tab the same
 * way without calling back. musicToggle changes only the music label, and setDialogMode changes
 * only the old-style button.
 */
package com.albetix.phone.gamecenter.newui;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albetix.phone.R;

/**
 * The full-screen game's title bar. Each button calls its ClickCallback method. With check mode on,
 * the panel buttons (trend, bet records, draw records) mark the one last opened.
 */
public class GameCenterTitleBarNewUI extends LinearLayout {

    public interface ClickCallback {
        void onZSTClick();

        void onTZJLClick();

        void onKJJLClick();

        void onWFSMClick();

        void onloLSTZClick();

        void switchToOldStyle();

        void onGameCenterClick();

        void onMusicIconClick();

        void onClose();
    }

    public ClickCallback mCallback;
    /**
     * False by default, so check does nothing until setCheckMode(true). Turning it off later
     * leaves the current marks as they are.
     */
    private boolean mCheckMode;
    /**
     * The array order fixes the index check uses: 0 is the tab of onZSTClick, 1 of onTZJLClick and
     * 2 of onKJJLClick.
     */
    private final TextView[] mTabs;
    private final TextView mMusic;

    public GameCenterTitleBarNewUI(Context context) {
        this(context, null);
    }

    public GameCenterTitleBarNewUI(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        setBackgroundColor(0xFF13263A);
        LayoutInflater.from(context).inflate(R.layout.view_game_title_bar, this, true);
        mTabs = new TextView[]{findViewById(R.id.tvTitleZST), findViewById(R.id.tvTitleTZJL),
                findViewById(R.id.tvTitleKJJL)};
        mMusic = findViewById(R.id.tvTitleMusic);
        // The tab is marked before the callback runs, and it is marked even when no callback is
        // set.
        mTabs[0].setOnClickListener(v -> {
            check(0);
            if (mCallback != null) {
                mCallback.onZSTClick();
            }
        });
        mTabs[1].setOnClickListener(v -> {
            check(1);
            if (mCallback != null) {
                mCallback.onTZJLClick();
            }
        });
        mTabs[2].setOnClickListener(v -> {
            check(2);
            if (mCallback != null) {
                mCallback.onKJJLClick();
            }
        });
        // These buttons go through onClick, which tests mCallback at tap time, so mCallback is
        // never null when these lambdas run.
        onClick(R.id.tvTitleWFSM, () -> mCallback.onWFSMClick());
        onClick(R.id.tvTitleLSTZ, () -> mCallback.onloLSTZClick());
        onClick(R.id.tvTitleOldStyle, () -> mCallback.switchToOldStyle());
        onClick(R.id.tvTitleGameCenter, () -> mCallback.onGameCenterClick());
        onClick(R.id.tvTitleMusic, () -> mCallback.onMusicIconClick());
        onClick(R.id.tvTitleClose, () -> mCallback.onClose());
    }

    /**
     * id must name a view in the inflated layout. Otherwise findViewById gives null and the
     * constructor fails.
     */
    private void onClick(int id, Runnable action) {
        findViewById(id).setOnClickListener(v -> {
            if (mCallback != null) {
                action.run();
            }
        });
    }

    /** In dialog mode the game floats over the long video: the old-style switch is left out. */
    public void setDialogMode(boolean dialogMode) {
        findViewById(R.id.tvTitleOldStyle).setVisibility(dialogMode ? GONE : VISIBLE);
    }

    public void setCheckMode(boolean checkMode) {
        mCheckMode = checkMode;
    }

    /** Marks the trend as the open panel. */
    public void openZst() {
        check(0);
    }

    /**
     * An index outside 0 to 2 matches no tab, so all three marks are cleared.
     */
    private void check(int index) {
        if (!mCheckMode) {
            return;
        }
        for (int i = 0; i < mTabs.length; i++) {
            // Resource 0 removes the background.
            mTabs[i].setBackgroundResource(i == index ? R.drawable.fs_tab_checked : 0);
        }
    }

    /** The music icon of a state: 0 on, 1 paused, 2 closed. */
    public void musicToggle(int state) {
        // Any state other than 1 or 2, including 0 and negative values, shows the on icon and
        // text.
        switch (state) {
            case 1:
                mMusic.setBackgroundResource(R.drawable.fs_music_1);
                mMusic.setText(R.string.fs_music_paused);
                break;
            case 2:
                mMusic.setBackgroundResource(R.drawable.fs_music_2);
                mMusic.setText(R.string.fs_music_off);
                break;
            default:
                mMusic.setBackgroundResource(R.drawable.fs_music_0);
                mMusic.setText(R.string.fs_music_on);
                break;
        }
    }
}
