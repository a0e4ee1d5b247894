// Stand-in for MoPub's CESettingsCacheService (absent from the served mopub-sdk-base 5.13.1): only
// the type of its settings-cache listener, which app/cache names; the app calls none of its members.
package com.mopub.common;

public class CESettingsCacheService {
    public interface CESettingsCacheListener {
    }
}
