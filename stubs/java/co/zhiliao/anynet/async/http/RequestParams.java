/*
 * Stand-in for the anynet library's copy of android-async-http's request parameters.
 */
package co.zhiliao.anynet.async.http;

public class RequestParams extends com.loopj.android.http.RequestParams {

    public RequestParams(Object... keysAndValues) {
        super(keysAndValues);
    }
}
