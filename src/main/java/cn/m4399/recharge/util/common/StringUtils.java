package cn.m4399.recharge.util.common;

import android.text.Html;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public final class StringUtils {
    private StringUtils() {
    }

    public static boolean isEmpty(CharSequence s) {
        return s == null || s.length() == 0;
    }

    /**
     * Null-safe: false when either is null.
     */
    public static boolean contains(String source, String part) {
        return source != null && part != null && source.contains(part);
    }

    /**
     * Index of value in items, or 0 when it is absent, so the first item stands in for an amount
     * that the list misses.
     */
    public static int indexOf(String value, String[] items) {
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(value)) {
                return i;
            }
        }
        return 0;
    }

    public static int parseInt(String s, int defaultValue) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return defaultValue;
        }
    }

    /**
     * Lower-case hex MD5 of mark, extra, time and key joined in that order.
     */
    public static String sign(String mark, String extra, String time, String key) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5")
                    .digest((mark + extra + time + key).getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * An instruction text, which may hold simple HTML such as line breaks, as a displayable
     * message.
     */
    public static CharSequence toMessage(String text) {
        return Html.fromHtml(text == null ? "" : text);
    }

    /**
     * Formats template with part and gives every style to the part where it stands in the
     * result. For example part "30元" in "价格：%s" styles the last three characters.
     */
    public static SpannableStringBuilder applyStyles(String part, String template,
                                                     CharacterStyle[] styles) {
        String text = String.format(template, part);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        int start = part == null ? -1 : text.indexOf(part);
        if (start >= 0) {
            for (CharacterStyle style : styles) {
                builder.setSpan(style, start, start + part.length(),
                        Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }
        return builder;
    }
}
