/*
 * Stand-in for the anynet library's handler: receives an answer through android-async-http,
 * parses it with the client's first parser that takes it, and hands the result, the bean of the
 * handler's type argument and the request's tag to the callbacks below.
 */
package co.zhiliao.anynet;

import co.zhiliao.anynet.async.http.ResponseHandlerInterface;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.loopj.android.http.TextHttpResponseHandler;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.Header;

public abstract class NetHandler<T extends NetBean> extends TextHttpResponseHandler implements
        ResponseHandlerInterface {

    /** Code of a transport error, and of an answer that is not [res, data]. */
    public static final int TRANSPORT_ERROR = -1;
    public static final int PARSE_ERROR = -2;

    Object tag;
    private List<NetParser> parsers = new ArrayList<NetParser>();
    private final List<Callback> callbacks = new ArrayList<Callback>();
    private NetCacher cacher;
    private String cacheKey;

    public abstract void onSuccess(NetResult result, T bean, Object tag);

    public abstract void onFailure(NetResult result, Object tag);

    public void onCacheHited(T bean, Object tag) {
    }

    public void onFinish(Object tag) {
    }

    public void addCallback(Callback callback) {
        callbacks.add(callback);
    }

    public void setCacher(NetCacher cacher, String key) {
        this.cacher = cacher;
        this.cacheKey = key;
    }

    void prepare(Object tag, List<NetParser> parsers) {
        this.tag = tag;
        this.parsers = parsers;
    }

    @Override
    public void onStart() {
        if (cacher != null) {
            String cached = cacher.get(cacheKey);
            if (cached != null) {
                onCacheHited(this.<T>parseBean(cached), tag);
            }
        }
    }

    @Override
    public void onSuccess(int statusCode, Header[] headers, String responseString) {
        NetParser parser = getParser();
        JSONArray array = null;
        try {
            array = JSON.parseArray(parser.onParseJson(this, responseString));
        } catch (JSONException e) {
            // handled below as an unreadable answer
        }
        if (array == null || array.size() != 2 || !(array.get(0) instanceof JSONObject)) {
            dispatch(parser, false, new NetResult(PARSE_ERROR, "unreadable answer"), null, headers, responseString);
            return;
        }
        NetResult result = array.getObject(0, NetResult.class);
        String data = array.get(1) == null ? null : array.getString(1);
        boolean success = parser.isSuccess(result);
        if (success && cacher != null && data != null) {
            cacher.put(cacheKey, data);
        }
        dispatch(parser, success, result, data == null ? null : this.<T>parseBean(data), headers, responseString);
    }

    @Override
    public void onFailure(int statusCode, Header[] headers, String responseString,
            Throwable throwable) {
        NetResult result = new NetResult(statusCode > 0 ? -statusCode : TRANSPORT_ERROR,
                throwable == null ? null : throwable.getMessage());
        dispatch(getParser(), false, result, null, headers, responseString);
    }

    @Override
    public void onFinish() {
        onFinish(tag);
    }

    private void dispatch(NetParser parser, boolean success, NetResult result, T bean,
            Header[] headers, String responseString) {
        if (success) {
            parser.onSuccess(this, result, bean, headers, responseString);
        } else {
            parser.onFailure(this, result, headers, responseString);
        }
        for (Callback callback : callbacks) {
            callback.onDispatchResult(this, result, bean, headers, responseString);
        }
    }

    private NetParser getParser() {
        for (NetParser parser : parsers) {
            if (parser.tryToParse(this)) {
                return parser;
            }
        }
        return new NetParser() {
        };
    }

    @SuppressWarnings("unchecked")
    private <B> B parseBean(String json) {
        Type type = ((ParameterizedType) getClass().getGenericSuperclass()).getActualTypeArguments()[0];
        return (B) JSON.parseObject(json, type);
    }
}
