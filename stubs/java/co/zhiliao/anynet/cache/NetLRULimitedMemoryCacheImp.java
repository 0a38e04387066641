/*
 * Stand-in for the anynet library's size-limited memory cache: past the size in bytes, the least
 * recently used entries are dropped.
 */
package co.zhiliao.anynet.cache;

import co.zhiliao.anycache.memory.IMemoryCacheAware;

import java.util.Iterator;
import java.util.LinkedHashMap;

public class NetLRULimitedMemoryCacheImp implements IMemoryCacheAware<String, String> {

    private final LinkedHashMap<String, String> map = new LinkedHashMap<String, String>(16, 0.75f, true);
    private final int maxBytes;
    private int bytes;

    public NetLRULimitedMemoryCacheImp(int maxBytes) {
        this.maxBytes = maxBytes;
    }

    @Override
    public synchronized String get(String key) {
        return map.get(key);
    }

    @Override
    public synchronized void put(String key, String value) {
        remove(key);
        map.put(key, value);
        bytes += sizeOf(value);
        Iterator<String> eldest = map.values().iterator();
        while (bytes > maxBytes && eldest.hasNext()) {
            bytes -= sizeOf(eldest.next());
            eldest.remove();
        }
    }

    @Override
    public synchronized void remove(String key) {
        String old = map.remove(key);
        if (old != null) {
            bytes -= sizeOf(old);
        }
    }

    @Override
    public synchronized void clear() {
        map.clear();
        bytes = 0;
    }

    /** A Java string takes two bytes a character. */
    private static int sizeOf(String value) {
        return value.length() * 2;
    }
}
