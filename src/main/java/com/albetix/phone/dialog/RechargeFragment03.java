/*
 * Builds the recharge page for one payment model: it reads the model from the fragment arguments,
 * sorts its sub-content entries by type into beans, and fills the amount, gift, range, tip and
 * rich-text views from those beans. The field mSelectMoney holds the chosen amount and is written
 * in three places: the initial quick-amount selection, a grid tap, and the edit box's text
 * watcher. After each write, resetCurreny_unit redraws the converted value, the gift text is
 * recomputed (by changeChannel or inside the watcher), and checkButton updates the pay button. The
 * pay button checks the amount against min and max, may show a withdraw notice first, and then
 * calls onShowTip. onShowTip creates an order through HttpUtil and either opens a web URL or runs
 * an Alipay PayTask on a worker thread, whose result comes back through mHandler on the main
 * looper.
 */
package com.albetix.phone.dialog;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.sdk.app.PayTask;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.dialogs.WaitDialog;
import com.lzy.okgo.model.Response;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.albetix.phone.AppConfig;
import com.albetix.phone.MyApplicationAssistant;
import com.albetix.phone.R;
import com.albetix.phone.activity.CountryFilterActivity;
import com.albetix.phone.adapter.ChargeAdapter3;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.fragment.BaseFragment;
import com.albetix.phone.http.HttpCallback;
import com.albetix.phone.http.HttpUtil;
import com.albetix.phone.http.JsonBean;
import com.albetix.phone.utils.ActivityUtils;
import com.albetix.phone.utils.DpUtil;
import com.albetix.phone.utils.PayResult;
import com.albetix.phone.utils.VersionUtil;
import com.albetix.phone.utils.WordUtil;
import com.umeng.analytics.MobclickAgent;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class RechargeFragment03 extends BaseFragment {

    private EditText editText;
    private TextView textView01;
    private TextView textView02;
    private RecyclerView recyclerView;
    private RelativeLayout mGiveGiftView;
    private TextView textView09;
    private RelativeLayout textView099;
    private ViewStub textView10;
    private TextView textView101;
    private TextView textView11;
    private TextView textView22;
    private ViewStub textView1110;
    private TextView textView12;
    private TextView mCurreny_unit;
    private ImageView image01;
    private TextView textView03;
    private TextView textView04;
    private ConstraintLayout con1;
    private TextView text11;
    private IWXAPI api;

    /**
     * Must match the case label in mHandler, because the pay thread sends its result with this
     * value as msg.what.
     */
    private int SDK_PAY_FLAG = 100;

    /**
     * Bound to the main looper so the Alipay result, which is produced on a background thread, can
     * be shown as a toast on the UI thread; msg.obj must be the Map returned by payV2.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper()) {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 100:

                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    String resultInfo = payResult.getResult();
                    String resultStatus = payResult.getResultStatus();// 获取支付结果的状态码
                    // 判断resultStatus 为9000则代表支付成功
                    if (TextUtils.equals(resultStatus, "9000")) {
                        ToastUtils.show(WordUtil.getString(R.string.PaySuccess));
                    } else {
                        // Any status other than success shows the result text the SDK returned.
                        ToastUtils.show(resultInfo);
                    }
                    break;
            }
        }
    };

    private ChargeAdapter3 mChargeAdapter3;

    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean mData;

    /**
     * The model is stored as a Serializable under "KEY", the same key onViewCreated reads back.
     */
    public static RechargeFragment03 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean model) {
        RechargeFragment03 fragment = new RechargeFragment03();
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.recharge3_fragment, null);

        // 点击输入框以外的区域时收起键盘
        view.setOnTouchListener(new View.OnTouchListener() {
            @SuppressLint("ClickableViewAccessibility")
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // On a touch-down outside the edit box's bounds the keyboard is hidden; other
                // actions are ignored.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    View currentFocusView = v.findViewById(R.id.editText);
                    if (currentFocusView != null) {
                        int[] location = new int[2];
                        currentFocusView.getLocationOnScreen(location);
                        float x = event.getRawX() + currentFocusView.getLeft() - location[0];
                        float y = event.getRawY() + currentFocusView.getTop() - location[1];
                        if (x < 0 || x > currentFocusView.getWidth() || y < 0 || y > currentFocusView.getHeight()) {
                            hideKeyboard(currentFocusView);
                        }
                    }
                }
                // Returning false leaves the touch unconsumed, so child views and other handlers
                // still receive it.
                return false;
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        api = WXAPIFactory.createWXAPI(getContext(), "YOUR_WECHAT_APP_ID");

        text11 = view.findViewById(R.id.text11);
        con1 = view.findViewById(R.id.con1);
        textView01 = view.findViewById(R.id.textView01);
        editText = view.findViewById(R.id.editText);
        textView02 = view.findViewById(R.id.textView02);
        recyclerView = view.findViewById(R.id.recyclerView);
        mGiveGiftView = view.findViewById(R.id.relative_layout);
        image01 = view.findViewById(R.id.image01);
        textView03 = view.findViewById(R.id.textView03);
        textView04 = view.findViewById(R.id.textView04);
        textView09 = view.findViewById(R.id.textView09);
        textView099 = view.findViewById(R.id.textView099);
        textView10 = view.findViewById(R.id.textView10);
        textView101 = view.findViewById(R.id.textView10_1);
        textView1110 = view.findViewById(R.id.textView1110);
        textView11 = view.findViewById(R.id.textView11);
        textView12 = view.findViewById(R.id.textView12);
        mCurreny_unit = view.findViewById(R.id.curreny_unit);

        // Arguments are kept, so a fragment recreated from them fills its views again.
        mData = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) getArguments().getSerializable("KEY");

        boolean isRichText = false;
        boolean isReq = false;
        boolean isReqRichText = false;
        // Without a model nothing below runs, and every view keeps its layout defaults.
        if (mData == null) {
            return;
        }

        // 富文本出现在 reqClass 之后时为 true，之后再出现 reqClass 则重置为 false
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean subContentBean : mData.getSubContent()) {
            // If a type appears more than once, the later entry replaces the bean. Tracing the
            // flags: the order [reqClass, richtext] gives isReqRichText true, while [richtext,
            // reqClass] and [reqClass, richtext, reqClass] both give false.
            if (subContentBean.getType().equals("chosseAmountClass")) {
                mAmountBean = subContentBean;
            } else if (subContentBean.getType().equals("transferClass")) {
                mTransferBean = subContentBean;
            } else if (subContentBean.getType().equals("richtextClass")) {
                isRichText = true;
                mRichTextBean = subContentBean;
                if (isReq) {
                    isReqRichText = true;
                }
            } else if (subContentBean.getType().equals("channelClass")) {
                mChannelClass = subContentBean;
            } else if (subContentBean.getType().equals("reqClass")) {
                isReq = true;
                mReqClass = subContentBean;
                if (isRichText) {
                    isReqRichText = false;
                }
            }
        }

        // Without a chosseAmountClass entry no listeners are attached, so the pay button does
        // nothing.
        if (mAmountBean == null) {
            return;
        }

        // The currency symbol used in every amount text comes from the channel; it falls back to
        // "¥" when there is no channel or its unit is null or empty.
        final String finalSymbolMoney = mChannelClass != null && mChannelClass.getContent().getCurreny_unit() != null && mChannelClass.getContent().getCurreny_unit().length() > 0 ? mChannelClass.getContent().getCurreny_unit() : "¥";

        if (mChannelClass != null) {
            String giftText = "";
            // Type 0 hides the gift row, type 1 gives a fixed amount per base, and type 2 gives a
            // capped percentage; any other value shows an empty gift text.
            if (mChannelClass.getContent().getDiscount_type() == 0) {
                mGiveGiftView.setVisibility(View.GONE);
            } else if (mChannelClass.getContent().getDiscount_type() == 1) {
                // Locale.ENGLISH keeps "." as the decimal separator whatever the device locale is.
                giftText = WordUtil.getString(R.string.RechargeFragment01ChargeGive,
                        String.format(Locale.ENGLISH, "%d", mChannelClass.getContent().getDiscount_each_base()),
                        String.format(Locale.ENGLISH, "%.2f", mChannelClass.getContent().getDiscount_each_give()),
                        finalSymbolMoney, finalSymbolMoney);
            } else if (mChannelClass.getContent().getDiscount_type() == 2) {
                giftText = WordUtil.getString(R.string.RechargeFragment01ChargeReward,
                        String.format(Locale.ENGLISH, "%.2f%%", mChannelClass.getContent().getDiscount_rate()),
                        String.format(Locale.ENGLISH, "%d", mChannelClass.getContent().getDiscount_maxamount()), finalSymbolMoney);
            }
            // textView09 keeps this text only until the transfer block below replaces it with the
            // transfer tip or hides it.
            textView09.setText(giftText);
            textView03.setText(giftText);
        } else {
            mGiveGiftView.setVisibility(View.GONE);
        }
        textView01.setText(finalSymbolMoney);

        // isOpenCustom controls whether con1, which holds the custom amount input, is shown.
        if (mAmountBean.getContent().isOpenCustom()) {
            con1.setVisibility(View.VISIBLE);
        } else {
            con1.setVisibility(View.GONE);
        }

        recyclerView.setLayoutManager(new GridLayoutManager(getContext(), 4));
        List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount> quickAmountList = mAmountBean.getContent().getQuick_amount();
        if (quickAmountList != null) {
            // The adapter is created only for a non-null list, so with no quick amounts the grid
            // has no adapter.
            mChargeAdapter3 = new ChargeAdapter3(R.layout.item_charge_3, quickAmountList, finalSymbolMoney);
            //初始化第一个选项的输入框
            if (quickAmountList.size() != 0) {
                // The text watcher is attached further down, so this setText does not reach it;
                // that is why the conversion and gift refreshes are called directly here.
                ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount selectObj = quickAmountList.get(0);
                editText.setText(selectObj.getTitle());
                mSelectMoney = selectObj.getTitle();
                //刷新地区货币换算
                resetCurreny_unit();
                //充值金额变化 刷新充值渠道的赠送金额
                changeChannel();
            }

            // At tap time the watcher is already attached, so setText also runs the watcher's own
            // recomputation before the calls below repeat it.
            mChargeAdapter3.setOnClickListener((pos, amount) -> {
                editText.setText(amount);
                mSelectMoney = amount;
                //刷新地区货币换算
                resetCurreny_unit();
                //充值金额变化 刷新充值渠道的赠送金额
                changeChannel();
                hideKeyboard(editText);
            });
        }

        recyclerView.setHasFixedSize(true);
        //设置adapter
        if (mChargeAdapter3 != null) {
            recyclerView.setAdapter(mChargeAdapter3);
        }


        if (mAmountBean.getContent().getQuick_amount() != null && mAmountBean.getContent().getQuick_amount().size() > 0) {
            mSelectMoney = mAmountBean.getContent().getQuick_amount().get(0).getTitle();
            //刷新地区货币换算
            resetCurreny_unit();
        }

        if (mAmountBean.getContent() != null) {
            List<String> range = mAmountBean.getContent().getAmountRange();
            // With fewer than two entries, an empty bound or an unparsable bound, the range hint
            // is hidden and the failing bound keeps its default 0. The pay button then rejects any
            // amount outside [min, max], for example every amount above 0 when max stays 0.
            if (range.size() >= 2) {
                String minStr = range.get(0);
                String maxStr = range.get(1);
                if (TextUtils.isEmpty(minStr) || TextUtils.isEmpty(maxStr)) {
                    textView02.setVisibility(View.GONE);
                } else {
                    //将字符串转换为数字类型
                    try {
                        // Both bounds are kept as doubles for the check on the pay button and the
                        // over-max toast in the watcher.
                        min = Double.parseDouble(minStr);
                        max = Double.parseDouble(maxStr);

                        textView02.setText(WordUtil.getString(R.string.RechargeFragment01ChargeRange,
                                String.format(Locale.ENGLISH, "%.2f", min),
                                String.format(Locale.ENGLISH, "%.2f", max),
                                finalSymbolMoney));

                    } catch (NumberFormatException e) {
                        //字符串无法正确解析为浮点数
                        textView02.setVisibility(View.GONE);
                    }

                }
            } else {
                textView02.setVisibility(View.GONE);
            }
        }

        editText.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {


            }

            // Each setText in here re-enters this watcher, so every pass strips a single leading
            // zero; for example "007" becomes "07" and then "7".
            public void afterTextChanged(Editable s) {

                String numberText = s.toString().trim();
                if (numberText.length() > 1 && numberText.startsWith("0")) {
                    // 去除前导零并更新 EditText 的值
                    numberText = numberText.substring(1);
                    editText.setText(numberText);
                    // 将光标移至末尾
                    int cursorPos = Math.min(numberText.length(), editText.getText().length());
                    if (cursorPos >= 0) {
                        editText.setSelection(cursorPos);
                    }
                }

                // An empty box or a lone "." counts as no amount and sets mSelectMoney to "0.00".
                // That value is not empty, so checkButton still enables the button and the range
                // check on click decides.
                if (!TextUtils.isEmpty(numberText) && !".".equals(numberText)) {
                    try {
                        double currentValue = Double.parseDouble(numberText);

                        // Going over max only shows a toast; the value is still accepted here and
                        // rejected at pay time. The max is appended in Double's default form, for
                        // example "5000.0".
                        if (currentValue > max) {
                            ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeMax) + max);
                        }
                    } catch (NumberFormatException e) {
                        //字符串无法正确解析为浮点数
                    }

                    // The amount is stored even when it failed to parse above; the later parses in
                    // the conversion and gift code catch that case.
                    mSelectMoney = numberText;
                    //刷新地区货币换算
                    resetCurreny_unit();

                    //充值金额变化 刷新充值渠道的赠送金额
                    if (mChannelClass != null) {
                        if (mChannelClass.getContent().getDiscount_type() == 1) {
                            try {
                                // Type 1 grants give per base of amount, then divides by 100 for
                                // display. For example, amount 200, base 100 and give 5 give 10,
                                // shown as "0.10".
                                float base = mChannelClass.getContent().getDiscount_each_base();
                                float give = mChannelClass.getContent().getDiscount_each_give();

                                //赠送(按dou来算)
                                float gift = ((Float.parseFloat(mSelectMoney) / base) * give);
                                //转换成余额单位并显示(分成单位)
                                textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet, String.format(Locale.ENGLISH, "%.2f", gift / 100.0), finalSymbolMoney));
                            } catch (NumberFormatException e) {
                                //字符串无法正确解析为浮点数
                            }

                        } else if (mChannelClass.getContent().getDiscount_type() == 2) {
                            // Type 2 treats the rate as a percent and does not divide by 100
                            // again. For example, amount 200 with rate 5 gives 10.00, and with a
                            // cap of 8 the text shows 8.00.
                            try {
                                float rate = mChannelClass.getContent().getDiscount_rate();
                                int giftCap = mChannelClass.getContent().getDiscount_maxamount();

                                //赠送(按dou来算)
                                float gift = ((float) ((Float.parseFloat(mSelectMoney) * rate) / 100.0));

                                //获取计算值和最大值中较小的那个
                                float cappedGift = Math.min(gift, giftCap);

                                textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet, String.format(Locale.ENGLISH, "%.2f", cappedGift), finalSymbolMoney));
                            } catch (NumberFormatException e) {
                                //字符串无法正确解析为浮点数
                            }

                        }
                    }
                } else {
                    mSelectMoney = "0.00";
                    //刷新地区货币换算
                    resetCurreny_unit();
                }
                checkButton();
            }
        });


        // The channel tip line is hidden when the model has no channel.
        if (mChannelClass != null) {
            text11.setText(mChannelClass.getContent().getTip());
        } else {
            text11.setVisibility(View.GONE);
        }

        if (mTransferBean != null) {
            textView09.setText(mTransferBean.getContent().getTip());
            textView099.setVisibility(View.VISIBLE);
        } else {
            textView09.setVisibility(View.GONE);
            textView099.setVisibility(View.GONE);
        }


        // Rich text that follows a reqClass goes into textView12 or the textView1110 stub;
        // otherwise it goes into textView101 or the textView10 stub in the next block.
        if (isReqRichText) {
            //SDK 21、22、23 上用 Html 渲染，其他版本用 WebView
            int sdk = Build.VERSION.SDK_INT;
            // On API 21, 22 and 23 the HTML is shown as styled text; the WebView stub is not
            // inflated here.
            if (sdk == Build.VERSION_CODES.LOLLIPOP || sdk == Build.VERSION_CODES.M || sdk == Build.VERSION_CODES.LOLLIPOP_MR1) {
                textView12.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            } else {
                try {
                    // A ViewStub can be inflated only once; inflate() replaces the stub in the
                    // layout with the inflated view.
                    final WebView richTextView = (WebView) textView1110.inflate().findViewById(R.id.webView);
                    richTextView.getSettings().setDefaultTextEncodingName("UTF-8");
                    // JavaScript must be enabled for the height callback that onPageFinished
                    // injects.
                    richTextView.getSettings().setJavaScriptEnabled(true);

                    // 使用软件渲染
                    richTextView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);

                    // 加载数据
                    richTextView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);
                    richTextView.setWebViewClient(new WebViewClient() {
                        @Override
                        public void onPageFinished(WebView view, String url) {
                            super.onPageFinished(view, url);
                            // 调用 JavaScript 获取页面内容的高度
                            richTextView.loadUrl("javascript:window.android.onContentHeightReceived(document.body.scrollHeight);");
                        }

                        @Override
                        public boolean shouldOverrideUrlLoading(WebView view, String url) {
                            // 在这里处理每个URL
                            if (url.equals("about:blank")) {
                                // Returning false lets the WebView load the URL itself; this path
                                // returns true only when an external activity was started for the
                                // link.
                                return false;
                            } else {
                                // 使用浏览器打开
                                Intent intent = new Intent(Intent.ACTION_VIEW);
                                intent.setData(Uri.parse(url));
                                if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                    startActivity(intent);
                                    return true;
                                }
                                return false;
                            }
                        }
                    });
                    // Methods marked with @JavascriptInterface are called on a WebView background
                    // thread, so the layout change is posted to the view's UI thread.
                    richTextView.addJavascriptInterface(new Object() {
                        @JavascriptInterface
                        public void onContentHeightReceived(int height) {
                            // 在主线程中更新布局
                            richTextView.post(new Runnable() {
                                @Override
                                public void run() {
                                    // 在当前高度上增加额外空间
                                    ViewGroup.LayoutParams layoutParams = richTextView.getLayoutParams();
                                    // The reported height is not used: each callback adds 60 * 3 =
                                    // 180 dp to the view's current layout height.
                                    layoutParams.height += DpUtil.dp2px(60 * 3);
                                    richTextView.setLayoutParams(layoutParams);
                                }
                            });
                        }
                    }, "android");

                } catch (Exception ignored) {

                }
            }

            textView101.setVisibility(View.GONE);
            textView10.setVisibility(View.GONE);
            // Once a stub is inflated, setVisibility acts on the inflated view. If the stub is not
            // yet inflated, as on the API 21–23 path, VISIBLE inflates it at this point.
            textView1110.setVisibility(View.VISIBLE);
            textView12.setVisibility(View.VISIBLE);
        } else {
            textView12.setVisibility(View.GONE);
            textView1110.setVisibility(View.GONE);
            textView101.setVisibility(View.VISIBLE);
        }


        // Unlike the block above, this path has no try/catch and does not switch to software
        // rendering; on API 23 it uses the WebView.
        if (!isReqRichText && mRichTextBean != null) {
            //SDK 21、22 上用 Html 渲染，其他版本用 WebView
            int sdk = Build.VERSION.SDK_INT;
            if (sdk == Build.VERSION_CODES.LOLLIPOP || sdk == Build.VERSION_CODES.LOLLIPOP_MR1) {
                textView101.setText(Html.fromHtml(mRichTextBean.getContent().getViewString()));
            } else {
                final WebView richTextView = (WebView) textView10.inflate().findViewById(R.id.webView);
                richTextView.getSettings().setDefaultTextEncodingName("UTF-8");
                richTextView.getSettings().setJavaScriptEnabled(true);

                // 加载数据
                richTextView.loadDataWithBaseURL(null, mRichTextBean.getContent().getViewString(), "text/html", "UTF-8", null);

                richTextView.setWebViewClient(new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // 调用 JavaScript 获取页面内容的高度
                        richTextView.loadUrl("javascript:window.android.onContentHeightReceived(document.body.scrollHeight);");
                    }

                    // Every URL is cancelled here: about:blank, one handed to an external app and
                    // one with no handler.
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // 在这里处理每个URL
                        if (url.equals("about:blank")) {
                            return true;
                        } else {
                            // 使用浏览器打开
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(url));
                            if (intent.resolveActivity(getContext().getPackageManager()) != null) {
                                startActivity(intent);
                            }
                            return true;
                        }
                    }
                });

                richTextView.addJavascriptInterface(new Object() {
                    @JavascriptInterface
                    public void onContentHeightReceived(int height) {
                        // 在主线程中更新布局
                        richTextView.post(new Runnable() {
                            @Override
                            public void run() {
                                // 在当前高度上增加额外空间
                                ViewGroup.LayoutParams layoutParams = richTextView.getLayoutParams();
                                layoutParams.height += DpUtil.dp2px(60 * 3);
                                richTextView.setLayoutParams(layoutParams);
                            }
                        });
                    }
                }, "android");
            }

        }

        // Runs the checks in order: click throttling, then empty amount, then numeric range, then
        // the withdraw notice. Only then does it reach order creation.
        textView11.setOnClickListener(view1 -> {

            // Returns early whenever noMoreClick2 reports true.
            if (noMoreClick2()) {
                return;
            }

            if ("".equals(mSelectMoney)) {
                ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeEmptyAlert));
                return;
            } else {
                try {
                    if (TextUtils.isEmpty(mSelectMoney)) {
                        ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeEmptyAlert));
                        return;
                    }
                    double amo = Double.parseDouble(mSelectMoney);
                    // Both bounds are inclusive; for example, with min 10 and max 5000, the
                    // amounts 10 and 5000 pass and 9.99 fails.
                    if (amo < min || amo > max) {
                        ToastUtils.show(WordUtil.getString(R.string.RechargeFragment01ChargeRange,
                                String.format(Locale.ENGLISH, "%.2f", min),
                                String.format(Locale.ENGLISH, "%.2f", max),
                                finalSymbolMoney));
                        return;
                    }
                } catch (NumberFormatException e) {
                    //字符串无法正确解析为浮点数
                    ToastUtils.show(WordUtil.getString(R.string.RechargeFragmentChargeEmptyAlert));
                    return;
                }
            }
            //判断是否有提示内容
            if (AppConfig.getInstance().getWithdrawInfo() != null && !AppConfig.getInstance().getWithdrawInfo().getBoolean("isWithdrawable")) {
                TipDialog5 tipDialog = new TipDialog5();
                tipDialog.setTitle(WordUtil.getString(R.string.WithDrawActivityChargeTips));
                tipDialog.setContact(AppConfig.getInstance().getWithdrawInfo().getString("msg"));
                tipDialog.setLeft(WordUtil.getString(R.string.publictool_confirm));
                tipDialog.setRight(WordUtil.getString(R.string.WithDrawActivityContinueCharge));
                tipDialog.setmOnClickListener(new TipDialog5.onClickListener() {
                    @Override
                    public void onLeft() {
                        tipDialog.dismiss();
                        ActivityUtils.startIntentFromScheme(getActivity(), 0, AppConfig.getInstance().getWithdrawInfo().getString("jump"), "");
                    }

                    @Override
                    public void onRight() {
                        tipDialog.dismiss();
                        onShowTip();
                    }
                });
                tipDialog.show(getChildFragmentManager(), "");

            } else {
                //继续充值
                onShowTip();
            }


        });

        // Sets the initial button state and the converted value. Because resetCurreny_unit turns
        // an empty amount into "0", the button state can differ from what mSelectMoney holds
        // afterwards.
        checkButton();
        resetCurreny_unit();

    }

    /**
     * Both default to 0 until the amount range parses.
     */
    private double min, max;

    /**
     * These beans are filled by the type loop in onViewCreated; each one stays null when its type
     * is absent.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mAmountBean;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mTransferBean;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mRichTextBean;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mChannelClass;
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean mReqClass;

    //创建订单并发起支付
    public void onShowTip() {

        //loading 框 告诉用户在请求订单
        WaitDialog.show(WordUtil.getString(R.string.ChargingRequest));

        // A model without a channelClass entry orders on channel 0.
        int channel = mChannelClass == null ? 0 : mChannelClass.getContent().getChannelID();

        //友盟统计
        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "mine_charge_click", new HashMap() {{

        }});

        // The country code comes from the pay region currently selected in CountryFilterActivity.
        MobclickAgent.onEvent(MyApplicationAssistant.sInstance, "charge_sure_click", new HashMap() {{
            put("country_code", CountryFilterActivity.getSelectedPayRegion().getCountryCode());
        }});


        // Sends the amount string as stored in mSelectMoney. Every callback path dismisses the
        // WaitDialog shown at the start of onShowTip.
        HttpUtil.newOrder(mSelectMoney, channel, "", "", new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {

                WaitDialog.dismiss();
                if (code == 0) {
                    // The first info entry is parsed as the order JSON, which carries turnUrl and
                    // payType.
                    JSONObject json = JSON.parseObject(info[0]);

                    final String turnUrl = json.getString("turnUrl");

                    // payType defaults to "web" when it is missing or cannot be read. "aliPay"
                    // runs the SDK, "web" opens turnUrl, and any other value does nothing.
                    String payType = "web";
                    try {
                        payType = json.getString("payType");
                    } catch (Exception ignored) {
                    }
                    if (payType == null) {
                        payType = "web";
                    }

                    boolean canGo = false;

                    switch (payType) {
                        case "aliPay":
                            canGo = true;
                            break;
                    }

                    if (!canGo) {
                        if (payType.equals("web")) {
                            try {
                                VersionUtil.openUrl(getContext(), turnUrl);
                            } catch (Exception e) {
                                ToastUtils.show(e.getMessage());
                            }
                        }
                    } else {
                        // payV2 blocks until the Alipay flow returns, so it runs on its own
                        // thread; turnUrl is passed as the order string, and the result map
                        // reaches mHandler tagged with SDK_PAY_FLAG.
                        Runnable payRunnable = new Runnable() {
                            @Override
                            public void run() {
                                PayTask alipay = new PayTask(getActivity());
                                Map<String, String> result = alipay.payV2(turnUrl, false);
                                Message msg = new Message();
                                msg.what = SDK_PAY_FLAG;
                                msg.obj = result;
                                mHandler.sendMessage(msg);
                            }
                        };
                        new Thread(payRunnable).start();
                    }

                } else {
                    ToastUtils.show(msg);
                }
            }

            @Override
            public void onError() {
                WaitDialog.dismiss();
            }

            @Override
            public void onError(Response<JsonBean> response) {
                super.onError(response);
                WaitDialog.dismiss();
            }

        });

    }

    /**
     * The shared amount string. It is "" until a selection is made, "0.00" when the box is
     * cleared, and "0" after resetCurreny_unit sees it empty.
     */
    private String mSelectMoney = "";

    //钻石
    @SuppressLint("DefaultLocale")
    private void resetCurreny_unit() {
        // Divides the amount by the channel exchange rate to 5 decimals, then scales by 100,
        // truncates to 1 decimal and divides by 100 again, which keeps 3 decimals rounded down.
        // For example, amount 100 with rate 7 gives 14.28571, then 1428.5, then 14.285. That value
        // is converted with exchangeLocalMoney and shown with a ratio.
        try {
            String numberText = mSelectMoney != null ? mSelectMoney.trim() : "";
            //输入了内容显示
            if (numberText.length() < 1 || TextUtils.isEmpty(numberText)) {
                numberText = "0";
                // This also writes "0" back to the shared amount, so a later checkButton sees a
                // non-empty value and enables the button.
                mSelectMoney = "0";
            }

            //转换成BigDecimal
            BigDecimal myNumber = new BigDecimal(numberText);

            //获取本地汇率
            BigDecimal rate = new BigDecimal(mChannelClass.getContent().getExchange_rate());

            double rateValue = rate.doubleValue();

            //汇率无效时清空
            if (rateValue <= 0) {
                // A zero or negative rate clears the text before any division, so dividing by zero
                // is not reached.
                mCurreny_unit.setText("");
                return;
            }

            //最终的钻石数(根据你的汇率)
            BigDecimal result = myNumber.divide(rate, 5, RoundingMode.DOWN);

            //乘法运算，乘以100
            BigDecimal scaled = result.multiply(new BigDecimal(100));

            //截断到一位小数
            BigDecimal truncated = scaled.setScale(1, RoundingMode.DOWN);

            BigDecimal diamondPow = new BigDecimal(100);

            //二次除法，最终的值
            BigDecimal finishDou = truncated.divide(diamondPow, 5, RoundingMode.DOWN);

            //转换本地金额
            BigDecimal money = new BigDecimal(AppConfig.getInstance().exchangeLocalMoney(finishDou.toString()));

            //如果输入的值不大于0.0001，则输出0:0，否则显示汇率的比例
            float amountValue = Float.parseFloat(numberText);

            // Amounts of 0.0001 or less show the ratio "0:0", which keeps the divide below from
            // running with a zero divisor.
            if (amountValue <= 0.0001) {
                mCurreny_unit.setText(WordUtil.getString(R.string.curreny_unit_alert, AppConfig.getInstance().exchangeLocalMoney(finishDou.toString(), true), "0:0"));
            } else {
                // The ratio is the converted local amount divided by the entered amount, to 2
                // decimals rounded down.
                String ratio = "1:" + money.divide(myNumber, 2, RoundingMode.DOWN);
                //设置，转换的钻石和汇率的比例
                mCurreny_unit.setText(WordUtil.getString(R.string.curreny_unit_alert, AppConfig.getInstance().exchangeLocalMoney(finishDou.toString(), true), ratio));
            }
        } catch (NumberFormatException e) {
            //字符串无法正确解析为浮点数
            mCurreny_unit.setText("");
        } catch (Exception e) {
            // Any other failure, such as a null channel, also leaves the converted-value text
            // empty.
            mCurreny_unit.setText("");
        }
    }

    //充值金额变化 刷新充值渠道的赠送金额
    private void changeChannel() {

        // Uses the same gift formulas as the text watcher, for selections made in code, such as
        // the first quick amount or a grid tap; with no channel the gift text is left unchanged.
        if (mChannelClass == null) {
            return;
        }

        // Uses the same fallback rule as finalSymbolMoney in onViewCreated.
        String symbolMoney = mChannelClass.getContent().getCurreny_unit() != null && mChannelClass.getContent().getCurreny_unit().length() > 0 ? mChannelClass.getContent().getCurreny_unit() : "¥";

        try {
            // A null amount is computed as "0", which shows a 0.00 gift; an empty amount fails to
            // parse, and the gift text keeps its previous value.
            String numberText = mSelectMoney != null ? mSelectMoney.trim() : "0";

            // Discount types other than 1 and 2 leave the gift text unchanged.
            if (mChannelClass.getContent().getDiscount_type() == 1) {
                float base = mChannelClass.getContent().getDiscount_each_base();
                float give = mChannelClass.getContent().getDiscount_each_give();

                //赠送(按dou来算)
                float gift = ((Float.parseFloat(numberText) / base) * give);
                //转换成余额单位并显示(分成单位)
                textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet, String.format(Locale.ENGLISH, "%.2f", gift / 100.0), symbolMoney));
            } else if (mChannelClass.getContent().getDiscount_type() == 2) {
                float rate = mChannelClass.getContent().getDiscount_rate();
                // The cap is an int compared against a float gift; for example, amount 500 at rate
                // 3 gives 15, and a cap of 10 shows 10.00.
                int giftCap = mChannelClass.getContent().getDiscount_maxamount();

                //赠送(按dou来算)
                float gift = ((float) ((Float.parseFloat(numberText) * rate) / 100.0));

                //获取计算值和最大值中较小的那个
                float cappedGift = Math.min(gift, giftCap);

                textView04.setText(WordUtil.getString(R.string.RechargeFragment01WillGet, String.format(Locale.ENGLISH, "%.2f", cappedGift), symbolMoney));
            }

        } catch (NumberFormatException e) {
            //字符串无法正确解析为浮点数
        }

    }

    //按钮激活验证
    private void checkButton() {
        // Only checks whether the string is empty; whether it is a number within the range is
        // checked when the button is clicked.
        if (TextUtils.isEmpty(mSelectMoney)) {
            textView11.setEnabled(false);
        } else {
            textView11.setEnabled(true);
        }
    }

}
