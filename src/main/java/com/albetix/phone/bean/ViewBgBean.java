package com.albetix.phone.bean;

import android.graphics.drawable.Drawable;
import android.view.View;

/**
 * A view and the background it gets back after a highlight.
 */
public class ViewBgBean {

    private final View view;
    private final Drawable bg;

    public ViewBgBean(View view, Drawable bg) {
        this.view = view;
        this.bg = bg;
    }

    public View getView() {
        return view;
    }

    public Drawable getBg() {
        return bg;
    }
}
