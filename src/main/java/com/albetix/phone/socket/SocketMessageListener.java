/*
 * Declares the callbacks of the live-room socket. A SocketClient built with this listener calls
 * six of them, all on the main thread: onConnect, onDisConnect, onLotteryOpenAward,
 * onLotteryMoneyChange, onLotteryAward and onShowBarrage.
 */
package com.albetix.phone.socket;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.LiveBuyGuardMsgBean;
import com.albetix.phone.bean.LiveChatBean;
import com.albetix.phone.bean.LiveDanMuBean;
import com.albetix.phone.bean.LiveEnterRoomBean;
import com.albetix.phone.bean.LiveReceiveGiftBean;
import com.albetix.phone.bean.LiveUserGiftBean;
import com.albetix.phone.bean.UserBean;

import java.util.List;

/**
 * Messages of the live-room socket.
 */
public interface SocketMessageListener {

    /**
     * Gets the openAward event's data, or an empty object when the message carried none.
     */
    void onLotteryOpenAward(JSONObject jsonObject);

    void onSuperCloseLive();

    /**
     * SocketClient passes only true, once its current socket has opened.
     */
    void onConnect(boolean successConnect);

    /**
     * Follows a server close, a connection failure or an unparseable URL, but never the client's
     * own disConnect.
     */
    void onDisConnect();

    void onChangeTimeCharge(float coin, int mTimeCharge);

    void onEnterRoom(LiveEnterRoomBean bean);

    void onSendGift(LiveReceiveGiftBean bean);

    void onSendDanMu(LiveDanMuBean bean);

    /**
     * SocketClient passes the barrage event's type, name, color and content, in that order, with
     * missing numbers as 0.
     */
    void onShowBarrage(int chatLen, String barrageContentBold, int barrageContentLen, String barrageContent);

    void onBuyGuard(LiveBuyGuardMsgBean bean);

    void onChat(LiveChatBean bean);

    void onShutUp(String touid, String content);

    void onSetAdmin(String uid, int isadmin);

    void onLeaveRoom(UserBean u);

    void addFakeFans(List<LiveUserGiftBean> uList);

    void onAnchorCloseLinkMic(String touid, String content);

    void onAudienceCloseLinkMic(String touid, String content);

    void onLinkMicAnchorClose();

    void onAnchorAcceptLinkMic();

    void onAnchorRefuseLinkMic();

    void onAnchorNotResponse();

    void onAnchorBusy();

    void onLinkMicAnchorApply(UserBean u, String type);

    void onLinkMicAnchorRefuse();

    void onLinkMicAnchorNotResponse();

    void onLinkMicAnchorBusy();

    void onAudienceApplyLinkMic(UserBean u);

    void onAudienceLinkMicExitRoom(String touid);

    void onLinkMicPkStart(String pkUid);

    void onSendGiftPk(long giftCount, long total);

    void onUpdateVotes(String action, String pkUid, int votes);

    void onLinkMicPkEnd(String luckUid);

    void onLinkMicAnchorPlayUrl(String cdn, String pull);

    void onAudienceSendLinkMicUrl(String cdn, String pull, String stream);

    void onLinkMicPkApply(UserBean u, String pkUid);

    void onLinkMicPkRefuse();

    void onLinkMicPkNotResponse();

    void onLinkMicPkBusy();

    void onLinkMicPkClose();

    void onLiveEnd();

    void onSendCommandOrToy(LiveReceiveGiftBean bean);

    void onKyGameMsg(JSONObject obj);

    void onplatGameMsg(JSONObject obj);

    void onContactInfo(String toUid);

    void onKick(String toUid);

    void onLight();

    /**
     * Gets the award event's money text, or null when it is absent.
     */
    void onLotteryAward(String msg);

    void onRedPack(LiveChatBean bean);

    void onTranslateMsg(String toUid, String msg);

    /**
     * Gets the moneyChange data. Unlike the lottery listener, this listener has no separate coin
     * callback.
     */
    void onLotteryMoneyChange(JSONObject object);
}
