/*
 * Callback the Router passes to a Postcard when a plugin path's mapping class could not be loaded.
 */
package com.torbedor.router.api;

import android.os.Bundle;

public interface PluginInitCallback {
    void initPlugin(String pluginId, Bundle bundle);
}
