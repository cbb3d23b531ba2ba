package com.mathworks.toolbox.javabuilder.caching;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;

/**
 * Results computed once per key.
 */
public interface Cache<K, V> {
    /**
     * @return the result for key, computed by compute when the cache does not hold one
     */
    Future<V> get(K key, Callable<V> compute);
}
