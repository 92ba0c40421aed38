package com.albetix.phone;

import android.content.Context;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.albetix.phone.bean.UserBean;
import com.albetix.phone.utils.SpUtil;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.Locale;

/**
 * The app's settings and session. Sign-in is not rebuilt: the server address, uid and token are
 * settings (SpUtil keys "server", "uid", "token"); the server defaults to this machine.
 */
public class AppConfig {

    public static final String DEFAULT_SERVER = "http://127.0.0.1:8686/";
    /** The language the server is asked to answer in. */
    public static String currentLanguageServer = "zh";

    private static AppConfig sInstance;

    private UserBean mUserBean;
    private JSONObject mWithdrawInfo;

    public static AppConfig getInstance() {
        if (sInstance == null) {
            sInstance = new AppConfig();
        }
        return sInstance;
    }

    public String getServer() {
        String server = SpUtil.getInstance().getStringValue("server");
        return TextUtils.isEmpty(server) ? DEFAULT_SERVER : server;
    }

    public String getUid() {
        String uid = SpUtil.getInstance().getStringValue("uid");
        return TextUtils.isEmpty(uid) ? "1" : uid;
    }

    public String getToken() {
        String token = SpUtil.getInstance().getStringValue("token");
        return TextUtils.isEmpty(token) ? "token" + getUid() : token;
    }

    /** The signed-in user; its coin comes with each round the games load. */
    public UserBean getUserBean() {
        if (mUserBean == null) {
            mUserBean = new UserBean();
            mUserBean.setCoin("0");
        }
        return mUserBean;
    }

    public JSONObject getWithdrawInfo() {
        return mWithdrawInfo;
    }

    public void setWithdrawInfo(JSONObject withdrawInfo) {
        mWithdrawInfo = withdrawInfo;
    }

    /** The old-style game view is the user's choice (SpUtil "default_old_view"). */
    public boolean getDefault_old_view() {
        return SpUtil.getInstance().getBooleanValue("default_old_view");
    }

    /** Applies the chosen language (SpUtil "language", e.g. "zh", "en") to the context's resources. */
    public void switchLanguage(Context context) {
        String language = SpUtil.getInstance().getStringValue("language");
        if (TextUtils.isEmpty(language) || context == null) {
            return;
        }
        currentLanguageServer = language;
        Resources resources = context.getResources();
        Configuration config = resources.getConfiguration();
        config.setLocale(Locale.forLanguageTag(language));
        resources.updateConfiguration(config, resources.getDisplayMetrics());
    }

    /** Coins to local money: the amount times the rate (SpUtil "local_rate", default 1). */
    public String exchangeLocalMoney(String money) {
        String rate = SpUtil.getInstance().getStringValue("local_rate");
        BigDecimal value = new BigDecimal(money).multiply(new BigDecimal(TextUtils.isEmpty(rate) ? "1" : rate));
        return value.setScale(2, RoundingMode.DOWN).stripTrailingZeros().toPlainString();
    }

    /** Local money with the currency symbol when asked, in thousands ("1.2K") from 1000 on. */
    public String exchangeLocalMoney(String money, boolean showSymbol) {
        BigDecimal value = new BigDecimal(exchangeLocalMoney(money));
        String text = value.abs().compareTo(new BigDecimal(1000)) >= 0
                ? value.divide(new BigDecimal(1000), 1, RoundingMode.DOWN).stripTrailingZeros().toPlainString() + "K"
                : value.toPlainString();
        return showSymbol ? getCurrencySymbol() + text : text;
    }

    /** Local money with the currency symbol when asked, never in thousands. */
    public String exchangeLocalMoneyNoK(String money, boolean showSymbol) {
        String text = exchangeLocalMoney(money);
        return showSymbol ? getCurrencySymbol() + text : text;
    }

    private String getCurrencySymbol() {
        String symbol = SpUtil.getInstance().getStringValue("local_symbol");
        return TextUtils.isEmpty(symbol) ? "¥" : symbol;
    }
}
