package com.google.firebase.remoteconfig;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Reader;
import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for Firebase Remote Config (com.google.firebase:firebase-config is not served): it keeps
 * the defaults the app sets. Its config server is the project's published template, read from
 * stubs/firebase-config/template.json (the folder may be set with -Dstubs.firebase.config.dir) and
 * kept in memory; a fetch activates the template's values, which reads then answer over the
 * defaults. Without the file a fetch completes unsuccessfully and the defaults stay active.
 * publish() changes a value of the template, as the console does; only a test calls it.
 */
public class FirebaseRemoteConfig {

    private static FirebaseRemoteConfig instance;
    /** The config server's template, loaded from template.json on first use. */
    private static Map<String, String> template;

    private final Map<String, Object> defaults = new HashMap<>();
    private final Map<String, Object> activated = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
        this.settings = settings;
    }

    public void setDefaults(Map<String, Object> values) {
        defaults.clear();
        defaults.putAll(values);
    }

    private static synchronized Map<String, String> template() throws IOException {
        if (template == null) {
            String dir = System.getProperty("stubs.firebase.config.dir", "stubs/firebase-config");
            try (Reader in = new FileReader(new File(dir, "template.json"))) {
                template = new Gson().fromJson(in, new TypeToken<HashMap<String, String>>() { }.getType());
            }
        }
        return template;
    }

    /** Publishes a value to the config server's template; the next fetch activates it. */
    public static synchronized void publish(String key, String value) throws IOException {
        template().put(key, value);
    }

    public Task<Boolean> fetchAndActivate() {
        try {
            Map<String, String> values = template();
            synchronized (FirebaseRemoteConfig.class) {
                activated.clear();
                activated.putAll(values);
            }
            return Tasks.forResult(true);
        } catch (IOException e) {
            return Tasks.forException(new IOException("no remote config server", e));
        }
    }

    public FirebaseRemoteConfigValue getValue(String key) {
        Object value = activated.containsKey(key) ? activated.get(key) : defaults.get(key);
        return new FirebaseRemoteConfigValue(value != null ? String.valueOf(value) : "");
    }

    public String getString(String key) {
        return getValue(key).asString();
    }

    public boolean getBoolean(String key) {
        return getValue(key).asBoolean();
    }
}
