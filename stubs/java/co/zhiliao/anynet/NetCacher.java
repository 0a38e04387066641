/*
 * Stand-in for the anynet library's cacher: the cache a handler stores its answers in.
 */
package co.zhiliao.anynet;

import co.zhiliao.anycache.ICacheAware;

public class NetCacher {

    private final ICacheAware<String, String> cache;

    public NetCacher(ICacheAware<String, String> cache) {
        this.cache = cache;
    }

    String get(String key) {
        return cache.get(key);
    }

    void put(String key, String value) {
        cache.put(key, value);
    }
}
