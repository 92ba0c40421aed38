package com.albetix.phone.activity;

import android.view.View;

import com.albetix.phone.R;

/**
 * The live room as the audience sees it.
 */
public class LiveAudienceActivity extends LiveActivity {

    @Override
    protected void main() {
        super.main();
    }

    public void openGiftWindow() {
        findViewById(R.id.loGiftPanel).setVisibility(View.VISIBLE);
    }
}
