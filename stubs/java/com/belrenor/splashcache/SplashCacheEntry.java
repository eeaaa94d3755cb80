// Stand-in for the express-ad SDK's splash cache entry.
package com.belrenor.splashcache;

public class SplashCacheEntry {
}
