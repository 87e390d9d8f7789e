package cn.m4399.recharge.core;

import cn.m4399.recharge.RechargeSdk;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import cz.msebera.android.httpclient.Header;

import org.json.JSONObject;

/**
 * Posts its params to the pay server's sign url and hands the JSON answer to its listener.
 */
public class RequestTask<L extends RequestTask.Listener> {
    private final RequestParams params;
    private final L listener;

    public RequestTask(RequestParams params, L listener) {
        this.params = params;
        this.listener = listener;
    }

    public void execute() {
        String url = RechargeSdk.getSettings().getServer() + "/pay/sdk_sign.php";
        new AsyncHttpClient().post(url, params, new JsonHandler() {
            @Override
            protected void onJson(JSONObject json) {
                listener.onResult(json);
            }
        });
    }

    public interface Listener {
        /**
         * @param result the server's answer, null when the request failed
         */
        void onResult(JSONObject result);
    }

    /**
     * A JSON answer, or null for any failure.
     */
    public abstract static class JsonHandler extends JsonHttpResponseHandler {
        protected abstract void onJson(JSONObject json);

        @Override
        public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
            onJson(response);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, Throwable error,
                              JSONObject response) {
            onJson(null);
        }

        @Override
        public void onFailure(int statusCode, Header[] headers, String response, Throwable error) {
            onJson(null);
        }
    }
}
