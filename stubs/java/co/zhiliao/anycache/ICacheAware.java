/*
 * Stand-in for the anycache library's cache interface, which no registry serves: a store of
 * values by key.
 */
package co.zhiliao.anycache;

public interface ICacheAware<K, V> {

    V get(K key);

    void put(K key, V value);

    void remove(K key);

    void clear();
}
