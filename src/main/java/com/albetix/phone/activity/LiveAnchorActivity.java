package com.albetix.phone.activity;

/**
 * The live room of the anchor who is live.
 */
public class LiveAnchorActivity extends LiveActivity {

    @Override
    protected void main() {
        super.main();
    }
}
