/*
 * Main recharge page: shows the order amount, goods subject, unit and role identity, plus a grid
 * of payment methods to choose from. loadData takes the current order's amount, prepares the order
 * repository with it, and fetches the payment items available for that amount. initViews then
 * fills the grid and the text fields. Tapping a grid item either shows its instruction dialog or
 * passes its first usable pay channel to the listener. When the SDK settings enable it, a floating
 * history-record entry is shown on resume and dismissed on pause or teardown.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.core.AppContext;
import cn.m4399.recharge.core.OrderRepository;
import cn.m4399.recharge.core.PayConfig;
import cn.m4399.recharge.core.PaymentRepository;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.model.PaymentItem;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.core.info.goods.GoodsFormatter;
import cn.m4399.recharge.core.info.role.RoleProvider;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.widget.FtnnInstructDialog;
import cn.m4399.recharge.util.common.Logger;
import cn.m4399.recharge.util.common.ResourceHelper;

/**
 * 充值的主界面.
 */
public class MainFragment extends BaseFragment {
    private PopupWindow popupWindow;
    /**
     * Payment items for the current amount from PaymentRepository; the grid and the click listener
     * read them by index with valueAt.
     */
    private SparseArray<PaymentItem> paymentItems;
    /**
     * True when the settings' record entry value is above zero; onResume and dismissPopup check it
     * before touching the popup.
     */
    private boolean hasRecordEntry;
    // 当前订单.
    private Order order;

    class PaymentAdapter extends BaseAdapter {
        final MainFragment fragment = MainFragment.this;
        private PaymentAdapter() {}

        @Override
        public int getCount() {
            return paymentItems.size();
        }

        @Override
        public Object getItem(int position) {
            return paymentItems.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // position is an index into the sparse array, not a key, so valueAt is used to fetch
            // the item.
            final PaymentItem item = paymentItems.valueAt(position);

            // A row is inflated only when there is no view to reuse; a reused view keeps its old
            // state, so every field below is set again.
            if (convertView == null) {
                convertView = LayoutInflater.from(getActivity()).inflate(
                        ResourceHelper.getLayout("m4399_rec_item_payment"), null);
            }

            // Items flagged hideWhenRestricted are hidden while PayConfig reports a restriction.
            // INVISIBLE rather than GONE keeps their grid cell, so the other icons stay in place,
            // and setting VISIBLE otherwise undoes the hiding on a recycled view.
            final boolean hidden = item.hideWhenRestricted && PayConfig.isRestricted();
            convertView.setVisibility(hidden ? View.INVISIBLE : View.VISIBLE);

            ImageView icon = (ImageView) convertView.findViewById(ResourceHelper.getId("item_image"));
            icon.setScaleType(ImageView.ScaleType.FIT_CENTER);
            // The icon loads asynchronously; PaymentIconCallback receives the item and the
            // ImageView to fill.
            AppContext.getImageLoader().loadImage(
                item.iconUrl,
                AppContext.getImageOptions(),
                new PaymentIconCallback(this, item, icon)
            );

            TextView name = (TextView) convertView.findViewById(ResourceHelper.getId("item_text"));
            name.setText(item.name);

            return convertView;
        }
    }

    // 商品购买或选择渠道支付
    private class PaymentClickListener implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int pos, long id) {
            // 点击的充值项
            PaymentItem clickedItem = paymentItems.valueAt(pos);
            // Items that show an instruction only open their instruction dialog and never select a
            // channel.
            Logger.d("PayItemClickedListener, " + clickedItem);

            // 需要显示说明的充值项
            if (clickedItem.showsInstruction()) {
                showInstructDialog(clickedItem.instruction);
                return;
            }

            // 查找第一个可用的具体充值项
            for (int realPaymentId : clickedItem.channelIds) {
                // Walks channelIds in order and selects the first channel that exists, is visible
                // and is not instruction-only. For example, with ids 5, 8 and 9 where channel 5 is
                // hidden, 8 is chosen and 9 is never checked. If no channel qualifies, the click
                // does nothing.
                PayChannel realItem = OrderRepository.getPayChannel(realPaymentId);
                // 排除不可用或者只显示说明的充值项.
                if (null == realItem || !realItem.visible || realItem.isInstructOnly()) {
                    continue;
                }
                Logger.d("PayItemClickedListener, " + realItem);
                // 点击的是具体充值项, 通知外部已经选择.
                listener.selectPay(realPaymentId);
                // Break when real payment item found.
                break;
            }
        }
    }

    // 初始化支付方式列表
    private void initPaymentGrid() {
        GridView grid = (GridView) findViewById(ResourceHelper.getId("payment_gridview"));
        grid.setAdapter(new PaymentAdapter());
        grid.setOnItemClickListener(new PaymentClickListener());
    }

    private void dismissPopup() {
        // Returns early when the entry is disabled or no popup exists, so the several lifecycle
        // callbacks that call it can follow one another.
        if (!hasRecordEntry || popupWindow == null) {
            return;
        }
        popupWindow.dismiss();
        // Cleared so that the next showRecordEntry builds a new popup.
        popupWindow = null;
    }

    /**
     * 点击需要说明的充值项时，弹出说明.
     *
     * @param instruction 说明
     */
    private void showInstructDialog(String instruction) {
        FtnnInstructDialog dialog = new FtnnInstructDialog(getActivity());
        // The channel string is placed into the title template.
        String title = String.format(
            ResourceHelper.getString("m4399_rec_mt_title"),
            ResourceHelper.getString("m4399_rec_mt_channel")
        );
        dialog.setTitle(title);
        dialog.setMessage(instruction);
        dialog.show();
    }

    /**
     * 打开历史记录界面.
     */
    final void openHistoryRecord() {
        // 历史记录界面
        HistoryRecordFragment page = new HistoryRecordFragment();
        // 跳转
        listener.openFragmentForResult(page, 67, 6);
    }

    /**
     * 显示历史记录按钮.
     */
    final void showRecordEntry() {
        if (popupWindow == null) {
            Activity context = getActivity();
            // No popup is created for a missing or finishing activity, since there is no window to
            // show it in.
            if (context == null || context.isFinishing()) {
                return;
            }
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            TextView entry = (TextView) inflater.inflate(
                    ResourceHelper.getLayout("m4399_rec_popwin_record_entry"), null
            );
            entry.setOnClickListener(new RecordEntryClickListener(this));
            // A non-focusable popup sized to its content, so the page keeps input focus while the
            // entry floats over it.
            popupWindow = new PopupWindow(entry, ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, false);
            popupWindow.setAnimationStyle(ResourceHelper.getStyle("m4399HistoryRecordEntryAnim"));
        }

        // Shown only when not already showing, so repeated resumes don't show it twice; it sits at
        // the bottom-right of rootView, raised by the dimen offset in pixels.
        if (!popupWindow.isShowing()) {
            Resources res = AppContext.getAppContext().getResources();
            int offset = res
                    .getDimensionPixelSize(ResourceHelper.getIdentifier("m4399_rec_record_entry_offset", "dimen"));
            popupWindow.showAtLocation(rootView, Gravity.RIGHT | Gravity.BOTTOM, 0, offset);
        }
    }

    private void showSubject() {
        // The goods formatter turns the amount into a goods name, which then fills the subject
        // template.
        String goodsName = subjectProvider.formatSubject(order.getAmount());
        String subject = String.format(ResourceHelper.getString("m4399_rec_good_subject"), goodsName);
        TextView subjectView = (TextView) findViewById(ResourceHelper.getId("subject"));
        if (subjectView != null) {
            subjectView.setText(subject);
        }
    }

    private void showSum() {
        TextView sumView = (TextView) findViewById(ResourceHelper.getId("sum"));
        if (sumView != null) {
            // The amount string is shown as-is; the unit text is set separately by showUnit.
            sumView.setText(order.getAmount());
        }
    }

    private void showUnit() {
        TextView unitView = (TextView) findViewById(ResourceHelper.getId("unit"));
        if (unitView != null) {
            unitView.setText(ResourceHelper.getText("m4399_rec_unit_yuan"));
        }
    }

    private void showRoleInfo() {
        TextView roleView = (TextView) findViewById(ResourceHelper.getId("role_info"));
        if (roleView != null) {
            // The view is hidden entirely when the role has no identity.
            if (roleInfo.hasIdentity()) {
                roleView.setVisibility(View.VISIBLE);
                roleView.setText(roleInfo.getIdentity());
            } else {
                roleView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void loadData() {
        // 当前订单
        order = Order.getOrder().clone();
        // The repository is prepared with the amount before the payment items for that same amount
        // are fetched. Later, a record-entry setting of 0 disables the history entry, while any
        // positive value enables it.
        OrderRepository.prepare(order.getAmount());
        // 本次订单可用的支付项，需要展示.
        paymentItems = PaymentRepository.getPayments(order.getAmount());
        // 商品
        subjectProvider = GoodsFormatter.getFormatter();
        // 设置用户信息资料
        roleInfo = RoleProvider.getRoleInfo();

        // 是否显示历史记录入口
        hasRecordEntry = RechargeSdk.getSettings().getRecordEntry() > 0;
    }

    protected void initViews() {
        // The grid is set up first, then the text fields; all of them read fields filled in
        // loadData.
        initPaymentGrid();
        // 初始化商品介绍等
        showSum();
        showSubject();
        showUnit();
        showRoleInfo();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_main"), container, false);

        initViews();

        // Runs after the views are built.
        PayConfig.onMainShown();

        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // dismissPopup is also called from onPause and onDestroyView; its null check makes these
        // later calls return early.
        dismissPopup();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        dismissPopup();
    }

    @Override
    public void onPause() {
        super.onPause();
        dismissPopup();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (hasRecordEntry) {
            // Posted to rootView's queue, so the task runs after the current UI work instead of
            // inside onResume.
            rootView.post(new ShowRecordEntryTask(this));
        }
    }

    /**
     * 组合支付项图标，需要时加上角标.
     */
    final Drawable createPaymentIcon(boolean multiPayments, Bitmap resource) {
        Drawable drawable;
        Resources res = AppContext.getAppContext().getResources();

        // The bitmap is the base drawable in both cases.
        BitmapDrawable icon = new BitmapDrawable(res, resource);

        if (!multiPayments) {
            drawable = icon;
        } else {
            // 需要更新其底部角标
            BitmapDrawable subscript = (BitmapDrawable) res
                    .getDrawable(ResourceHelper.getDrawable("m4399_rec_mt_subscript"));
            // Layers draw in array order, so the subscript is painted over the icon; with no
            // insets set, both layers fill the drawable's bounds.
            Drawable[] layers = new Drawable[] { icon, subscript };
            drawable = new LayerDrawable(layers);
        }
        return drawable;
    }
}
