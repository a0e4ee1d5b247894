package app.cache

import com.mopub.common.CESettingsCacheService
import com.mopub.mobileads.CreativeExperienceSettings

// Default no-op implementation
fun notifySettingsLoaded(listener: CESettingsCacheService.CESettingsCacheListener, creativeExperienceSettings: CreativeExperienceSettings?) {

}
// Default no-op implementation
fun notifyHashLoaded(listener: CESettingsCacheService.CESettingsCacheListener, hash: String) {

}
