package app.cache

import com.mopub.common.CacheService

// Default no-op implementation
fun notifyCacheResult(listener: CacheService.DiskLruCacheListener, result: Boolean) {

}

// Default no-op implementation
fun notifyCacheEntryLoaded(listener: CacheService.DiskLruCacheListener, key: String, fileBytes: ByteArray?) {

}
