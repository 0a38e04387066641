/*
 * Stand-in for the anynet library's two-level cache: reads memory, then disc (keeping a disc hit
 * in memory), and writes and removes both.
 */
package co.zhiliao.anynet.cache;

import co.zhiliao.anycache.ICacheAware;

public class NetCacheImp implements ICacheAware<String, String> {

    private final ICacheAware<String, String> memory;
    private final ICacheAware<String, String> disc;

    public NetCacheImp(ICacheAware<String, String> memory, ICacheAware<String, String> disc) {
        this.memory = memory;
        this.disc = disc;
    }

    @Override
    public String get(String key) {
        String value = memory.get(key);
        if (value == null) {
            value = disc.get(key);
            if (value != null) {
                memory.put(key, value);
            }
        }
        return value;
    }

    @Override
    public void put(String key, String value) {
        memory.put(key, value);
        disc.put(key, value);
    }

    @Override
    public void remove(String key) {
        memory.remove(key);
        disc.remove(key);
    }

    @Override
    public void clear() {
        memory.clear();
        disc.clear();
    }
}
