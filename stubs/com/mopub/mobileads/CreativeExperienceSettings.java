// Stand-in for MoPub's CreativeExperienceSettings (absent from the served mopub-sdk-base 5.13.1):
// the settings type app/cache names; the app reads none of its contents.
package com.mopub.mobileads;

public class CreativeExperienceSettings {
}
