/*
 * Loads the channel config JSON from the app's assets on first request and caches it in the one
 * shared instance, so later calls return the same object. Only a successful parse fills the cache,
 * so after an IOException or JSONException each later call opens and reads the asset again.
 */
package cn.m4399.recharge.data;

import cn.m4399.recharge.core.AppContext;
import cn.m4399.recharge.util.common.Logger;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * The channel config, read once from the asset m4399_rec_config.json.
 */
public final class ConfigManager {
    private static final ConfigManager INSTANCE = new ConfigManager();
    private JSONObject config;

    private ConfigManager() {
    }

    public static ConfigManager getInstance() {
        return INSTANCE;
    }

    /**
     * Null when the asset can't be read.
     */
    public synchronized JSONObject getConfig() {
        if (config == null) {
            try (InputStream in = AppContext.getAppContext().getAssets()
                    .open("m4399_rec_config.json")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // With a 4096-byte buffer, read returns at least one byte or -1 at end of stream,
                // so the > 0 test stops only at the end.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                config = new JSONObject(out.toString("UTF-8"));
            } catch (IOException | JSONException e) {
                Logger.d("Config not read: " + e);
            }
        }
        return config;
    }
}
