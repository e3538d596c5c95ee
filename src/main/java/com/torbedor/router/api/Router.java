/*
 * A singleton route table that maps path strings to activity, fragment and provider classes, plus
 * a map from path to class name. init stores the Application and a main-thread Handler and runs
 * the route registry on its first call. Lookups of unregistered paths of the form
 * "/plugin/name/..." call initPlugin, which loads that plugin's mapping class so its map() fills
 * the tables, then look again. build turns a path into a Postcard, getFragment and getProvider
 * create new instances with no-argument constructors, and navigation reports failures as Toasts on
 * the main thread.
 */
package com.torbedor.router.api;

import android.app.Activity;
import android.app.Application;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import androidx.fragment.app.Fragment;

import java.util.HashMap;
import java.util.Map;

public class Router {
    public static final String MAIN = "main";
    public static final String PLUGIN = "plugin";
    private static final String ROUTE_CLASS_PACKAGE = "com.torbedor.router.stub";
    private static final Router instance = new Router();
    private static final String TAG = "ARouter";
    private static Application mContext;
    private static Handler mHandler;
    /**
     * Static and reset to "" by each build call; initPlugin sets it to the plugin name when no
     * mapping class loads but an init callback exists, and build hands it to the Postcard.
     */
    private static String pluginId;
    private Map<String, Class<? extends Activity>> routeMap = new HashMap<>();
    private Map<String, Class<? extends Fragment>> routeFragmentMap = new HashMap<>();
    private Map<String, Class<? extends IProvider>> providerMap = new HashMap<>();
    /**
     * Path to class name; navigation treats a missing or empty entry as an unbound path, and
     * getPathByClassName searches it by value.
     */
    private Map<String, String> pathMap = new HashMap<>();
    private boolean loaded;

    private ClassLoader classLoader;
    private PluginInitCallback routerInitCallback;
    private PluginCallback routerPluginCallBack;

    private Router() {
    }

    public static Application getApplication() {
        return mContext;
    }

    public static Router getInstance() {
        return instance;
    }

    /**
     * Off the main thread this needs the Handler created by init.
     */
    private void runInMainThread(Runnable runnable) {
        if (Looper.getMainLooper().getThread() != Thread.currentThread()) {
            mHandler.post(runnable);
        } else {
            runnable.run();
        }
    }

    public void add(String path, Class<? extends Activity> activity) {
        routeMap.put(path, activity);
        Log.i(TAG, "add: routeMap=" + routeMap);
    }

    public void addFragment(String path, Class<? extends Fragment> fragment) {
        routeFragmentMap.put(path, fragment);
        Log.i(TAG, "add: routeMap=" + routeMap);
    }

    /**
     * The callback gets its arguments in the order (class name, path), the reverse of this
     * method's.
     */
    public void addPath(String key, String value) {
        pathMap.put(key, value);
        if (routerPluginCallBack != null) {
            routerPluginCallBack.onSavePluginPage(value, key);
        }
    }

    public void addProvider(String path, Class<? extends IProvider> provider) {
        providerMap.put(path, provider);
        Log.i(TAG, "add: routeMap=" + routeMap);
    }

    public Postcard build(String path) {
        return build(path, null);
    }

    /**
     * Checks the table, loads the plugin mapping for the path once and checks again; each call
     * returns a new instance, or null when nothing is registered or instantiation fails.
     */
    public Fragment getFragment(String path) {
        Class<? extends Fragment> clazz = routeFragmentMap.get(path);
        if (clazz == null) {
            initPlugin(path);
            clazz = routeFragmentMap.get(path);
        }

        if (clazz != null) {
            try {
                return clazz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public Map<String, Class<? extends Activity>> getMap() {
        return routeMap;
    }

    /**
     * Linear scan for the first entry whose value equals className; with duplicate values, the key
     * returned depends on HashMap iteration order, and no match gives null.
     */
    public String getPathByClassName(String className) {
        Log.e("PatchFragmentFactory", "pathMap size:" + pathMap.size());
        for (Map.Entry<String, String> entry : pathMap.entrySet()) {
            Log.e("PatchFragmentFactory", "val:" + entry.getValue() + " key:" + entry.getKey());
            if (entry.getValue().equals(className)) {
                return entry.getKey();
            }
        }
        return null;
    }

    public Object getProvider(String path) {
        if (TextUtils.isEmpty(path)) {
            return null;
        }

        // getInstance() is this same singleton, so this reads the providerMap field.
        Map<String, Class<? extends IProvider>> providerMap = getInstance().getProviderMap();
        Class<? extends IProvider> clazz = providerMap.get(path);
        if (clazz == null) {
            initPlugin(path);
            clazz = providerMap.get(path);
        }

        if (clazz != null) {
            try {
                return clazz.newInstance();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InstantiationException e) {
                e.printStackTrace();
            }
        }

        return null;
    }

    public Map<String, Class<? extends IProvider>> getProviderMap() {
        return providerMap;
    }

    /**
     * Only the first call takes effect; later calls return early even with another Application.
     */
    public void init(Application mContext) {
        if (loaded) {
            return;
        }
        Router.mContext = mContext;
        mHandler = new Handler(Looper.getMainLooper());
        registerRoutes();
        loaded = true;
    }

    /**
     * Runs app.route2.RouteRegistry.init, looked up by name the way plugin mappings are, so the
     * router does not need every routed class at build time.
     */
    private static void registerRoutes() {
        try {
            Class.forName("app.route2.RouteRegistry").getMethod("init").invoke(null);
        } catch (java.lang.reflect.InvocationTargetException e) {
            throw new IllegalStateException("registering routes failed", e.getCause());
        } catch (ReflectiveOperationException e) {
            Log.e(TAG, "route registry not available", e);
        }
    }

    /**
     * Stores the callback that build passes to Postcard for plugin paths whose mapping could not
     * load.
     */
    public void initPlugin(ClassLoader classLoader, PluginInitCallback callback) {
        this.classLoader = classLoader;
        routerInitCallback = callback;
    }

    /**
     * Two checks: pathMap must hold a non-empty class name for the path after one plugin load
     * attempt, and getProvider must then yield an instance; each failure posts a Toast and returns
     * null. clazz only supplies the Toast text, and the result is cast to T unchecked.
     */
    public <T> T navigation(final Class<? extends T> clazz, final String path) throws NoRouteFoundException {
        if (TextUtils.isEmpty(pathMap.get(path))) {
            initPlugin(path);
            if (TextUtils.isEmpty(pathMap.get(path))) {
                Runnable runnable = new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, "Class not bind router \n ClassName = [" + clazz.getSimpleName() + "]", Toast.LENGTH_LONG).show();
                    }
                };
                runInMainThread(runnable);
                return null;
            }
        }

        Object provider = getProvider(path);
        if (provider == null) {
            Runnable runnable = new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(mContext, "There's no route matched!\n Path = [" + path + "]", Toast.LENGTH_LONG).show();
                }
            };
            runInMainThread(runnable);
        }

        if (provider == null) {
            return null;
        } else {
            return (T) provider;
        }
    }

    /**
     * type 1 marks an activity route and 2 a fragment route, checked in that order. For example,
     * "/plugin/reader/home" missing from both maps runs initPlugin; if that registers nothing, the
     * Postcard gets the raw path, the init callback and pluginId, which is "reader" only if the
     * mapping class did not load and a callback is set.
     */
    public Postcard build(String path, RouterCallback callback) {
        String name = "";
        pluginId = "";
        if (routeMap.get(path) == null && routeFragmentMap.get(path) == null) {
            initPlugin(path);
        }
        int type = 0;
        if (routeMap.get(path) != null) {
            name = routeMap.get(path).getName();
            type = 1;
        } else if (routeFragmentMap.get(path) != null) {
            name = routeFragmentMap.get(path).getName();
            type = 2;
        }
        if (TextUtils.isEmpty(name)) {
            return new Postcard(Uri.parse(path), null, callback, routerInitCallback, pluginId);
        }
        return new Postcard(Uri.parse(path), name, callback, type);
    }

    /**
     * Expects "/scheme/name/...". For example "/plugin/reader/home" gives scheme "plugin" and
     * pluginName "reader", and loads com.torbedor.router.stub.TorbedorRouterMapping_reader.
     * Schemes other than "plugin" do nothing.
     */
    private void initPlugin(String path) {
        try {
            if (TextUtils.isEmpty(path)) {
                return;
            }
            // Drops the first character, taken to be '/'; "/plugin/reader" splits into ["plugin",
            // "reader"], while "/plugin" gives one part and returns.
            path = path.substring(1);
            String[] split = path.split("/");
            if (split.length < 2) {
                return;
            }
            String scheme = split[0];
            String pluginName = split[1];
            if (TextUtils.equals(scheme, PLUGIN)) {
                Class<?> aClass = null;
                try {
                    if (routerPluginCallBack != null) {
                        ClassLoader classLoader = routerPluginCallBack.fetchClassLoaderByName(pluginName);
                        if (classLoader != null) {
                            aClass = classLoader.loadClass(ROUTE_CLASS_PACKAGE + ".TorbedorRouterMapping_" + pluginName);
                        }
                    }
                } catch (ClassNotFoundException e) {
                }

                // With no mapping class, the plugin name is recorded only when there is an init
                // callback to receive it through build.
                if (aClass == null) {
                    if (routerInitCallback == null) {
                        return;
                    } else {
                        pluginId = pluginName;
                    }
                }
                if (aClass != null) {
                    // The mapping class needs an accessible no-arg constructor; access and
                    // instantiation errors are swallowed, but a failed cast to RouteMapping or an
                    // exception from map() propagates.
                    RouteMapping mapping = (RouteMapping) aClass.newInstance();
                    mapping.map();
                }
            }
        } catch (IllegalAccessException e) {
        } catch (InstantiationException e) {
        }
    }

    /**
     * Merges a whole table, overwriting existing paths; null is ignored.
     */
    public void add(Map<String, Class<? extends Activity>> routes) {
        if (routes != null) {
            routeMap.putAll(routes);
        }
    }

    /**
     * The plugin callback is stored even when init returns early on a repeated call, and plugin
     * lookups can use it only after this point.
     */
    public void init(Application mContext, PluginCallback callback) {
        init(mContext);
        routerPluginCallBack = callback;
    }
}
