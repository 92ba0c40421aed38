package com.alipay.sdk.app;

import android.app.Activity;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the Alipay SDK's PayTask (not served). No payment can be made here, so payV2 answers
 * unpaid: resultStatus "6001" (the user left without paying), or "4000" (order error) for an empty
 * order. Only a test's own call to setAnswerPaid(true) makes it answer paid ("9000").
 */
public class PayTask {

    private static volatile boolean sAnswerPaid;

    private final Activity mActivity;

    public PayTask(Activity activity) {
        mActivity = activity;
    }

    /** For tests only: whether payV2 answers paid. */
    public static void setAnswerPaid(boolean answerPaid) {
        sAnswerPaid = answerPaid;
    }

    /** Pays the order; called off the main thread. Keys: resultStatus, result, memo. */
    public Map<String, String> payV2(String orderInfo, boolean isShowPayLoading) {
        Map<String, String> answer = new HashMap<>();
        if (TextUtils.isEmpty(orderInfo)) {
            answer.put("resultStatus", "4000");
            answer.put("memo", "订单信息错误");
            answer.put("result", "订单信息错误");
        } else if (sAnswerPaid) {
            answer.put("resultStatus", "9000");
            answer.put("memo", "");
            answer.put("result", orderInfo);
        } else {
            answer.put("resultStatus", "6001");
            answer.put("memo", "用户中途取消");
            answer.put("result", "未支付（支付宝不可用）");
        }
        return answer;
    }
}
