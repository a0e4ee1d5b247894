// Stand-in for MoPub's CacheService.DiskLruCacheListener (the served mopub-sdk-base 5.13.1 has a
// CacheService without it): only the listener type, which app/cache names; the app calls no member.
package com.mopub.common;

public class CacheService {
    public interface DiskLruCacheListener {
    }
}
