/*
 * Checks how NetService answers reach a NetHandler. A recording handler appends each callback to a
 * log and marks completion in onFinish. Each test rewrites the served data between requests and
 * waits for one request to finish before the next.
 */
package com.selvivel.assistant;

import static org.junit.Assert.*;

import co.zhiliao.anynet.NetBean;
import co.zhiliao.anynet.NetHandler;
import co.zhiliao.anynet.NetResult;
import com.alibaba.fastjson.JSON;
import com.selvivel.assistant.common.entity.MessageList;
import com.selvivel.assistant.common.entity.Version;
import com.selvivel.assistant.common.entity.WelcomeImage;
import com.selvivel.assistant.common.net.NetService;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NetServiceTest {

    /**
     * Log is abstract, so each use is an anonymous subclass whose class signature fixes T.
     */
    abstract static class Log<T extends NetBean> extends NetHandler<T> {
        String log = "";
        boolean done;

        public void onSuccess(NetResult r, T bean, Object tag) {
            // Quotes become apostrophes so expected strings need no escapes; fastjson writes the
            // fields alphabetically, as the expected version string shows.
            log += "ok " + JSON.toJSONString(bean).replace('"', '\'') + ";";
        }

        public void onFailure(NetResult r, Object tag) {
            log += "fail " + r.getCode() + ";";
        }

        public void onCacheHited(T bean, Object tag) {
            log += "hit " + JSON.toJSONString(bean).replace('"', '\'') + ";";
        }

        public void onFinish(Object tag) {
            done = true;
        }

        /**
         * Runs the main looper until onFinish has been called, then returns every callback
         * recorded.
         */
        String await() {
            TestGateway.await(() -> done);
            return log;
        }
    }

    @Test
    public void answersReachTheHandlerByCode() {
        TestGateway.start("{'version':{'maxVersionCode':2,'forceUpdate':true,'news':['n'],'apkUrl':'u'}}");
        Log<Version> ok = new Log<Version>() {};
        NetService.checkNewVersion(ok);
        assertEquals("ok {'apkUrl':'u','forceUpdate':true,'maxVersionCode':2,'news':['n']};", ok.await());
        TestGateway.start("{}");
        Log<Version> none = new Log<Version>() {};
        NetService.checkNewVersion(none);
        // An answer without a version object still succeeds, with a null bean.
        assertEquals("ok null;", none.await());
        Log<MessageList> negative = new Log<MessageList>() {};
        // A bare request to the message endpoint, without the query arguments, ends in onFailure
        // with code -1.
        NetService.getNetClient().get(null, "gw/assistant/queryMsg.json", negative);
        assertEquals("fail -1;", negative.await());
        TestGateway.start("{");
        Log<MessageList> httpError = new Log<MessageList>() {};
        NetService.queryNewMsg(null, httpError, 0, 1);
        // A malformed data file yields an HTTP failure, reported as code -500.
        assertEquals("fail -500;", httpError.await());
    }

    @Test
    public void welcomeImageIsCachedUntilCleared() {
        String key = "net_cache_welcome_image";
        NetService.clear();
        TestGateway.start("{'shanping':{'shanpingUrl':'u1'}}");
        Log<WelcomeImage> first = new Log<WelcomeImage>() {};
        NetService.getWelcomeImage(null, first);
        assertEquals("ok {'shanpingUrl':'u1'};", first.await());
        // The bean is stored on disc as JSON under the cache key.
        assertEquals("{\"shanpingUrl\":\"u1\"}", NetService.getDiscCacher().get(key));
        TestGateway.start("{'shanping':{'shanpingUrl':'u2'}}");
        Log<WelcomeImage> second = new Log<WelcomeImage>() {};
        NetService.getWelcomeImage(null, second);
        // The cached bean arrives first as a hit, then the fresh answer arrives as a success.
        assertEquals("hit {'shanpingUrl':'u1'};ok {'shanpingUrl':'u2'};", second.await());
        NetService.clear();
        // clear removes the disc cache entry as well.
        assertNull(NetService.getDiscCacher().get(key));
    }
}
