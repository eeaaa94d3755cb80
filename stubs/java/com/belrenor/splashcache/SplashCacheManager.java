// Stand-in for the express-ad SDK's splash cache: entries by app id and unit id.
package com.belrenor.splashcache;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class SplashCacheManager {
    private static final SplashCacheManager INSTANCE = new SplashCacheManager();
    private final Map<String, SplashCacheEntry> entries = new ConcurrentHashMap<>();

    public static SplashCacheManager getInstance() {
        return INSTANCE;
    }

    public SplashCacheEntry getEntry(String appId, String unitId) {
        return entries.get(appId + "_" + unitId);
    }

    public void putEntry(String appId, String unitId, SplashCacheEntry entry) {
        entries.put(appId + "_" + unitId, entry);
    }
}
