/*
 * Stand-in for the anycache library's memory cache type: a cache kept in the process.
 */
package co.zhiliao.anycache.memory;

import co.zhiliao.anycache.ICacheAware;

public interface IMemoryCacheAware<K, V> extends ICacheAware<K, V> {
}
