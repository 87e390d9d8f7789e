package cn.m4399.recharge.control.confirm;

import android.view.View;
import android.widget.EditText;

import cn.m4399.recharge.model.order.CardOrder;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.util.common.ResourceHelper;

public class CardPresenter {
    /**
     * A card order of order, with the serial and password typed into the page.
     */
    public CardOrder prepareOrder(Order order, View rootView) {
        EditText serial = (EditText) rootView.findViewById(ResourceHelper.getId("serial"));
        EditText passwd = (EditText) rootView.findViewById(ResourceHelper.getId("passwd"));
        return new CardOrder(order, serial.getText().toString(), passwd.getText().toString());
    }
}
