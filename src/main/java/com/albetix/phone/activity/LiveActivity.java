package com.albetix.phone.activity;

import com.albetix.phone.R;

/**
 * A live room (no video here): the base of the audience's and the anchor's rooms.
 */
public abstract class LiveActivity extends AbsActivity {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void main() {
        findViewById(R.id.btnLuckyDrawRecord).setOnClickListener(v -> LuckyDrawRecordDialog.show(this));
    }
}
