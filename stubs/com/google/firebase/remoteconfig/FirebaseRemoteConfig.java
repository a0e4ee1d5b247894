// Stand-in for com.google.firebase:firebase-config's FirebaseRemoteConfig (not served by Maven Central),
// with the calls the app makes. Values come from the defaults XML resources given to
// setDefaultsAsync (each call adds its keys), overlaid by the activated fetched values. fetch()
// reads the "remote" values from the local file <files dir>/remote_config.properties (UTF-8
// key=value lines), which a run or a test writes; a missing file means the server has no values.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.app.Application;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class FirebaseRemoteConfig {
    public static final String FETCHED_VALUES_FILE = "remote_config.properties";

    private static FirebaseRemoteConfig instance;

    private final Application context;
    private final Map<String, String> defaults = new HashMap<>();
    private Map<String, String> active = new HashMap<>();
    /** Fetched values not yet activated; null when there are none. */
    private Map<String, String> fetched;
    private long lastFetchMillis = -1;
    private FirebaseRemoteConfigSettings settings = new FirebaseRemoteConfigSettings.Builder().build();

    private FirebaseRemoteConfig(Application context) {
        this.context = context;
    }

    /** One instance per application: a new application (process, or test) starts afresh. */
    public static synchronized FirebaseRemoteConfig getInstance() {
        Application application = ActivityThread.currentApplication();
        if (instance == null || instance.context != application) {
            instance = new FirebaseRemoteConfig(application);
        }
        return instance;
    }

    public synchronized Task<Void> setConfigSettingsAsync(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
        return Tasks.forResult(null);
    }

    /** Reads a <defaultsMap><entry><key/><value/></entry>...</defaultsMap> resource. */
    public synchronized Task<Void> setDefaultsAsync(int resourceId) {
        // Keys from earlier calls stay; the library instead replaces the whole defaults set on
        // each call.
        try (XmlResourceParser parser = context.getResources().getXml(resourceId)) {
            String tag = null, key = null, value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT) {
                    if ("key".equals(tag)) key = parser.getText();
                    else if ("value".equals(tag)) value = parser.getText();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key.trim(), value == null ? "" : value);
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
            return Tasks.forResult(null);
        } catch (Exception e) {
            return Tasks.forException(e);
        }
    }

    /** Values fetched less than minimumFetchIntervalInSeconds ago are reused. */
    public synchronized Task<Void> fetch() {
        // Runs on the calling thread and returns an already complete task, where the library
        // fetches from its server in the background.
        long now = System.currentTimeMillis();
        if (lastFetchMillis >= 0 && now - lastFetchMillis < settings.getMinimumFetchIntervalInSeconds() * 1000) {
            return Tasks.forResult(null);
        }
        Map<String, String> values = new HashMap<>();
        File file = new File(context.getFilesDir(), FETCHED_VALUES_FILE);
        if (file.exists()) {
            Properties properties = new Properties();
            try (Reader input = new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8)) {
                properties.load(input);
            } catch (Exception e) {
                return Tasks.forException(e);
            }
            for (String name : properties.stringPropertyNames()) values.put(name, properties.getProperty(name));
        }
        fetched = values;
        lastFetchMillis = now;
        return Tasks.forResult(null);
    }

    /** Makes the last fetched values active; false when there were none waiting. */
    public synchronized Task<Boolean> activate() {
        if (fetched == null) return Tasks.forResult(false);
        active = fetched;
        fetched = null;
        return Tasks.forResult(true);
    }

    public synchronized String getString(String key) {
        String value = active.get(key);
        if (value == null) value = defaults.get(key);
        return value == null ? "" : value;
    }

    /**
     * A value that is not a whole number throws NumberFormatException here; the library instead
     * falls back to the default value, then 0.
     */
    public synchronized long getLong(String key) {
        String value = getString(key).trim();
        return value.isEmpty() ? 0L : Long.parseLong(value);
    }
}
