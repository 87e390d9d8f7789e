package cn.m4399.recharge.core.info.goods;

import cn.m4399.recharge.RechargeSettings;
import cn.m4399.recharge.RechargeSdk;
import cn.m4399.recharge.util.common.StringUtils;

/**
 * Names the goods an amount buys, from the settings' goods name and rate.
 */
public final class GoodsFormatter {
    private GoodsFormatter() {
    }

    public static SubjectFormatter getFormatter() {
        RechargeSettings settings = RechargeSdk.getSettings();
        return amount -> StringUtils.parseInt(amount, 0) * settings.getGoodsRate()
                + settings.getGoodsName();
    }

    public interface SubjectFormatter {
        /**
         * E.g. "30" with 10 goods a yuan named 钻石 gives "300钻石".
         */
        String formatSubject(String amount);
    }
}
