/*
 * Stand-in for the anynet library's parser: turns an answer into the JSON array [res, data] and
 * decides whether it succeeded. The defaults hand the result to the handler.
 */
package co.zhiliao.anynet;

import co.zhiliao.anynet.async.http.ResponseHandlerInterface;

import org.apache.http.Header;

public abstract class NetParser {

    public String onParseJson(NetHandler netHandler, String responseContent) {
        return responseContent;
    }

    public boolean tryToParse(ResponseHandlerInterface responseHandler) {
        return true;
    }

    public boolean isSuccess(NetResult result) {
        return result.getCode() == 0;
    }

    @SuppressWarnings("unchecked")
    public void onSuccess(NetHandler netHandler, NetResult result, Object bean, Header[] headers,
            String responseString) {
        netHandler.onSuccess(result, (NetBean) bean, netHandler.tag);
    }

    public void onFailure(NetHandler netHandler, NetResult result, Header[] headers,
            String responseString) {
        netHandler.onFailure(result, netHandler.tag);
    }
}
