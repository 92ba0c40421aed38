package com.albetix.phone.activity;

import com.albetix.phone.AppConfig;

/**
 * The live room of the anchor who is live.
 */
public class LiveAnchorActivity extends LiveActivity {

    @Override
    protected void main() {
        super.main();
        mLiveUid = AppConfig.getInstance().getUid();
    }
}
