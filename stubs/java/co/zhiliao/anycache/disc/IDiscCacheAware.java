/*
 * Stand-in for the anycache library's disc cache type: a cache kept in files.
 */
package co.zhiliao.anycache.disc;

import co.zhiliao.anycache.ICacheAware;

public interface IDiscCacheAware<K, V> extends ICacheAware<K, V> {
}
