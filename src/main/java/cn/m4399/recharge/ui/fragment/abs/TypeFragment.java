/*
 * Base for pages that show and pay one pay type. loadData takes the order, resolves the type's
 * channel config and pay controller from the host's type id, and loads the subject formatter and
 * role info. initViews fills the title, sum, subject, unit, role, hotline and instruction widgets
 * from that data. Pressing the pay button sets the formatted subject on the order and starts the
 * controller. Results come back through FragmentCallback to the host's onFragmentResult.
 */
package cn.m4399.recharge.ui.fragment.abs;

import android.graphics.Paint;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.m4399.recharge.core.OrderRepository;
import cn.m4399.recharge.core.info.goods.GoodsFormatter;
import cn.m4399.recharge.core.info.role.RoleProvider;
import cn.m4399.recharge.control.base.PayController;
import cn.m4399.recharge.core.pay.factory.PayChannelFactory;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.model.order.Order;
import cn.m4399.recharge.util.common.ResourceHelper;
import cn.m4399.recharge.util.common.StringUtils;

/**
 * Base of the fragments that show one pay type.
 */
public abstract class TypeFragment extends BaseFragment {
    /**
     * Id of the pay type shown by this fragment.
     */
    protected int mId;

    /**
     * The configuration for the pay type.
     */
    protected PayChannel typeInfo;

    /**
     * Unit should be paid for the order.
     * The unit will be show in page.
     */
    protected String unit;

    /**
     * The subject is to describe the order.
     * It will be sent to payment api or show in page.
     */
    protected String subject;

    /**
     * Pay api.
     */
    public PayController payProcessor;
    public Button payButton;

    @Override
    protected void loadData() {
        // The page works on the value of Order.getOrder().clone() instead of the order object that
        // Order.getOrder() returns.
        order = Order.getOrder().clone();

        // loadData runs in onCreate after onAttach, so this is the host activity's type id and not
        // the default 0.
        mId = super.getTypeId();
        typeInfo = OrderRepository.getPayChannel(mId);
        payProcessor = PayChannelFactory.create(getActivity(), mId);
        // Requires a channel for mId, because detail is dereferenced without a null check.
        unit = typeInfo.detail.unit;
        subjectProvider = GoodsFormatter.getFormatter();
        roleInfo = RoleProvider.getRoleInfo();
    }

    protected void submitOrder(Order order) {
        // subject holds whatever refreshSubject last set, so initViews or setOrderParam must run
        // first for the order to carry the current subject.
        order.setSubject(subject);

        // With no controller for this type, the click does nothing.
        if (null != payProcessor) {
            // Receive the result of payment.
            payProcessor.startPay(order, new FragmentCallback(this));
        }
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();

        LinearLayout backBtn = (LinearLayout) findViewById(ResourceHelper.getId("other_type"));
        if (null != backBtn) {
            backBtn.setOnClickListener(new BackClickListener(this));
        }

        // Kept in a field so subclasses can reach the pay button.
        payButton = (Button) findViewById(ResourceHelper.getId("goto_pay"));
        if (null != payButton) {
            payButton.setOnClickListener(v -> onPayClicked());
        }

        TextView instruct = (TextView) findViewById(ResourceHelper.getId("sdk_instruction"));
        if (null != instruct) {
            instruct.setOnClickListener(new InstructClickListener(this));
        }
    }

    protected void initViews() {
        // refreshSum and refreshSubject call rootView directly, so this needs the views to be
        // created.
        showTitle();
        refreshSum();
        refreshSubject();
        showUnit();
        showRoleInfo();
        showHotline();
        showInstructionText();
    }

    public void onPayClicked() {
        submitOrder(order);
    }

    protected void showInstructionText() {
        TextView instruct = (TextView) findViewById(ResourceHelper.getId("sdk_instruction"));

        if (null != instruct) {
            // setFlags replaces all paint flags with the underline flag, not just adding it.
            instruct.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);

            String instructionText = typeInfo.detail.instruction;
            // An empty instruction leaves the layout's own text in place.
            if (!StringUtils.isEmpty(instructionText)) {
                instruct.setText(instructionText);
            }
        }
    }

    protected void refreshSubject() {
        // Example: with amount "10", the formatter's subject for 10 is put into the subject format
        // string, and the raw subject is kept for submitOrder.
        subject = subjectProvider.formatSubject(order.getAmount());
        String msg = String.format(ResourceHelper.getString("m4399_rec_good_subject"), subject);

        TextView subjectText = (TextView) rootView.findViewById(ResourceHelper.getId("subject"));
        if (null != subjectText) {
            subjectText.setText(msg);
        }
    }

    protected void refreshSum() {
        TextView sum = (TextView) rootView.findViewById(ResourceHelper.getId("sum"));
        if (null != sum) {
            sum.setText(order.getAmount());
        }
    }

    public void showHotline() {
        TextView hotline = (TextView) findViewById(ResourceHelper.getId("sdk_telephone"));
        // The text is a fixed string resource, not taken from typeInfo; BaseFragment's hotline
        // click dials whatever text this sets.
        if (null != hotline && null != typeInfo) {
            hotline.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
            hotline.setText(ResourceHelper.getString("m4399_rec_hotline_4399"));
        }
    }

    protected void showTitle() {
        TextView title = (TextView) findViewById(ResourceHelper.getId("sdk_title"));

        if (null != title) {
            title.setText(typeInfo.detail.title);
        }
    }

    protected void showUnit() {
        // Read again from typeInfo, so the unit follows the current pay type.
        unit = typeInfo.detail.unit;

        TextView unitView = (TextView) findViewById(ResourceHelper.getId("unit"));
        if (null != unitView) {
            unitView.setText(unit);
        }
    }

    protected void showRoleInfo() {
        TextView role = (TextView) findViewById(ResourceHelper.getId("role_info"));

        if (null != role) {
            // roleInfo must already be loaded by loadData, because it is dereferenced without a
            // check.
            if (roleInfo.hasRoleInfo()) {
                role.setVisibility(View.VISIBLE);
                role.setText(roleInfo.getRoleText());
            } else {
                role.setVisibility(View.GONE);
            }
        }
    }

    public void setOrderParam(String money) {
        // The sum and subject are refreshed right after the money changes, so the shown subject
        // and the one submitted match the new amount.
        order.setMoney(money);
        refreshSum();
        refreshSubject();
    }
}
