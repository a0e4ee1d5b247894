// Stand-in for com.google.firebase:firebase-config's FirebaseRemoteConfigSettings (not served by
// Maven Central): the fetch interval that FirebaseRemoteConfig.fetch() honours.
package com.google.firebase.remoteconfig

class FirebaseRemoteConfigSettings private constructor(builder: Builder) {
    val minimumFetchIntervalInSeconds: Long = builder.minimumFetchIntervalInSeconds

    /**
     * No fetch-timeout setting, unlike the library's builder.
     */
    class Builder {
        /** Twelve hours unless set. */
        var minimumFetchIntervalInSeconds: Long = 12 * 60 * 60L

        fun build() = FirebaseRemoteConfigSettings(this)
    }
}
