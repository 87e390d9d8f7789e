package cn.m4399.recharge.model.callback;

/**
 * What a pay web page reports: a result, the url to inquire the order at, or its cancelling.
 */
public interface PayPageListener {
    void onResult(int code, String msg);

    void onUrl(String url);

    void onCancelled();
}
