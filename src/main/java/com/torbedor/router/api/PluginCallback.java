/*
 * Lets the Router report path-to-class registrations and fetch a plugin's ClassLoader by plugin
 * name.
 */
package com.torbedor.router.api;

public interface PluginCallback {
    void onSavePluginPage(String className, String path);

    ClassLoader fetchClassLoaderByName(String pluginName);
}
