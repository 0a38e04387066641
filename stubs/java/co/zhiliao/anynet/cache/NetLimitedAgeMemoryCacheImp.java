/*
 * Stand-in for the anynet library's age-limited memory cache.
 */
package co.zhiliao.anynet.cache;

import co.zhiliao.anycache.memory.IMemoryCacheAware;

public class NetLimitedAgeMemoryCacheImp extends LimitedAgeCache implements
        IMemoryCacheAware<String, String> {

    public NetLimitedAgeMemoryCacheImp(IMemoryCacheAware<String, String> cache, int maxAgeSeconds) {
        super(cache, maxAgeSeconds);
    }
}
