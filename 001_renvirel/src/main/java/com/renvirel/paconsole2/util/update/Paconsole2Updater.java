/*
 * Checks, on its own thread, whether cached jars from codeBase have newer server copies, and if so
 * asks the user through UpdateMessage. checkForUpdate first asks JavaCache for outdated entries;
 * if there are none, tryItMyself compares the server's Last-Modified header with each cached
 * timestamp. The resources field carries the last query's result to doUpdate, which the message
 * calls on OK.
 */
package com.renvirel.paconsole2.util.update;

import com.renvirel.paconsole2.controller.core.AppController;
import com.renvirel.paconsole2.util.debug.Debug;
import com.renvirel.paconsole2.util.debug.FormattingLogger;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.util.Date;
import java.util.Map;

/**
 * This class implements the "automatic update" feature for Paconsole2 and its runtime jars.
 * It runs as a separate thread and waits a few seconds before checking.
 * <p>
 * JavaCache is used to find the cached runtime jars. If any of them is outdated,
 * an UpdateMessage asks the user, and on confirmation the cached resources are
 * removed and the application is reloaded.
 */

public class Paconsole2Updater implements  Runnable
{
    private static final FormattingLogger log = Debug.getLog(Paconsole2Updater.class);

    private static final String JAR_PACK_GZ = ".jar.pack.gz";
    private static final String JAR = ".jar";

    private final AppController appController;
    private final JavaCache javaCache;
    private final URL codeBase;
    private Map<String, JvmCacheEntry> resources;


    public Paconsole2Updater( URL codeBase )
    {
        this.codeBase = codeBase;
        appController = AppController.get();
        // The codeBase text goes into the regex unquoted, followed by anything and a .jar or
        // .jar.pack.gz ending; no version filter is given.
        javaCache = new JavaCache(String.format("%s.*\\.jar(\\.pack\\.gz)?$", codeBase), null);
    }


    public void run()
    {
        try
        {
            // An interrupt during this 5-second wait skips the check altogether.
            Thread.sleep(5000);
            checkForUpdate();
        }
        catch( InterruptedException ignored )
        {
        }
    }


    /**
     * Removes every entry in resources, logging but not stopping on a failed removal, then reloads
     * regardless; a check must already have set resources.
     */
    void doUpdate()
    {
        for( Map.Entry<String, JvmCacheEntry> entry : resources.entrySet() )
        {
            JvmCacheEntry cacheEntry = entry.getValue();
            if( javaCache.removeCacheEntry(cacheEntry) )
                log.warn(null, "Cleaned cached resource '%s'", entry.getKey());
            else
                log.warn(null, "Failed to clean cached resource '%s'", entry.getKey());
        }
        appController.getAppView().reloadApp();
    }


    private void checkForUpdate()
    {
        log.info(null, "Starting jar update check");
        resources = javaCache.queryCacheForUpdateableResources(true);
        if( resources.isEmpty() )
        {
            log.debug(null, "Found no updateable resources in the cache that match %s", javaCache.getUrlSpec());
            tryItMyself();
        }
        else
        {
            for( JvmCacheEntry resource : resources.values() )
            {
                log.error(null, "Found an unexpected updateable resource in the cache: '%s'", resource.getUrl());
            }
            new UpdateMessage(appController.getAppWindowHandle(), this).display();
        }
    }

    private void tryItMyself()
    {
        // The cache is treated as a black-box: we only compare the
        // URLConnection#getLastModified() for the server's copy of the resources
        // against the cache's lastModified timestamp.

        boolean foundExpiredStuff = false;
        try
        {
            // With false, every matching entry is returned unchecked, so resources, and thus what
            // doUpdate removes, covers all matching jars, not only expired ones.
            resources = javaCache.queryCacheForUpdateableResources(false);
            for( JvmCacheEntry cacheEntry : resources.values() )
            {
                String cachedUrl = cacheEntry.getUrl();
                // Checks the packed file: a cached URL ending in lib/a.jar is queried as
                // lib/a.jar.pack.gz; other URLs stay as they are.
                String href = cachedUrl.endsWith(JAR)
                        ? cachedUrl.substring(0, cachedUrl.length() - JAR.length()) + JAR_PACK_GZ
                        : cachedUrl;
                final URL url = new URL(codeBase, href);
                URLConnection connection = queryTheServer(url);
                log.debug(null, "Checking the server's copy of: %s", url);
                // The OR means one expired entry is enough to prompt; an IOException ends the
                // loop, but results gathered before it still count.
                foundExpiredStuff |= isExpired(url, connection, cacheEntry.getLastModified());
            }
        }
        catch( MalformedURLException e )
        {
            log.unexpectedWarn(e);
        }
        catch( IOException e )
        {
            log.unexpectedWarn(e);
        }
        if( foundExpiredStuff )
        {
            new UpdateMessage(appController.getAppWindowHandle(), this).display();
        }
    }


    /**
     * Sends HEAD for HTTP with caching off; opening and closing the input stream makes the request
     * happen so headers can be read, and a failed request throws IOException.
     */
    private static URLConnection queryTheServer( URL url ) throws IOException
    {
        URLConnection connection = url.openConnection();
        if( connection instanceof HttpURLConnection )
        {
            HttpURLConnection httpURLConnection = (HttpURLConnection) connection;
            httpURLConnection.setRequestMethod("HEAD");
        }
        connection.setUseCaches(false);
        connection.getInputStream().close();
        return connection;
    }


    private static boolean isExpired( URL url, URLConnection connection, long cacheModified )
    {
        long serverLastModified = connection.getLastModified();
        // Both times must be known (above 0) and the server's newer: server 2000 against cache
        // 1000 gives true, a server time of 0 gives false.
        boolean available = serverLastModified > 0 && cacheModified > 0 && serverLastModified > cacheModified;
        if (available)
        {
          log.warn(null,  "Found a new resource: %s, serverModified=%s, cacheModified = %s",
              url, new Date(serverLastModified), new Date(cacheModified) );
        }
        else
        {
          log.debug( null, "Will not update: %s, serverModified=%s, cacheModified = %s",
              url, new Date(serverLastModified), new Date(cacheModified) );
        }
        return available;
    }
}
