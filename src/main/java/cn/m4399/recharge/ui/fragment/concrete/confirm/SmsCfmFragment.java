/*
 * Confirm screen for SMS recharge. loadData looks up the pay channel for this fragment's type id,
 * builds the pay controller, clones the shared order and sets its money from the arguments.
 * initViews then fills the title, price, goods name, hotline and instruction views from those
 * fields. bindListeners wires the sibling click listeners, which read productInfo and call back
 * into this fragment. submitPay stamps the goods name on the order and starts payment, and results
 * come back through PayResultListener. The view methods read productInfo, order and unit, so
 * loadData must run before initViews.
 */
package cn.m4399.recharge.ui.fragment.concrete.confirm;

import android.graphics.Paint;
import android.os.Bundle;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.UnderlineSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.recharge.core.info.goods.GoodsFormatter;
import cn.m4399.recharge.control.base.PayController;
import cn.m4399.recharge.core.pay.factory.PayChannelFactory;
import cn.m4399.recharge.core.OrderRepository;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.ui.fragment.abs.BaseFragment;
import cn.m4399.recharge.util.common.ResourceHelper;
import cn.m4399.recharge.util.common.StringUtils;

/**
 * 确认订单——短信充值
 */
public class SmsCfmFragment extends BaseFragment {

    // 保存一份订单辅助信息，用于快速获取当前支付所需的各类属性。
    public PayChannel productInfo;
    /**
     * The type id of this channel, taken from getTypeId; it keys both the channel lookup and the
     * controller factory.
     */
    protected int mId;
    /**
     * submitPay skips payment entirely when this is null.
     */
    protected PayController payProcessor;
    // 保存当前支付依赖的订单信息。
    protected Order order;
    /**
     * Unit text from the channel detail; showPrice appends it directly after the amount.
     */
    protected String unit;
    // 商品名称，依赖金额动态生成的。
    protected String goodsName;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        rootView = inflater.inflate(ResourceHelper.getLayout("m4399_rec_page_confirm_sms"), container, false);

        initViews();
        return rootView;
    }

    @Override
    protected void loadData() {
        mId = getTypeId();
        productInfo = OrderRepository.getPayChannel(mId);
        payProcessor = PayChannelFactory.create(getActivity(), mId);

        // There is no null check on productInfo here, so the repository must hold a channel for
        // this id.
        unit = productInfo.detail.unit;

        subjectProvider = GoodsFormatter.getFormatter();

        // The screen edits a clone of the shared order rather than the instance returned by
        // Order.getOrder itself.
        order = Order.getOrder().clone();
        // This name comes from the amount before the argument money is applied; showGoodsName
        // later overwrites it from the current amount.
        goodsName = subjectProvider.formatSubject(order.getAmount());// 设置商品名
        try {
            // 设置当前选中的金额
            String readMoney = getArguments().getString("money");
            // When there is no arguments bundle, this throws and the exception is only logged,
            // leaving the amount taken from the cloned order.
            order.setMoney(readMoney);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void bindListeners() {
        // Every view here is optional in the layout; a missing view simply gets no listener.
        LinearLayout otherTypeLt = (LinearLayout) findViewById(ResourceHelper.getId("other_type"));
        if (null != otherTypeLt) otherTypeLt.setOnClickListener(new BackClickListener(this));
        TextView smsHotLineTV = (TextView) findViewById(ResourceHelper.getId("sms_hotline"));
        if (null != smsHotLineTV) smsHotLineTV.setOnClickListener(new HotlineClickListener(this));
        TextView telephoneTV = (TextView) findViewById(ResourceHelper.getId("sdk_telephone"));
        if (null != telephoneTV) telephoneTV.setOnClickListener(new TelephoneClickListener(this));
        TextView instructionTV = (TextView) findViewById(ResourceHelper.getId("sdk_instruction"));
        if (null != instructionTV) instructionTV.setOnClickListener(new InstructionClickListener(this));
        Button payBT = (Button) findViewById(ResourceHelper.getId("goto_pay"));
        if (null != payBT) payBT.setOnClickListener(new PayClickListener(this));
    }

    /**
     * Each step looks up its own view and skips it when absent, but showGoodsName also recomputes
     * goodsName, which submitPay later uses.
     */
    protected void initViews() {
        setBackText();
        showTitle();
        showPrice();
        showGoodsName();
        showHotline();
        showInstruction();
    }

    protected void submitPay() {
        // The subject is set just before payment from goodsName as it was last computed.
        order.setSubject(goodsName);
        if (payProcessor != null) payProcessor.startPay(order, new PayResultListener(this));
    }

    /**
     * 显示使用说明
     */
    protected void showInstruction() {
        TextView instructionTV = (TextView) findViewById(ResourceHelper.getId("sdk_instruction"));
        if (null != instructionTV) {
            // setFlags replaces the paint's flags with the underline flag alone.
            instructionTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            String desc = productInfo.detail.instruction;
            // When the instruction is empty, the text set in the layout stays.
            if (!StringUtils.isEmpty(desc)) {
                instructionTV.setText(desc);
            }
        }
    }

    private void setBackText() {
        TextView backTv = (TextView) findViewById(ResourceHelper.getId("back_text"));
        if (null != backTv) backTv.setText(ResourceHelper.getString("m4399_rec_previous_step"));
    }

    protected void showGoodsName() {
        // Recomputed from the order's current amount, so the name matches money set from the
        // arguments.
        goodsName = subjectProvider.formatSubject(order.getAmount());
        String textTpl = ResourceHelper.getString("m4399_rec_sms_good_name");
        String title = String.format(textTpl, goodsName);
        // This lookup goes through rootView directly, so rootView must already be inflated.
        TextView nameTV = (TextView) rootView.findViewById(ResourceHelper.getId("sms_good_name"));
        if (null != nameTV) nameTV.setText(title);
    }

    protected void showPrice() {
        TextView feeTV = (TextView) findViewById(ResourceHelper.getId("sms_good_fee"));
        if (null != feeTV) {
            // 字号增大 10
            float feeSize = feeTV.getTextSize() + 10;
            // The amount and the unit are joined with no space, so an amount of 10 is followed
            // directly by the unit text.
            String fee = order.getAmount() + unit;
            // The orange colour and the larger size both apply only to the fee value placed inside
            // the price template.
            CharacterStyle[] styles = new CharacterStyle[]{
                    new ForegroundColorSpan(0xffff7f17),
                    new AbsoluteSizeSpan((int) feeSize)
            };
            String text = ResourceHelper.getString("m4399_rec_sms_good_price");
            CharSequence spannableString = StringUtils.applyStyles(fee, text, styles);
            feeTV.setText(spannableString);
        }
    }

    protected void showHotline() {
        String hotline = productInfo.detail.hotline;
        String text = ResourceHelper.getString("m4399_rec_sms_hotline");
        CharacterStyle[] hotlineStyles = new CharacterStyle[]{
                new ForegroundColorSpan(0xff32beff),
                new UnderlineSpan()
        };
        // The hotline number is styled blue and underlined inside the hotline template.
        SpannableStringBuilder spannableHotline = StringUtils.applyStyles(hotline, text, hotlineStyles);

        TextView hotlineTV = (TextView) findViewById(ResourceHelper.getId("sms_hotline"));
        if (null != hotlineTV && null != productInfo) {
            hotlineTV.setText(spannableHotline);
        }

        TextView telephoneTV = (TextView) findViewById(ResourceHelper.getId("sdk_telephone"));
        if (null != telephoneTV && null != productInfo) {
            // As in showInstruction, setFlags leaves underline as the only paint flag.
            telephoneTV.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            // The telephone view shows a fixed resource string, and TelephoneClickListener dials
            // whatever text this view holds.
            telephoneTV.setText(ResourceHelper.getString("m4399_rec_hotline_4399"));
        }
    }

    protected void showTitle() {
        final TextView titleTV = (TextView) findViewById(ResourceHelper.getId("sdk_title"));
        if (null != titleTV) {
            titleTV.setText(ResourceHelper.getText("m4399_rec_sms_cfm_title"));
        }
    }
}
