// Stand-in for the renamed copy of an HTTP library: the client, a thin class over
// android-async-http's AsyncHttpClient.
package cn.m4399.recharge.thirdparty.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.ResponseHandlerInterface;

public class e {
    private final AsyncHttpClient client = new AsyncHttpClient();

    /**
     * GET url.
     */
    public z a(String url, ResponseHandlerInterface handler) {
        return new z(client.get(url, handler));
    }

    /**
     * POST the params to url as a form.
     */
    public z b(String url, A params, ResponseHandlerInterface handler) {
        return new z(client.post(url, params.params, handler));
    }
}
