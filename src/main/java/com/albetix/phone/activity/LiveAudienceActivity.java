package com.albetix.phone.activity;

/**
 * The live room as the audience sees it.
 */
public class LiveAudienceActivity extends LiveActivity {

    @Override
    protected void main() {
        super.main();
    }
}
