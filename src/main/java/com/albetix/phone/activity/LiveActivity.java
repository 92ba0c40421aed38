package com.albetix.phone.activity;

import android.content.Intent;
import android.view.View;

import androidx.activity.result.ActivityResultLauncher;
import androidx.activity.result.contract.ActivityResultContracts;

import com.albetix.phone.R;
import com.albetix.phone.bean.BetStatus;
import com.albetix.phone.bean.ToogleToolsToChatSizeEvent;
import com.albetix.phone.dialog.LotteryFragment;
import com.albetix.phone.gamecenter.GameCenterOldStyleActivity;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * A live room (no video here): the base of the audience's and the anchor's rooms.
 */
public abstract class LiveActivity extends AbsActivity {

    /** The uid of the anchor whose room this is: extra "liveuid" (the anchor's room: the own uid). */
    protected String mLiveUid;

    /** The old-style game center a game dialog left for; the bottom controls come back with its end. */
    private final ActivityResultLauncher<Intent> mOldLottery = registerForActivityResult(
            new ActivityResultContracts.StartActivityForResult(),
            result -> findViewById(R.id.loBottomControls).setVisibility(View.VISIBLE));

    @Override
    protected int getLayoutId() {
        return R.layout.activity_live;
    }

    @Override
    protected void main() {
        mLiveUid = getIntent().getStringExtra("liveuid");
        EventBus.getDefault().register(this);
        LotteryFragment.loadLotteryList();
        findViewById(R.id.btnLottery).setOnClickListener(v -> openLotteryWindow());
        findViewById(R.id.loGiftPanel).setOnClickListener(v -> v.setVisibility(View.GONE));
        findViewById(R.id.loRedPackPanel).setOnClickListener(v -> v.setVisibility(View.GONE));
        findViewById(R.id.btnLuckyDrawRecord).setOnClickListener(v -> LuckyDrawRecordDialog.show(this));
    }

    /** The room's lottery list. */
    public void openLotteryWindow() {
        LotteryFragment lotteryFragment = new LotteryFragment();
        lotteryFragment.setmLiveUid(mLiveUid);
        lotteryFragment.showAllowingStateLoss(getSupportFragmentManager(), "LotteryFragment");
    }

    /** The old-style game center of this type, for this room. */
    public void openOldLottery(String type) {
        Intent intent = new Intent(this, GameCenterOldStyleActivity.class);
        intent.putExtra("type", type);
        intent.putExtra("liveuid", mLiveUid);
        mOldLottery.launch(intent);
    }

    public void openChatWindow() {
        findViewById(R.id.loChatPanel).setVisibility(View.VISIBLE);
        findViewById(R.id.etChat).requestFocus();
    }

    public void openRedPackSendWindow() {
        findViewById(R.id.loRedPackPanel).setVisibility(View.VISIBLE);
    }

    /** A game dialog hides the bottom controls while open ("0") and shows them when it closes ("1"). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBetStatus(BetStatus betStatus) {
        boolean closed = "1".equals(betStatus.getStatus());
        findViewById(R.id.loBottomControls).setVisibility(closed ? View.VISIBLE : View.GONE);
    }

    /** A game dialog's record panel opened to this height (0: closed); the chat stays above it. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onToogleToolsToChatSize(ToogleToolsToChatSizeEvent event) {
        findViewById(R.id.loChatPanel).setTranslationY(-event.getHeight());
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
