package cn.m4399.recharge.model;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * One entry of the main page's grid, standing for one or more channels.
 */
public class PaymentItem {
    public final String name;
    public final String iconUrl;
    public final List<Integer> channelIds = new ArrayList<>();
    public final String instruction;
    public final boolean hideWhenRestricted;

    public PaymentItem(JSONObject config) {
        name = config.optString("name");
        iconUrl = config.optString("icon");
        instruction = config.optString("instruction");
        hideWhenRestricted = config.optBoolean("hide_when_restricted");
        JSONArray ids = config.optJSONArray("channels");
        for (int i = 0; ids != null && i < ids.length(); i++) {
            channelIds.add(ids.optInt(i));
        }
    }

    /**
     * An entry with an instruction shows it instead of opening a channel.
     */
    public boolean showsInstruction() {
        return instruction.length() > 0;
    }

    @Override
    public String toString() {
        return name + channelIds;
    }
}
