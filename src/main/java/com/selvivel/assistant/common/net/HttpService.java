package com.selvivel.assistant.common.net;

import co.zhiliao.anynet.NetHandler;

import com.selvivel.assistant.common.entity.MessageList;
import com.selvivel.assistant.common.entity.Version;
import com.selvivel.assistant.common.entity.WelcomeImage;

/**
 * http服务接口。
 */
public interface HttpService {

    /**
     * 闪屏接口。
     * 
     * @param tag
     *            tag
     * @param handler
     *            请求返回值
     */
    public void getWelcomeImage(Object tag, NetHandler<WelcomeImage> handler);

    /**
     * 检查是否有新版本。
     * 
     * @param handler
     *            请求返回值
     */
    public void checkNewVersion(NetHandler<Version> handler);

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
    public void queryNewMsg(Object tag, NetHandler<MessageList> handler, long beginTime, long endTime);
}
