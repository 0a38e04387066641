/*
 * Stand-in for the anynet library's age-limited caches: each value is stored with the time it was
 * put, and an entry older than the maximum age is gone.
 */
package co.zhiliao.anynet.cache;

import co.zhiliao.anycache.ICacheAware;

class LimitedAgeCache implements ICacheAware<String, String> {

    private final ICacheAware<String, String> cache;
    private final long maxAgeMillis;

    LimitedAgeCache(ICacheAware<String, String> cache, int maxAgeSeconds) {
        this.cache = cache;
        this.maxAgeMillis = maxAgeSeconds * 1000L;
    }

    @Override
    public String get(String key) {
        String stored = cache.get(key);
        if (stored == null) {
            return null;
        }
        int separator = stored.indexOf(':');
        if (System.currentTimeMillis() - Long.parseLong(stored.substring(0, separator)) > maxAgeMillis) {
            cache.remove(key);
            return null;
        }
        return stored.substring(separator + 1);
    }

    @Override
    public void put(String key, String value) {
        cache.put(key, System.currentTimeMillis() + ":" + value);
    }

    @Override
    public void remove(String key) {
        cache.remove(key);
    }

    @Override
    public void clear() {
        cache.clear();
    }
}
