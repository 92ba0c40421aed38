package com.albetix.phone.activity;

import android.content.Intent;

import com.albetix.phone.R;

/**
 * The start: one button each for the places nothing else opens.
 */
public class MainActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void main() {
        findViewById(R.id.btn_watch_live).setOnClickListener(v -> startActivity(new Intent(this, LiveAudienceActivity.class)));
        findViewById(R.id.btn_go_live).setOnClickListener(v -> startActivity(new Intent(this, LiveAnchorActivity.class)));
        findViewById(R.id.btn_long_video).setOnClickListener(v -> startActivity(new Intent(this, LongVideoActivity.class)));
    }
}
