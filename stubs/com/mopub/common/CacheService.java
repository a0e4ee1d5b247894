// Stand-in for MoPub's CacheService (absent from the served mopub-sdk-base 5.13.1): only the type
// of its disk-cache listener, which app/cache names; the app calls none of its members.
package com.mopub.common;

public class CacheService {
    public interface DiskLruCacheListener {
    }
}
