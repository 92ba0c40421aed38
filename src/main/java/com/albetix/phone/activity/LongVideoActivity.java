package com.albetix.phone.activity;

import com.albetix.phone.R;

/**
 * A long video's screen (no video player here: a renderer is not rebuilt).
 */
public class LongVideoActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_long_video;
    }
}
