/*
 * Holds a channel's display texts and two timing values, read once from the channel's config JSON.
 * An absent string key becomes an empty string and an absent int key becomes 0, so no field is
 * null.
 */
package cn.m4399.recharge.model;

import org.json.JSONObject;

/**
 * The texts and timings a channel's pages show.
 */
public class ProductDetail {
    public final String title;
    public final String name;
    public final String unit;
    public final String instruction;
    public final String instructTitle;
    public final String instructContent;
    public final String content;
    public final String indicator;
    public final String hotline;
    public final String warmTip;
    public final String extra;
    public final int inquiryTime;
    public final int timerSeconds;

    /**
     * Package-private; PayChannel builds it from the same config object that it reads itself.
     */
    ProductDetail(JSONObject config) {
        title = config.optString("title");
        name = config.optString("name");
        unit = config.optString("unit");
        instruction = config.optString("instruction");
        instructTitle = config.optString("instruct_title");
        instructContent = config.optString("instruct_content");
        content = config.optString("content");
        indicator = config.optString("indicator");
        hotline = config.optString("hotline");
        warmTip = config.optString("warm_tip");
        extra = config.optString("extra");
        inquiryTime = config.optInt("inquiry_time");
        timerSeconds = config.optInt("timer_seconds");
    }
}
