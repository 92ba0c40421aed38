package com.albetix.phone.activity;

import android.content.Intent;

import com.albetix.phone.R;

/**
 * The start: one button each for the places nothing else opens.
 */
public class MainActivity extends AbsActivity {

    /** The anchor whose room is watched (there is no room list here). */
    private static final String WATCH_LIVE_UID = "2";

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        findViewById(R.id.btn_watch_live).setOnClickListener(v -> startActivity(new Intent(this, LiveAudienceActivity.class).putExtra("liveuid", WATCH_LIVE_UID)));
        findViewById(R.id.btn_go_live).setOnClickListener(v -> startActivity(new Intent(this, LiveAnchorActivity.class)));
        findViewById(R.id.btn_long_video).setOnClickListener(v -> startActivity(new Intent(this, LongVideoActivity.class)));
    }
}
