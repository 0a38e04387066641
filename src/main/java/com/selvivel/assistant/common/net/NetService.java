/*
 * Builds one shared NetClient and a set of response caches when the class loads, then offers
 * static calls for the app's endpoints. The static block reads host, port and user agent, builds
 * the client with a parser that reshapes each JSON reply, and builds an age-limited memory store,
 * a disc store and a combined store over both. Request methods attach a cacher where needed, send
 * a GET through the client and add a logging callback to the handler.
 */
package com.selvivel.assistant.common.net;

import android.util.Log;

import co.zhiliao.anycache.ICacheAware;
import co.zhiliao.anycache.disc.IDiscCacheAware;
import co.zhiliao.anycache.memory.IMemoryCacheAware;
import co.zhiliao.anynet.Callback;
import co.zhiliao.anynet.NetBean;
import co.zhiliao.anynet.NetCacher;
import co.zhiliao.anynet.NetClient;
import co.zhiliao.anynet.NetHandler;
import co.zhiliao.anynet.NetParser;
import co.zhiliao.anynet.NetResult;
import co.zhiliao.anynet.async.http.FileAsyncHttpResponseHandler;
import co.zhiliao.anynet.async.http.RequestParams;
import co.zhiliao.anynet.async.http.ResponseHandlerInterface;
import co.zhiliao.anynet.cache.NetCacheImp;
import co.zhiliao.anynet.cache.NetLRULimitedMemoryCacheImp;
import co.zhiliao.anynet.cache.NetLimitedAgeDiscCacheImp;
import co.zhiliao.anynet.cache.NetLimitedAgeMemoryCacheImp;
import co.zhiliao.anynet.cache.NetTotalSizeLimitedDiscCacheImp;

import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.Core;
import com.selvivel.assistant.common.MetaDataUtil;
import com.selvivel.assistant.common.entity.MessageList;
import com.selvivel.assistant.common.entity.Version;
import com.selvivel.assistant.common.entity.WelcomeImage;

import java.util.Date;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * http请求服务，提供请求之前的包装、请求后对获得结果的解析和缓存
 */
public class NetService {

    /**
     * Assigned once in the static block, from MetaDataUtil and UserAgentManager, before the client
     * is built.
     */
    private static final String USER_AGENT;
    private static final String HOME;
    private static final int PORT;
    /**
     * Threshold for isSuccess below: a result code of 0 or more counts as success, a negative one
     * as failure.
     */
    private static int NET_RESULT_SUCCESS=0;

    protected static NetClient netClient;
    protected static NetCacher memoryCacher;
    protected static NetCacher discCacher;
    /**
     * NetCacher wrappers over the stores declared next; cacher wraps the combined store.
     */
    protected static NetCacher cacher;

    private static ICacheAware<String, String> memoryCacheAware;
    private static IDiscCacheAware<String, String> discCacheAware;
    private static ICacheAware<String, String> cacheAware;
    private interface Action {
        /**
         * Endpoint paths passed to netClient.get, which was built with HOME and PORT.
         */
        String QUERY_SHAN_PING = "gw/assistant/queryShanping.json";
        String QUERY_NEW_VERSION = "gw/assistant/version/query.json";
        String QUERY_MSG= "gw/assistant/queryMsg.json";
    }

    static {
        // Order matters: PORT, HOME and USER_AGENT must hold values before initNetClient reads
        // them, and initCachers first touches NetCacheConfig, whose static block creates the cache
        // directory. 80 is passed as the default port.
        PORT = MetaDataUtil.getInt("UserAgentPort", 80);
        HOME = MetaDataUtil.getString("UserAgentHome");
        USER_AGENT = UserAgentManager.getUserAgent();
        Log.i(Const.Log.NET, USER_AGENT);
        initNetClient();
        initCachers();
    }

    public static void clear() {
        memoryCacheAware.clear();
        discCacheAware.clear();
        cacheAware.clear();
    }

    /**
     * These getters hand out the raw stores, not the NetCacher wrappers; WelcomeActivity reads and
     * removes the splash entry through getDiscCacher.
     */
    public static ICacheAware<String, String> getCacher() {
        return cacheAware;
    }

    public static ICacheAware<String, String> getDiscCacher() {
        return discCacheAware;
    }

    public static ICacheAware<String, String> getMemoryCacher() {
        return memoryCacheAware;
    }

    private static void initNetClient() {
        netClient = new NetClient.Builder(Core.getInstance().getApplicationContext())
                .setHome(HOME).setPersistentCookieStore(true).setPort(PORT)
                .setUserAgent(USER_AGENT).addNetParser(new NetParser() {

                    @Override
                    public String onParseJson(NetHandler netHandler, String responseContent) {
                        StringBuilder result = new StringBuilder();
                        try {
                            JSONObject object = new JSONObject(responseContent);
                            if (object != null) {
                                JSONObject res = object.getJSONObject("res");
                                Object dataObj = object.get("data");
                                JSONObject data = null;
                                // JSON null reads back as an object whose toString is "null", so
                                // that text marks an absent payload.
                                if (dataObj != null && !"null".equals(dataObj.toString())) {
                                    data = object.getJSONObject("data");
                                }
                                result.append("[");
                                if (data != null) {
                                    result.append(res.toString());
                                    result.append(",");
                                    result.append(data.toString());
                                } else {
                                    result.append(res.toString());
                                    result.append(", null");
                                }
                                result.append("]");
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        return result.toString();
                    }

                    @Override
                    public boolean tryToParse(ResponseHandlerInterface responseHandler) {
                        // This parser takes part only for handlers that are NetHandler instances.
                        return responseHandler instanceof NetHandler;
                    }

                    @Override
                    public boolean isSuccess(NetResult result) {
                        return result.getCode() >= NET_RESULT_SUCCESS;
                    }
                }).addNetParser(new NetParser() {
                    @Override
                    public void onFailure(NetHandler netHandler, NetResult result, Header[] headers,
                            String responseString) {

                    }

                    @Override
                    public void onSuccess(NetHandler netHandler, NetResult result, Object bean,
                            Header[] headers, String responseString) {
                        super.onSuccess(netHandler, result, bean, headers, responseString);
                    }
                })
                .Build();
    }

    private static void initCachers() {
        // Memory store: an LRU store limited to 1024*1024, wrapped so entries also expire after
        // MAX_MEMORY_AGE. Disc store: files under NetCacheConfig.CACHE_DIR with a total limit of
        // 10*1024*1024, expiring after MAX_DISC_AGE.
        memoryCacheAware = new NetLimitedAgeMemoryCacheImp(new NetLRULimitedMemoryCacheImp(
                1024 * 1024), NetCacheConfig.MAX_MEMORY_AGE);
        memoryCacher = new NetCacher(memoryCacheAware);
        discCacheAware = new NetLimitedAgeDiscCacheImp(new NetTotalSizeLimitedDiscCacheImp(
                NetCacheConfig.CACHE_DIR,
                10 * 1024 * 1024),
                NetCacheConfig.MAX_DISC_AGE);
        discCacher = new NetCacher(discCacheAware);
        // The combined store is built from these same two instances, not from new ones.
        cacheAware = new NetCacheImp(memoryCacheAware, discCacheAware);
        cacher = new NetCacher(cacheAware);
    }

    public static NetClient getNetClient() {
        return netClient;
    }

    public static void print(NetHandler<? extends NetBean> netHandler) {
        // Logs the raw response text, or NULL when there is none, then calls super so the result
        // is still dispatched.
        netHandler.addCallback(new Callback() {

            @Override
            public void onDispatchResult(NetHandler netHandler, NetResult result, Object bean,
                    Header[] headers, String responseString) {
                Log.i(Const.Log.NET, "=================== Respose ======================");
                Log.i(Const.Log.NET, responseString == null ? "NULL" : responseString);
                Log.i(Const.Log.NET, "================= Happy Ending ===================");
                super.onDispatchResult(netHandler, result, bean, headers, responseString);
            }

        });
    }

    /**
     * Logs the request parameters when called, then attaches the response logger; params is
     * dereferenced, so it must not be null.
     */
    protected static void print(NetHandler<? extends NetBean> netHandler, RequestParams params) {
        Log.i(Const.Log.NET, "**************** Params ****************");
        Log.i(Const.Log.NET, params.toString());
        Log.i(Const.Log.NET, "**************** Params ****************");
        print(netHandler);
    }
    /**
     * 闪屏接口。
     *
     * @param tag
     *            tag
     * @param handler
     *            請求返回值
     */
    public static void getWelcomeImage(Object tag, NetHandler<WelcomeImage> handler) {
        // The disc cacher and key are set before the get call; WelcomeActivity reads the same key
        // directly from the disc store at startup.
        handler.setCacher(NetService.discCacher, Const.NetCacheKey.WELCOME_IMAGE);
        netClient.get(tag, Action.QUERY_SHAN_PING, handler);
        NetService.print(handler);
    }

    /**
     * 检查是否有新版本。
     *
     * @param handler
     *            請求返回值
     */
    public static void checkNewVersion(NetHandler<Version> handler) {
        // The endpoint path also serves as the request tag, and no cacher is attached here.
        netClient.get(Action.QUERY_NEW_VERSION, Action.QUERY_NEW_VERSION, handler);
        NetService.print(handler);
    }

    /**
     * 下载文件
     *
     * @param url
     *            url
     * @param async
     *            回调
     */
    public static void download(String url, FileAsyncHttpResponseHandler async) {
        // The URL serves as both address and tag; print is not called because it accepts only
        // NetHandler.
        netClient.get(url, url, async);
    }

    /**
     * 拉取消息
     *
     * @param tag
     *            tag
     * @param handler
     *            handler
     * @param beginTime
     *            beginTime
     * @param endTime
     *            endTime
     */
    public static void queryNewMsg(Object tag, NetHandler<MessageList> handler, long beginTime, long endTime) {
        // Both bounds are sent as epoch milliseconds in query parameters; the log line below
        // prints them as local dates.
        RequestParams params = new RequestParams("beginTime", beginTime,"endTime", endTime);
        netClient.get(tag, Action.QUERY_MSG, params, handler);
        Log.i(Const.Log.NET, String.format("beginTime:%s, endTime:%s", new Date(beginTime), new Date(endTime)));
        NetService.print(handler);
    }
}
