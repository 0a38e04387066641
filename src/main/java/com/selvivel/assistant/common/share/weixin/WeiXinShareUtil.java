/*
 * Supplies one lazily created WeiXinShareUtil whose class is named by the WeiXinShareUtilClassName
 * metadata. Sharers pass it each accepted WeChat transaction together with the item and the sharer
 * that sent it.
 */
package com.selvivel.assistant.common.share.weixin;

import android.util.Log;

import com.selvivel.assistant.common.Const;
import com.selvivel.assistant.common.MetaDataUtil;
import com.selvivel.assistant.common.share.core.IShareable;
import com.selvivel.assistant.common.share.core.Sharer;

/**
 * Description : 记录微信分享来源，实现类由元数据WeiXinShareUtilClassName指定
 */
public abstract class WeiXinShareUtil {

    /**
     * Receives the transaction ID of an accepted request along with the item and sharer behind it.
     */
    public abstract void put(String transaction, IShareable shareable, Sharer sharer);

    public static class WeiXinShareUtilFactory {

        private static WeiXinShareUtil weiXinShareUtil;

        public static WeiXinShareUtil getWeiXinShareUtil() {
            // Caches the first successful instance; after a failure the field stays null, so the
            // next call tries again.
            if (weiXinShareUtil != null) {
                return weiXinShareUtil;
            } else {
                String className = MetaDataUtil.getString("WeiXinShareUtilClassName");
                try {
                    Class<WeiXinShareUtil> configClazz = (Class<WeiXinShareUtil>) Class.forName(className);
                    // Needs a no-argument constructor; a class that fails to load, fails to
                    // construct or is not a WeiXinShareUtil ends in the catch.
                    weiXinShareUtil = configClazz.newInstance();
                    return weiXinShareUtil;
                } catch (Exception e) {
                    Log.e(Const.Log.COMMON, "创建WeiXinShareUtil错误，className: " + className);
                    // Callers get null here, not an exception.
                    return null;
                }
            }
        }
    }
}
