package com.albetix.phone.activity;

import android.widget.TextView;

import com.albetix.phone.AppConfig;
import com.albetix.phone.R;

/**
 * The live room of the anchor who is live.
 */
public class LiveAnchorActivity extends LiveActivity {

    @Override
    protected void main() {
        super.main();
        ((TextView) findViewById(R.id.tvLiveTitle)).setText(R.string.anchor_live);
        mLiveUid = AppConfig.getInstance().getUid();
    }
}
