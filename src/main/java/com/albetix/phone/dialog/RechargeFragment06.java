/*
 * Shows one recharge model: its name, a balance line, and either its text or an embedded amount
 * page. The model arrives through the "KEY" argument or through initData. showModel renders it
 * only once both the views and the model exist. So it is called from onViewCreated and again from
 * initData. A sub-content of type "chosseAmountClass" switches the page to RechargeFragment03 and
 * hides the text. Otherwise tips and HTML are joined into the text view and any amount page left
 * from before is removed. showBalance, which subclasses may call again, prefers mBalance over the
 * model's "balance" sub-content.
 */
package com.albetix.phone.dialog;

import android.os.Bundle;
import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.albetix.phone.R;
import com.albetix.phone.bean.ChargeConfigBean;
import com.albetix.phone.utils.WordUtil;

/**
 * The page of view type 6: shows its model, the channel's name and balance (a "balance"
 * sub-content), then the model's amount page (RechargeFragment03) when it has amounts, or else its
 * tips and rich text. The pages of view types 3 and 5 are this page too.
 */
public class RechargeFragment06 extends Fragment {

    /**
     * The model shown; initData can replace it at any time.
     */
    private ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean mModel;
    /** A balance given by the method page; null shows the model's own. */
    protected String mBalance;
    private TextView mName;
    private TextView mBalanceView;
    private TextView mContent;

    public static RechargeFragment06 newInstance(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean model) {
        return withModel(new RechargeFragment06(), model);
    }

    /**
     * Generic, so each subclass's newInstance gets its own type back with the model stored under
     * "KEY".
     */
    static <T extends RechargeFragment06> T withModel(T fragment, ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean model) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("KEY", model);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.recharge_model_fragment, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mName = view.findViewById(R.id.modelName);
        mBalanceView = view.findViewById(R.id.modelBalance);
        mContent = view.findViewById(R.id.modelContent);
        // A model given through initData before the views existed wins over the argument.
        if (mModel == null && getArguments() != null) {
            mModel = (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean) getArguments().getSerializable("KEY");
        }
        showModel();
    }

    /** Shows this model (kept until the page has its views). */
    public void initData(ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean model) {
        mModel = model;
        showModel();
    }

    private void showModel() {
        // Before onViewCreated the views are null, so an early initData only stores the model;
        // onViewCreated renders it later.
        if (mName == null || mModel == null) {
            return;
        }
        boolean amounts = false;
        SpannableStringBuilder content = new SpannableStringBuilder();
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean sub : mModel.getSubContent()) {
            ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean.ContentBean c = sub.getContent();
            // One amount sub-content anywhere in the list is enough to switch to the amount page.
            amounts |= "chosseAmountClass".equals(sub.getType());
            if (c != null && !TextUtils.isEmpty(c.getTip())) {
                // Each tip ends with a newline, while the HTML text is appended with no separator.
                content.append(c.getTip()).append("\n");
            }
            if (c != null && !TextUtils.isEmpty(c.getViewString())) {
                content.append(Html.fromHtml(c.getViewString()));
            }
        }
        mName.setText(mModel.getName());
        showBalance();
        mContent.setText(content);
        mContent.setVisibility(amounts ? View.GONE : View.VISIBLE);
        Fragment amountPage = getChildFragmentManager().findFragmentById(R.id.modelAmount);
        if (amounts) {
            // Every render puts a fresh RechargeFragment03 in place, so a new model resets the
            // amount page.
            getChildFragmentManager().beginTransaction()
                    .replace(R.id.modelAmount, RechargeFragment03.newInstance(mModel))
                    .commitAllowingStateLoss();
        } else if (amountPage != null) {
            // Without amounts, an amount page from an earlier model is removed so it cannot
            // linger.
            getChildFragmentManager().beginTransaction().remove(amountPage).commitAllowingStateLoss();
        }
    }

    protected void showBalance() {
        if (mBalanceView == null || mModel == null) {
            return;
        }
        String balance = mBalance;
        for (ChargeConfigBean.DataBean.ChargeClassBean.ModelsBean.SubContentBean sub : mModel.getSubContent()) {
            // The first "balance" sub-content with content is used, and only when no balance was
            // given; for example, mBalance "12.5" hides the model's own value.
            if (balance == null && "balance".equals(sub.getType()) && sub.getContent() != null) {
                balance = sub.getContent().getBalance();
            }
        }
        // An empty or missing balance hides the line, although its text is still set.
        mBalanceView.setVisibility(TextUtils.isEmpty(balance) ? View.GONE : View.VISIBLE);
        mBalanceView.setText(WordUtil.getString(R.string.recharge_balance, balance));
    }
}
