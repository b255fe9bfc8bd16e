/*
 * Wraps a deployment-cache CacheEntry so update code reads its URL, version and timestamp through
 * one type; getPrivateCacheEntry hands the wrapped entry back for removal.
 */
package com.renvirel.paconsole2.util.update;

import com.sun.deploy.cache.CacheEntry;

import org.jetbrains.annotations.Nullable;

/**
 * This helper class isolates dependencies on com.sun.deploy.cache.CacheEntry
 */
class JvmCacheEntry
{
    private final CacheEntry cacheEntry;


    JvmCacheEntry( CacheEntry cacheEntry )
    {
        this.cacheEntry = cacheEntry;
    }

    String getUrl(){ return cacheEntry.getURL(); }
    @Nullable String getVersion(){ return cacheEntry.getVersion(); }
    long getLastModified(){ return cacheEntry.getLastModified(); }
    CacheEntry getPrivateCacheEntry(){ return cacheEntry; }
}
