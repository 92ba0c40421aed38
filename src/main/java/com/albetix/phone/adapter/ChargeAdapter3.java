/*
 * Binds quick-amount options to rows and marks one checked row with ivCheck. Each amount is shown
 * with the currency symbol, or through AppConfig's exchangeLocalMoneyNoK when mtzc is set. A tap
 * or setMoneyCheckPosition changes the checked position and rebinds every row, and a tap also
 * reports the position and title to the listener.
 */
package com.albetix.phone.adapter;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.albetix.phone.AppConfig;
import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.List;

public class ChargeAdapter3 extends BaseQuickAdapter<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount, BaseViewHolder> {
    private onClickListener mOnClickListener;
    /**
     * Defaults to 0, so the first constructor shows row 0 as checked; the mtzc constructor sets -1
     * so no row starts checked.
     */
    private int MoneyCheckPosition;
    private String symbol;
    private boolean mtzc=false;
    public ChargeAdapter3(int layoutResId, @Nullable List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount> data, String symbol) {
        super(layoutResId, data);
        this.symbol = symbol;
    }

    public ChargeAdapter3(int layoutResId, @Nullable List<ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount> data, boolean mtzc, String symbol) {
        super(layoutResId, data);
        this.symbol = symbol;
        this.mtzc=mtzc;
        if (mtzc){
            MoneyCheckPosition=-1;
        }
    }

    @Override
    public void convert(BaseViewHolder helper, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean.QuickAmount item) {
        // The position is captured at bind time and used later by this row's click listener.
        int pos = helper.getAdapterPosition();

        TextView tv=helper.getView(R.id.textView02);
        tv.setText(symbol + item.getTitle());

        try {
            // Titles worth 1000 or more lose ".00", so "1000.00" shows as symbol + "1000"; a
            // non-numeric title throws and keeps the text set above.
            if (Double.parseDouble(item.getTitle())>=1000){
                tv.setText(symbol + item.getTitle().replace(".00",""));
            }
        }catch (Exception e){

        }

        if (mtzc){
            // In mtzc mode this replaces whatever text was set above.
            tv.setText(AppConfig.getInstance().exchangeLocalMoneyNoK(item.getTitle(),true));
        }
        helper.setText(R.id.giveInfo, item.getSubTitle());
        // With no subtitle, the amount text is centered in its RelativeLayout parent.
        if (item.getSubTitle().equals("")){
            RelativeLayout.LayoutParams paParams = new RelativeLayout.LayoutParams(tv.getLayoutParams());
            paParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
            tv.setLayoutParams(paParams);
        }

        helper.setVisible(R.id.ivCheck, MoneyCheckPosition == pos);
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MoneyCheckPosition = pos;
                if (mOnClickListener!=null) mOnClickListener.onClick(MoneyCheckPosition,item.getTitle());
                // A full refresh is needed so that the previously checked row hides its check.
                notifyDataSetChanged();
            }
        });
    }

    /**
     * Divides by 1000 to two decimals, rounding down: "1234.5" becomes "1.23K"; input that cannot
     * be parsed is returned unchanged.
     */
    private String formatMoneyToK(String money) {
        try {
            return new BigDecimal(money)
                    .divide(new BigDecimal(1000), 2, RoundingMode.DOWN)
                    .toString()+"K";
        } catch (Throwable ex) {
            return money;
        }
    }

    public void setOnClickListener(onClickListener listener){
        mOnClickListener=listener;
    }

    public interface onClickListener{
        void onClick(int position,String price);
    }

    /**
     * Rebinds all rows so that only the row at this position shows its check.
     */
    public void setMoneyCheckPosition(int moneyCheckPosition) {
        MoneyCheckPosition = moneyCheckPosition;
        notifyDataSetChanged();
    }
}
