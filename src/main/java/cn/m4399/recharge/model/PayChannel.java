package cn.m4399.recharge.model;

import org.json.JSONObject;

/**
 * One pay channel's config: the page that shows it, what it displays and the amounts it takes.
 */
public class PayChannel {
    /**
     * Simple name of the page class in ui.fragment.concrete.
     */
    public final String pageClass;
    /**
     * Names the channel to the pay server.
     */
    public final String label;
    public boolean visible;
    private final boolean instructOnly;
    public final ProductDetail detail;
    public final Spec spec;

    public PayChannel(JSONObject config) {
        pageClass = config.optString("page");
        label = config.optString("label");
        visible = config.optBoolean("visible", true);
        instructOnly = config.optBoolean("instruct_only");
        detail = new ProductDetail(config);
        spec = new Spec(config.optString("amount_list"), config.optString("amount_rule"));
    }

    /**
     * A channel that only shows its instruction and takes no payment.
     */
    public boolean isInstructOnly() {
        return instructOnly;
    }

    public static class Spec {
        /**
         * Amounts offered as buttons, comma separated.
         */
        public final String amountList;
        /**
         * Rule of the amounts the channel takes, see AmountLimit.
         */
        public final String amountRule;

        Spec(String amountList, String amountRule) {
            this.amountList = amountList;
            this.amountRule = amountRule;
        }
    }
}
