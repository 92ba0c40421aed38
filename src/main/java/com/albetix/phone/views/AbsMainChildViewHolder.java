package com.albetix.phone.views;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * A page of a pager that is not a fragment: inflates its layout for the parent (not attached; the
 * pager adapter adds it) and loads its data when asked.
 */
public abstract class AbsMainChildViewHolder {

    protected final Context mContext;
    protected final View mContentView;

    public AbsMainChildViewHolder(Context context, ViewGroup parentView) {
        mContext = context;
        mContentView = LayoutInflater.from(context).inflate(getLayoutId(), parentView, false);
    }

    protected abstract int getLayoutId();

    public View getContentView() {
        return mContentView;
    }

    public abstract void loadData();
}
