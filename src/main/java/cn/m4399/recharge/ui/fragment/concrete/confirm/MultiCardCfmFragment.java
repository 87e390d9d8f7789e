/*
 * Confirm screen for card payment. It inflates its own layout and copies the selected amount from
 * the fragment arguments onto the order prepared by the parent type fragment. When pay is clicked,
 * it builds a card order from the serial and password fields and submits it through the parent.
 * initViews runs only after rootView is assigned, and each view it needs is looked up by id and
 * skipped when absent.
 */
package cn.m4399.recharge.ui.fragment.concrete.confirm;

import android.os.Bundle;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import cn.m4399.recharge.model.order.CardOrder;
import cn.m4399.recharge.ui.fragment.abs.TypeFragment;
import cn.m4399.recharge.util.common.ResourceHelper;
import cn.m4399.recharge.util.common.StringUtils;

/**
 * 确认订单——卡类支付
 */
public class MultiCardCfmFragment extends TypeFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_confirm_multi_card"), container, false);

        initViews();
        return rootView;
    }

    @Override
    protected void loadData() {
        super.loadData();
        // When there is no arguments bundle, this throws and the exception is only logged, so the
        // order keeps the money it already had.
        try {
            String readMoney = getArguments().getString("money");
            order.setMoney(readMoney);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void initViews() {
        super.initViews();
        setCardIndicator();
        setBackText();
    }

    @Override
    public void onPayClicked() {
        EditText serialEditText = (EditText) findViewById(ResourceHelper.getId("serial"));
        // If a field is missing from the layout, its value stays null and is passed to the card
        // order unchanged.
        String serial = serialEditText != null ? serialEditText.getText().toString() : null;
        EditText passwdEditText = (EditText) findViewById(ResourceHelper.getId("passwd"));
        String passwd = passwdEditText != null ? passwdEditText.getText().toString() : null;
        CardOrder cardOrder = new CardOrder(order, serial, passwd);
        super.submitOrder(cardOrder);
    }

    /**
     * 显示卡有关的标签。
     */
    protected void setCardIndicator() {
        TextView indicatorTextView = (TextView) findViewById(ResourceHelper.getId("card_inidicator"));
        if (null != indicatorTextView) {
            CharacterStyle[] styles = new CharacterStyle[1];
            // A single orange span is applied through StringUtils.applyStyles to the indicator
            // value inside the indicator template resource.
            styles[0] = new ForegroundColorSpan(0xffff7f17);
            indicatorTextView.setText(StringUtils.applyStyles(typeInfo.detail.indicator, ResourceHelper.getString("m4399_rec_multi_card_indicator"), styles));
        }
    }

    private void setBackText() {
        TextView backTv = (TextView) findViewById(ResourceHelper.getId("back_text"));
        if (null != backTv) backTv.setText(ResourceHelper.getString("m4399_rec_previous_step"));
    }
}
