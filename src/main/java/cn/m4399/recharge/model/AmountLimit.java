package cn.m4399.recharge.model;

import cn.m4399.recharge.util.common.StringUtils;

import java.util.Arrays;

/**
 * The amounts a channel takes. A rule "min-max", e.g. "1-5000", is fixed: any amount between
 * its bounds. A rule listing amounts, e.g. "10,20,50", takes just those; rounding moves an
 * amount to the listed one above or below it.
 */
public class AmountLimit {
    private final int[] amounts;
    private final boolean fixed;

    public AmountLimit(String rule) {
        fixed = rule.contains("-");
        String[] parts = rule.split(fixed ? "-" : ",");
        amounts = new int[parts.length];
        for (int i = 0; i < parts.length; i++) {
            amounts[i] = StringUtils.parseInt(parts[i], 0);
        }
        Arrays.sort(amounts);
    }

    public int getMin() {
        return amounts[0];
    }

    public int getMax() {
        return amounts[amounts.length - 1];
    }

    public boolean isFixed() {
        return fixed;
    }

    public boolean isValid(int amount) {
        if (fixed) {
            return amount >= getMin() && amount <= getMax();
        }
        return Arrays.binarySearch(amounts, amount) >= 0;
    }

    /**
     * The least listed amount not below amount, or the maximum when all are below.
     */
    public int roundUp(int amount) {
        for (int a : amounts) {
            if (a >= amount) {
                return a;
            }
        }
        return getMax();
    }

    /**
     * The greatest listed amount not above amount, or the minimum when all are above.
     */
    public int roundDown(int amount) {
        for (int i = amounts.length - 1; i >= 0; i--) {
            if (amounts[i] <= amount) {
                return amounts[i];
            }
        }
        return getMin();
    }
}
