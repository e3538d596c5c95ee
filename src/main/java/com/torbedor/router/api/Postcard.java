package com.torbedor.router.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

/**
 * One trip along a route built by Router.build: the target class name and its kind (1 activity,
 * 2 fragment, 0 unresolved), the extras and flags to open it with.
 */
public final class Postcard {
    private static final String TAG = "ARouter";
    private final Uri uri;
    private final String name;
    private final RouterCallback callback;
    private final PluginInitCallback initCallback;
    private final String pluginId;
    private final int type;
    private final Bundle extras = new Bundle();
    private int flags;

    /**
     * An unresolved route; a plugin init callback, when given, is handed the route to load it.
     */
    public Postcard(Uri uri, String name, RouterCallback callback, PluginInitCallback initCallback, String pluginId) {
        this.uri = uri;
        this.name = name;
        this.callback = callback;
        this.initCallback = initCallback;
        this.pluginId = pluginId;
        this.type = 0;
    }

    public Postcard(Uri uri, String name, RouterCallback callback, int type) {
        this.uri = uri;
        this.name = name;
        this.callback = callback;
        this.initCallback = null;
        this.pluginId = "";
        this.type = type;
    }

    public Postcard withString(String key, String value) {
        extras.putString(key, value);
        return this;
    }

    public Postcard withInt(String key, int value) {
        extras.putInt(key, value);
        return this;
    }

    public Postcard withLong(String key, long value) {
        extras.putLong(key, value);
        return this;
    }

    public Postcard withParcelable(String key, Parcelable value) {
        extras.putParcelable(key, value);
        return this;
    }

    /**
     * Copies every entry of the bundle; a null bundle adds nothing.
     */
    public Postcard with(Bundle bundle) {
        if (bundle != null) {
            extras.putAll(bundle);
        }
        return this;
    }

    public Postcard addFlags(int flag) {
        flags |= flag;
        return this;
    }

    /**
     * Opens the route from the given context, or from the application when it is null. An
     * activity route starts that activity; a fragment route starts DefaultContainerActivity with
     * the route as its "path" extra. Returns false when the route is not registered.
     */
    public boolean navigation(Context context) {
        Context from = context != null ? context : Router.getApplication();
        if (type == 0 || name == null) {
            if (initCallback != null) {
                initCallback.initPlugin(pluginId, new Bundle(extras));
            } else {
                Log.w(TAG, "There's no route matched! Path = [" + uri + "]");
                if (callback != null) {
                    callback.onLost(this);
                }
            }
            return false;
        }
        Intent intent;
        try {
            if (type == 1) {
                intent = new Intent(from, Class.forName(name));
            } else {
                intent = new Intent(from, DefaultContainerActivity.class);
                intent.putExtra("path", uri.toString());
            }
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "route class not found: " + name, e);
            if (callback != null) {
                callback.onLost(this);
            }
            return false;
        }
        intent.putExtras(extras);
        intent.addFlags(flags);
        if (!(from instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        from.startActivity(intent);
        if (callback != null) {
            callback.onArrival(this);
        }
        return true;
    }
}
