package cn.m4399.recharge.ui.fragment.concrete;

import cn.m4399.recharge.model.AmountLimit;
import cn.m4399.recharge.model.PayChannel;
import cn.m4399.recharge.util.common.StringUtils;

/**
 * On the card page the amount is chosen from the card's own list, so a card is available for an
 * amount when it is shown and its list reaches the amount.
 */
class CardChecker implements cn.m4399.recharge.model.pay.CardChecker {
    final MultiCardMissFragment fragment;

    CardChecker(MultiCardMissFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isAvailable(PayChannel info, String money) {
        return info.visible && !info.isInstructOnly()
                && new AmountLimit(info.spec.amountList).getMax() >= StringUtils.parseInt(money, 0);
    }
}
