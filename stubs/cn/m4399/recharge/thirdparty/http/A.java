// Stand-in for the renamed copy of an HTTP library: the request params, a thin class over
// android-async-http's RequestParams.
package cn.m4399.recharge.thirdparty.http;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.RequestParams;

public class A {
    final RequestParams params = new RequestParams();

    public void add(String key, String value) {
        params.put(key, value);
    }

    /**
     * The url with these params appended as an encoded query string.
     */
    public String a(String url) {
        return AsyncHttpClient.getUrlWithQueryString(false, url, params);
    }
}
