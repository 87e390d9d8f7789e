package cn.m4399.recharge.config;

import java.util.Arrays;
import java.util.List;

public final class Constants {
    /**
     * Channel id whose pages, like 79 and 80, pay through the SMS confirm page.
     */
    public static final int SMS_PAY_ID = 81;

    /**
     * Card channel ids, in the order the card pages offer them.
     */
    public static final int[] CARD_TYPES = {68, 69, 70};

    /**
     * Card channel ids a card page may start from when they were paid with last.
     */
    public static final List<Integer> PRESET_CARD_TYPES = Arrays.asList(68, 69);

    private Constants() {
    }
}
