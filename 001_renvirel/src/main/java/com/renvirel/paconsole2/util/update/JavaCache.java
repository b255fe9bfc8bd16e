package com.renvirel.paconsole2.util.update;

import com.sun.deploy.cache.Cache;
import com.sun.deploy.cache.CacheEntry;
import com.sun.deploy.net.DownloadEngine;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;
import com.renvirel.paconsole2.util.srctools.GenericTypeFactory;

import java.io.File;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Collections;
import java.util.Map;
import java.util.regex.Pattern;

import org.jetbrains.annotations.NonNls;
import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;

/**
 * This is a wrapper over the JVM's com.sun.deploy.cache.Cache class
 */

public class JavaCache
{
  private static final FormattingLogger log = Debug.getLog(JavaCache.class);

  @NotNull private final Pattern urlSpec;
  @NotNull private final Pattern versionSpec;


  /**
   * Create a new JavaCache that will find cache entries with a specific urlSpec and version
   *
   * @param urlSpec - regular expression for the URLs to the jar resources of interest.  e.g. "http://.*\\.jar$"
   * @param versionSpec - regular expression for the versions that JavaCache is interested in.
   */
  public JavaCache( @NonNls @NotNull String urlSpec, @Nullable String versionSpec )
  {
    this.urlSpec = Pattern.compile(urlSpec);
    // A null versionSpec matches every version; entries without a version are matched as the empty
    // string.
    this.versionSpec = versionSpec == null ? Pattern.compile(".*") : Pattern.compile(versionSpec);
  }

  @NotNull Pattern getUrlSpec(){ return urlSpec; }

  /**
   * Returns a read-only map of matching cached resources keyed by URL. With outdated false it
   * holds all of them; with true, only those the server reports as changed. An IOException while
   * checking one entry leaves that entry out.
   */
  Map<String, JvmCacheEntry> queryCacheForUpdateableResources( boolean outdated )
  {
    Map<String, JvmCacheEntry> matchingResources = GenericTypeFactory.newHM(16);
    Map<String, JvmCacheEntry> outdatedResources = GenericTypeFactory.newHM(16);

    findMatchingResources(matchingResources);

    for( JvmCacheEntry cacheEntry : matchingResources.values() )
    {
      final URL url;
      try
      {
        if (cacheEntry.getUrl() == null)
            throw new NullPointerException("URL cannot be null");
        url = new URL(cacheEntry.getUrl());
      }
      catch( MalformedURLException ex )
      {
        // A cached URL that does not parse is raised as an InternalError carrying the cause.
        InternalError err = new InternalError();
        err.initCause(ex);
        throw err;
      }
      try
      {
        //noinspection VariableNotUsedInsideIf
        if ( !outdated ) // collect every matching resource without checking for newness
        {
          outdatedResources.put(cacheEntry.getUrl(), cacheEntry);
        }
        // if there's no version associated with the jar...
        else if( cacheEntry.getVersion() == null )
        {
          // then check for the jar's newness
          if( DownloadEngine.isUpdateAvailable(url, null) )
          {
            outdatedResources.put(cacheEntry.getUrl(), cacheEntry);
            log.debug(null, "Found an outdated timestamp: %s", cacheEntry.getUrl());
          }
        }
        else
        {
          // otherwise check for the jar's version
          String versionAvailable = DownloadEngine.getAvailableVersion(url, "0+", false, null);
          // Outdated when the version the server offers for "0+" (any version) is not in the
          // cache.
          if( ! DownloadEngine.isResourceCached(url, null, versionAvailable) )
          {
            // this jar needs to be updated
            outdatedResources.put(cacheEntry.getUrl(), cacheEntry);
            log.debug(null, "Found an outdated version #: %s", cacheEntry.getUrl());
          }
        }
      }
      catch( IOException ignored )
      {
      }
    }
    return Collections.unmodifiableMap(outdatedResources);
  }


  /**
   * Fills dest with one entry per URL, keeping the one with the greatest lastModified. The losing
   * duplicate is removed from the JVM cache as soon as it is met. On equal timestamps the first
   * one found is kept.
   */
  private void findMatchingResources( Map<String, JvmCacheEntry> dest )
  {
    //
    // Keeps the most recent entry for each URL and removes older duplicates
    // from the cache.
    //
    for( File idxFile : Cache.getCacheEntries(false) )
    {
      CacheEntry ce = Cache.getCacheEntryFromFile(idxFile);
      if ( ce != null && looksLikeOneOfMine(ce) )
      {
        String href = ce.getURL();
        long lastModified = ce.getLastModified();

        JvmCacheEntry existing = dest.get(href);
        boolean newer = existing == null || lastModified > existing.getLastModified();
        if ( newer )
          dest.put(href, new JvmCacheEntry(ce));

        if ( existing != null )
        {
          // Whichever of the pair was not kept is the one removed.
          CacheEntry stale = newer ? existing.getPrivateCacheEntry() : ce;
          if ( Cache.removeCacheEntry(stale) )
            log.warn(null, "Cleaned stale(duplicate) resource '%s'", existing.getUrl());
          else
            log.error(null, "Failed to clean stale(duplicate) resource '%s'", existing.getUrl());
        }
      }
    }
  }


  private boolean looksLikeOneOfMine( @NotNull CacheEntry ce )
  {
    String ceVersion = ce.getVersion() == null? "" : ce.getVersion();
    // Both patterns must match the whole string, not just a part of it.
    return versionSpec.matcher(ceVersion).matches() && urlSpec.matcher(ce.getURL()).matches();
  }

  boolean removeCacheEntry( JvmCacheEntry entry )
  {
    return Cache.removeCacheEntry(entry.getPrivateCacheEntry());
  }
}
