package cn.m4399.recharge.ui.fragment.concrete.other;

import cn.m4399.recharge.core.RequestTask;

import org.json.JSONObject;

/**
 * One poll of the order's state; a failed poll is left to the next one.
 */
class InquiryHttpCallback extends RequestTask.JsonHandler {
    final InquiryFragment fragment;

    InquiryHttpCallback(InquiryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected void onJson(JSONObject json) {
        if (json != null) {
            fragment.handleInquiryResponse(json);
        }
    }
}
