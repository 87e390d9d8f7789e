/*
 * Shows the outcome of a payment: a success or failure icon next to the result message, the
 * channel title, an optional warm tip, an optional order receipt and the role identity. loadData
 * takes the channel for the type id and the PayResult passed in the "pay_result" argument.
 * initViews fills each view from those values, and bindListeners wires up the help link. Several
 * text views hold a format template in the layout, which the show methods fill in, hiding the view
 * when there is nothing to show.
 */
package cn.m4399.recharge.ui.fragment.concrete.other;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.DynamicDrawableSpan;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import cn.m4399.recharge.core.OrderRepository;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.model.PayResult;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.core.info.role.RoleProvider;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.ui.widget.FtnnHelpWebDialog;
import cn.m4399.recharge.util.common.ResourceHelper;
import cn.m4399.recharge.util.common.StringUtils;

/**
 * 充值结果，包含“充值成功”以及“充值失败”.
 */
public class PayResultFragment extends BaseFragment {
    /**
     * The channel looked up by mId; showTitle reads its detail title.
     */
    protected PayChannel payItem;
    // 充值项 ID.
    protected int mId;
    protected PayResult payResult;

    // 设置充值凭证
    private void showEorder() {
        TextView eorderView = (TextView) findViewById(ResourceHelper.getId("pay_eorder"));
        // The view's layout text is the format template, so this must run only once per inflation;
        // a second call would format the already filled text.
        String eorder = payResult.getEorder();
        // 格式化字符串
        String text = eorderView.getText().toString();
        // 没有订单凭证时不显示
        if (!StringUtils.isEmpty(eorder)) {
            // Shown only for a non-empty receipt; otherwise the view is hidden.
            eorderView.setVisibility(View.VISIBLE);
            eorderView.setText(String.format(text, eorder));
        } else {
            eorderView.setVisibility(View.GONE);
        }
    }

    // 显示充值结果图标
    private void showResultIcon() {
        // The icon is chosen by payResult.success().
        int iconId = payResult.success() ? ResourceHelper.getDrawable("m4399_rec_pay_success")
                : ResourceHelper.getDrawable("m4399_rec_pay_failed");

        TextView resultView = (TextView) findViewById(ResourceHelper.getId("pay_result"));
        if (resultView != null) {
            Drawable drawable = getResources().getDrawable(iconId);
            // The icon is made square at the text size, so a 42px font gives 42 by 42 bounds and
            // the icon lines up with the message.
            int fontSize = (int) resultView.getTextSize();
            // 设定图片大小，对齐文本
            drawable.setBounds(0, 0, fontSize, fontSize);
            // 设置图片与基线对齐
            ImageSpan imageSpan = new ImageSpan(drawable, DynamicDrawableSpan.ALIGN_BASELINE);
            // The "[image]" placeholder receives the span and is drawn as the icon, leaving the
            // space and the message as plain text after it.
            String helper = "[image] " + payResult.getMsg();
            SpannableStringBuilder builder = new SpannableStringBuilder(helper);
            builder.setSpan(imageSpan, 0, "[image]".length(),
                    Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
            resultView.setText(builder);
        }
    }

    private void showWarmTip() {
        String warmTip = payResult.getWarmTip();
        TextView warmTipView = (TextView) findViewById(ResourceHelper.getId("warm_tip"));
        if (warmTipView != null) {
            if (!StringUtils.isEmpty(warmTip)) {
                // Uses the same template approach as the receipt: the tip is substituted into the
                // layout text, and an empty tip hides the view.
                warmTip = String.format(warmTipView.getText().toString(), warmTip);
                warmTipView.setVisibility(View.VISIBLE);
                warmTipView.setText(warmTip);
            } else {
                warmTipView.setVisibility(View.GONE);
            }
        }

    }

    private void showIdentity() {
        TextView identityView = (TextView) findViewById(ResourceHelper.getId("pay_identity"));
        if (identityView != null) {
            // The identity is hidden when the role has none.
            if (roleInfo.hasIdentity()) {
                identityView.setVisibility(View.VISIBLE);
                identityView.setText(roleInfo.getIdentity());
            } else {
                identityView.setVisibility(View.GONE);
            }
        }
    }

    @Override
    protected void loadData() {
        // 当前订单
        order = Order.getOrder().clone();
        // 当前充值项 ID.
        mId = getTypeId();
        // 当前充值项
        payItem = OrderRepository.getPayChannel(mId);
        // 支付结果由参数传入.
        Bundle args = getArguments();
        // The arguments must hold the PayResult under "pay_result"; every show method reads it.
        payResult = (PayResult) args.getParcelable("pay_result");
        roleInfo = RoleProvider.getRoleInfo();
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        // 客服link
        TextView sdkHelp = (TextView) findViewById(ResourceHelper.getId("sdk_help_link"));
        if (sdkHelp != null) {
            sdkHelp.setOnClickListener(new HelpLinkClickListener(this));
        }
    }

    protected void initViews() {
        // Each step reads payItem, payResult or roleInfo, so all three must be set by loadData
        // before the view is built.
        showTitle();
        // 支付结果
        showResultIcon();
        // 温馨提示
        showWarmTip();
        // 充值凭证
        showEorder();
        // 充值角色信息
        showIdentity();
    }

    protected void showTitle() {
        TextView title = (TextView) findViewById(ResourceHelper.getId("sdk_title"));
        if (title != null) {
            title.setText(payItem.detail.title);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_pay_result"), container, false);
        initViews();
        return rootView;
    }

    /**
     * 弹出帮助浮动页面.
     */
    public void showHelpWeb() {
        FtnnHelpWebDialog dialog = FtnnHelpWebDialog.newInstance();
        // Opens the help page as a dialog fragment through the activity's support fragment
        // manager, so the fragment must still be attached.
        dialog.show(getActivity().getSupportFragmentManager(), "HelpWebDialog");
    }
}
