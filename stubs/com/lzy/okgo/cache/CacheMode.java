// Stand-in for OkGo 3.x (com.lzy.okgo.cache.CacheMode), not served by any registry here: the cache modes this app uses.
package com.lzy.okgo.cache;

public enum CacheMode {
    /** Network only; nothing is read from or written to the cache. */
    NO_CACHE,
    /** Network first; when it fails, a cached body (if any) is delivered through onCacheSuccess. */
    REQUEST_FAILED_READ_CACHE,
    /** A cached body (if any) is delivered through onCacheSuccess first, then the network result. */
    FIRST_CACHE_THEN_REQUEST
}
