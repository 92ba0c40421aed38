/*
 * Application start: stores this instance in sInstance, gives WordUtil the app's resources, then
 * initializes the toast and DialogX libraries.
 */
package com.albetix.phone;

import android.app.Application;

import com.albetix.phone.utils.WordUtil;
import com.hjq.toast.ToastUtils;
import com.kongzue.dialogx.DialogX;

public class MyApplicationAssistant extends Application {

    public static MyApplicationAssistant sInstance;

    @Override
    public void onCreate() {
        super.onCreate();
        sInstance = this;
        WordUtil.sResources = getResources();
        ToastUtils.init(this);
        DialogX.init(this);
    }
}
