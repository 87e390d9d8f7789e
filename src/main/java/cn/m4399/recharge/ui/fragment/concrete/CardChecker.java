package cn.m4399.recharge.ui.fragment.concrete;

import cn.m4399.recharge.model.PayChannel;

/**
 * On the card page the amount is chosen from the card's own list, so a card is available when it
 * is shown and has amounts to offer, whatever the order's amount.
 */
class CardChecker implements cn.m4399.recharge.model.pay.CardChecker {
    final MultiCardMissFragment fragment;

    CardChecker(MultiCardMissFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean isAvailable(PayChannel info, String money) {
        return info.visible && !info.isInstructOnly() && info.spec.amountList.length() > 0;
    }
}
