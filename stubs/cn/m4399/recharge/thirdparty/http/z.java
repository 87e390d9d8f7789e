// Stand-in for the renamed copy of an HTTP library: the request handle, a thin class over
// android-async-http's RequestHandle.
package cn.m4399.recharge.thirdparty.http;

import com.loopj.android.http.RequestHandle;

public class z {
    private final RequestHandle handle;

    z(RequestHandle handle) {
        this.handle = handle;
    }

    public boolean cancel(boolean mayInterruptIfRunning) {
        return handle.cancel(mayInterruptIfRunning);
    }
}
