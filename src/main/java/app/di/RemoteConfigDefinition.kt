/*
 * Configures the shared Firebase Remote Config instance and returns it to Koin.
 */
package app.di

import com.example.savefromNew.R
import com.google.firebase.remoteconfig.FirebaseRemoteConfig
import com.google.firebase.remoteconfig.ktx.remoteConfigSettings
import org.koin.core.definition.Definition

val RemoteConfigDefinition: Definition<FirebaseRemoteConfig> = {
    with(FirebaseRemoteConfig.getInstance()) {
        val config = remoteConfigSettings {
            // A zero interval lets each fetch reach the backend rather than reuse cached values.
            minimumFetchIntervalInSeconds = 0L
        }

        setConfigSettingsAsync(config)
        // Default values come from an XML resource.
        setDefaultsAsync(R.xml.remote_config_defaults)

        this
    }
}
