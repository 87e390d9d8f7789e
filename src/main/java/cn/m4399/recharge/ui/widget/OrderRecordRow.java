/*
 * Inflates the record row layout into this LinearLayout and fills its four text views from one
 * OrderRecord, looking every layout, view and string up by resource name.
 */
package cn.m4399.recharge.ui.widget;

import android.content.Context;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.recharge.model.order.OrderRecord;
import cn.m4399.recharge.util.common.ResourceHelper;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * One row of the order history: order id, amount, time and state.
 */
public class OrderRecordRow extends LinearLayout {
    public OrderRecordRow(Context context, OrderRecord record) {
        super(context);
        inflate(context, ResourceHelper.getLayout("m4399_rec_item_order_record"), this);
        setText("record_order", record.orderId);
        setText("record_amount", record.amount + ResourceHelper.getString("m4399_rec_unit_yuan"));
        // record.time is read as epoch milliseconds, and Locale.US keeps the digits ASCII whatever
        // the device locale is.
        setText("record_time", new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US)
                .format(new Date(record.time)));
        // The state picks the string resource; for example, state 2 reads m4399_rec_order_state_2.
        setText("record_state", ResourceHelper.getString("m4399_rec_order_state_" + record.getState()));
    }

    private void setText(String id, String text) {
        ((TextView) findViewById(ResourceHelper.getId(id))).setText(text);
    }
}
