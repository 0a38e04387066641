/*
 * Stand-in for the anynet library's client, which no registry serves: asks the gateway (home and
 * port) for an action path, or an absolute URL as it is, through android-async-http.
 */
package co.zhiliao.anynet;

import android.content.Context;

import co.zhiliao.anynet.async.http.RequestParams;
import co.zhiliao.anynet.async.http.ResponseHandlerInterface;

import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.PersistentCookieStore;

import java.util.ArrayList;
import java.util.List;

public class NetClient {

    private final Context context;
    private final AsyncHttpClient client = new AsyncHttpClient();
    private String home;
    private int port;
    private final List<NetParser> parsers = new ArrayList<NetParser>();

    private NetClient(Context context) {
        this.context = context;
    }

    public void get(Object tag, String action, ResponseHandlerInterface handler) {
        get(tag, action, null, handler);
    }

    public void get(Object tag, String action, RequestParams params,
            ResponseHandlerInterface handler) {
        if (handler instanceof NetHandler) {
            ((NetHandler<?>) handler).prepare(tag, parsers);
        }
        client.get(context, getUrl(action), params, handler);
    }

    String getUrl(String action) {
        if (action.startsWith("http://") || action.startsWith("https://")) {
            return action;
        }
        return home + ":" + port + "/" + action;
    }

    public static class Builder {

        private final NetClient netClient;

        public Builder(Context context) {
            netClient = new NetClient(context);
        }

        public Builder setHome(String home) {
            netClient.home = home;
            return this;
        }

        public Builder setPort(int port) {
            netClient.port = port;
            return this;
        }

        public Builder setUserAgent(String userAgent) {
            netClient.client.setUserAgent(userAgent);
            return this;
        }

        public Builder setPersistentCookieStore(boolean persistent) {
            if (persistent) {
                netClient.client.setCookieStore(new PersistentCookieStore(netClient.context));
            }
            return this;
        }

        public Builder addNetParser(NetParser parser) {
            netClient.parsers.add(parser);
            return this;
        }

        public NetClient Build() {
            return netClient;
        }
    }
}
