package com.mathworks.toolbox.javabuilder.caching;

import java.lang.ref.SoftReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

/**
 * Computes the result for each key once, in the thread that first asks for it, and holds it
 * softly: the garbage collector may drop it when memory runs short, and it is then computed again.
 */
public class SoftReferenceCache<K, V> implements Cache<K, V> {
    private final Map<K, SoftReference<FutureTask<V>>> fResults = new HashMap<K, SoftReference<FutureTask<V>>>();

    public Future<V> get(K key, Callable<V> compute) {
        FutureTask<V> result;
        boolean computeHere = false;
        synchronized (fResults) {
            SoftReference<FutureTask<V>> held = fResults.get(key);
            result = null == held ? null : held.get();
            if (null == result) {
                result = new FutureTask<V>(compute);
                fResults.put(key, new SoftReference<FutureTask<V>>(result));
                computeHere = true;
            }
        }
        if (computeHere) {
            result.run();
        }
        return result;
    }
}
