/*
 * Stand-in for the anynet library's callback: told of every result a handler dispatches.
 */
package co.zhiliao.anynet;

import org.apache.http.Header;

public abstract class Callback {

    public void onDispatchResult(NetHandler netHandler, NetResult result, Object bean,
            Header[] headers, String responseString) {
    }
}
