// Stand-in for OkGo 3.x (com.lzy.okgo.db.CacheManager), not served by any registry here: a simple in-memory response cache.
package com.lzy.okgo.db;

import java.util.HashMap;
import java.util.Map;

/** In-memory cache of converted response bodies, keyed by cache key (by default URL + params). */
public class CacheManager {
    private static final CacheManager INSTANCE = new CacheManager();

    private final Map<String, Object> entries = new HashMap<>();

    private CacheManager() {
    }

    public static CacheManager getInstance() {
        return INSTANCE;
    }

    public synchronized Object get(String key) {
        return entries.get(key);
    }

    public synchronized boolean contains(String key) {
        return entries.containsKey(key);
    }

    public synchronized void put(String key, Object body) {
        entries.put(key, body);
    }

    public synchronized boolean remove(String key) {
        return entries.remove(key) != null;
    }

    public synchronized boolean clear() {
        entries.clear();
        return true;
    }
}
