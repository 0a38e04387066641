/*
 * Stand-in for the anynet library's age-limited disc cache.
 */
package co.zhiliao.anynet.cache;

import co.zhiliao.anycache.disc.IDiscCacheAware;

public class NetLimitedAgeDiscCacheImp extends LimitedAgeCache implements
        IDiscCacheAware<String, String> {

    public NetLimitedAgeDiscCacheImp(IDiscCacheAware<String, String> cache, int maxAgeSeconds) {
        super(cache, maxAgeSeconds);
    }
}
