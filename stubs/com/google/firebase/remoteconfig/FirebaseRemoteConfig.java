// Stand-in for Firebase Remote Config (stubs/): no values are published here, so fetch succeeds with
// nothing new and every key answers the app's XML defaults
// (<defaultsMap><entry><key>k</key><value>v</value></entry>...), or "" for a key it lacks.
package com.google.firebase.remoteconfig;

import android.app.ActivityThread;
import android.content.res.XmlResourceParser;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class FirebaseRemoteConfig {
    private static final FirebaseRemoteConfig instance = new FirebaseRemoteConfig();
    private final Map<String, String> defaults = new ConcurrentHashMap<>();

    public static FirebaseRemoteConfig getInstance() {
        return instance;
    }

    /**
     * Ignores the settings in this stub, unlike Firebase, which applies them.
     */
    public void setConfigSettings(FirebaseRemoteConfigSettings settings) {
    }

    public void setDefaults(int xml_res_id) {
        try (XmlResourceParser p = ActivityThread.currentApplication().getResources().getXml(xml_res_id)) {
            String tag = null, key = null, value = null;
            for (int e = p.getEventType(); e != XmlPullParser.END_DOCUMENT; e = p.next()) {
                if (e == XmlPullParser.START_TAG) tag = p.getName();
                else if (e == XmlPullParser.TEXT && "key".equals(tag)) key = p.getText().trim();
                else if (e == XmlPullParser.TEXT && "value".equals(tag)) value = p.getText();
                else if (e == XmlPullParser.END_TAG) {
                    tag = null;
                    if ("entry".equals(p.getName()) && key != null) defaults.put(key, value == null ? "" : value);
                    if ("entry".equals(p.getName())) key = value = null;
                }
            }
        } catch (Exception e) {
            throw new RuntimeException("Could not read the defaults resource " + xml_res_id, e);
        }
    }

    /**
     * Completes at once with nothing fetched and ignores the expiration, unlike Firebase, which
     * asks its backend for values.
     */
    public Task<Void> fetch(long cache_expiration_seconds) {
        return Tasks.forResult(null);
    }

    /** Nothing was fetched, so nothing new is activated. */
    public boolean activateFetched() {
        return false;
    }

    public String getString(String key) {
        String v = defaults.get(key);
        return v == null ? "" : v;
    }
}
