/*
 * Lists the user's recharge orders held by OrderManager and lets the user refresh the unfinished
 * ones. loadData reads all orders into the orders array. initViews, called from onCreateView, then
 * binds that array to the list through RecordAdapter or shows the empty-state text instead.
 * Refresh results arrive through the OrderStateListener callbacks: onTransactionFinished re-reads
 * the orders, rebuilds the list, closes the dialog opened by showProgress and shows a toast. When
 * the view is destroyed, orders still in the PROCESSING state are cancelled in OrderCache.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import cn.m4399.common.ProgressDialog;
import cn.m4399.recharge.core.order.OrderManager;
import cn.m4399.recharge.core.order.OrderStateListener;
import cn.m4399.recharge.model.order.OrderRecord;
import cn.m4399.recharge.model.order.PayState;
import cn.m4399.recharge.control.cache.OrderCache;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.widget.OrderRecordRow;
import cn.m4399.recharge.ui.widget.RefreshOrderArea;
import cn.m4399.recharge.util.common.Logger;
import cn.m4399.recharge.util.common.ResourceHelper;

/**
 * 支付历史订单界面：简要展示用户的充值订单.
 */
public class HistoryRecordFragment extends BaseFragment implements OrderStateListener {
    // 所有显示在界面中的订单.
    private OrderRecord[] orders;
    // 订单信息区域.
    private ListView recordList;
    // 正在刷新所有未完成的订单.
    private ProgressDialog mDialog;
    /**
     * Set in loadData and read again in onTransactionFinished, so a refresh callback relies on
     * loadData having run first.
     */
    OrderManager orderManager;

    /**
     * True only for a non-null array with at least one order; both the list binding and the
     * refresh button depend on it.
     */
    private boolean hasOrders() {
        return orders != null && orders.length > 0;
    }

    private void cancelProcessingOrders() {
        // Queries the singleton directly rather than the orderManager field; a null result is
        // skipped and nothing is cancelled.
        OrderRecord[] processing = OrderManager.getInstance().getOrdersByState(PayState.PROCESSING);
        if (processing != null) {
            for (int i = 0; i < processing.length; i++) {
                OrderCache.cancel(processing[i]);
            }
        }
    }

    /**
     * 刷新订单列表.
     */
    private void refreshOrderList() {
        if (hasOrders()) {
            if (recordList != null) {
                // Clears the old rows before a fresh adapter is set, since the list is rebuilt
                // each time the orders change.
                recordList.removeAllViewsInLayout();
            }
            recordList = (ListView) findViewById(ResourceHelper.getId("lv_order_list"));
            // The adapter reads the orders field live, so a new adapter has to be set whenever
            // that array is reassigned.
            recordList.setAdapter(new RecordAdapter());
        } else {
            // 显示“没有历史记录”
            TextView history = (TextView) findViewById(ResourceHelper.getId("tv_no_record"));
            // With no orders the list container is hidden and this empty-state text takes its
            // place; the list is never bound in this case.
            history.setVisibility(View.VISIBLE);
            // 隐藏记录列表
            LinearLayout records = (LinearLayout) findViewById(ResourceHelper.getId("ll_record_container"));
            records.setVisibility(View.GONE);
        }
    }

    /**
     * 显示刷新订单 Loading 动画.
     */
    @Override
    public void showProgress() {
        // Created lazily and reused until onTransactionFinished dismisses it and clears the field,
        // after which the next call builds a new one.
        if (mDialog == null) {
            mDialog = new ProgressDialog(getActivity(), ResourceHelper.getString("m4399_rec_on_refreshing_order"));
        }
        mDialog.show();
    }

    /**
     * 加载历史记录.
     */
    @Override
    protected void loadData() {
        orderManager = OrderManager.getInstance();
        orders = orderManager.getAllOrders();
    }

    /**
     * 返回键以及刷新按钮的监听.
     */
    @Override
    protected void bindListeners() {
        super.bindListeners();
        // 返回按钮
        LinearLayout back = (LinearLayout) findViewById(ResourceHelper.getId("ll_record_back"));
        if (back != null) {
            back.setOnClickListener(new BackClickListener(this));
        }

        // 刷新所有订单
        RefreshOrderArea refresh = (RefreshOrderArea) findViewById(ResourceHelper.getId("ll_refresh_order"));
        if (refresh != null) {
            // Refresh is offered only when there is something to refresh; with no orders the area
            // stays disabled and gets no click listener.
            if (hasOrders()) {
                refresh.setRefreshable(true);
                refresh.setEnabled(true);
                refresh.setOnClickListener(new RefreshClickListener(this));
            } else {
                refresh.setEnabled(false);
            }
        }
    }

    @Override
    public void onTransactions(OrderRecord order) {
        Logger.d("onTransactions");
    }

    /**
     * 订单更新完成，重新计算订单.
     */
    @Override
    public void onTransactionFinished(int code) {
        Logger.d("onTransactionFinished");

        // 全局(内存)订单刷新
        orders = orderManager.getAllOrders();
        // 更新到列表中
        refreshOrderList();

        if (mDialog != null) {
            mDialog.dismiss();
            mDialog = null;
        }

        // 用户反馈.
        String toast;
        // A code of 0 gives the fixed no-need-to-refresh message; any other value, for example 3,
        // is substituted into the finished-refresh format string.
        if (code == 0) {
            toast = ResourceHelper.getString("m4399_rec_no_need_refresh");
        } else {
            toast = String.format(ResourceHelper.getString("m4399_rec_on_refresh_finished"), code);
        }
        Toast.makeText(getActivity(), toast, Toast.LENGTH_LONG).show();
    }

    /**
     * 初始化、加载内容.
     */
    protected void initViews() {
        refreshOrderList();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_history_record"),
                container, false);
        initViews();
        return rootView;
    }

    /**
     * Leaving the page cancels every order still in the PROCESSING state, after the base class has
     * handled its own teardown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // 所有处理中的订单都取消
        cancelProcessingOrders();
    }

    public void clearRecordCache() {
        OrderCache.clearAll();
    }

    private class RecordAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            // Valid only while orders is non-null, which refreshOrderList ensures by setting this
            // adapter only when hasOrders() is true.
            return orders.length;
        }

        @Override
        public Object getItem(int position) {
            return orders[position];
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        /**
         * Builds a new OrderRecordRow on every call and ignores convertView, so rows are never
         * recycled.
         */
        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // 每条订单创建一行
            return new OrderRecordRow(getActivity(), orders[position]);
        }
    }
}
