/*
 * Counts started activities to tell listeners when the app leaves the foreground or returns to it.
 * init registers it once with the Application. register and unregister change a listener list
 * guarded by its own lock, and each event goes to a snapshot of that list. The launch is not a
 * return because wentBackground is set only after a stop.
 */
package app.device

import android.app.Activity
import android.app.Application
import android.os.Bundle

/**
 * Tells its listeners when the app goes to the background (its last started activity stops) and
 * when it comes back to the foreground afterwards; the launch itself is not a return.
 */
class SdkManager private constructor() : Application.ActivityLifecycleCallbacks {

    interface Listener {
        fun onForeground()

        fun onBackground()
    }

    companion object {
        @JvmStatic
        val instance = SdkManager()
    }

    private val listeners = mutableListOf<Listener>()
    /**
     * Starts minus stops, never decremented below zero, so a stop without a matching start cannot
     * make it negative.
     */
    private var startedCount = 0
    private var wentBackground = false
    /**
     * Keeps a second init from registering the callbacks again, which would count each start and
     * stop twice.
     */
    private var initialized = false

    fun init(app: Application) {
        if (initialized) return
        initialized = true
        app.registerActivityLifecycleCallbacks(this)
    }

    fun register(listener: Listener?) {
        listener ?: return
        synchronized(listeners) {
            if (!listeners.contains(listener)) listeners.add(listener)
        }
    }

    fun unregister(listener: Listener?) {
        listener ?: return
        synchronized(listeners) { listeners.remove(listener) }
    }

    private fun notifyListeners(foreground: Boolean) {
        // Copying under the lock lets a listener register or unregister from inside its callback
        // without changing the list being iterated.
        val copy = synchronized(listeners) { listeners.toList() }
        copy.forEach { if (foreground) it.onForeground() else it.onBackground() }
    }

    override fun onActivityStarted(activity: Activity) {
        startedCount++
        if (startedCount == 1 && wentBackground) {
            wentBackground = false
            notifyListeners(true)
        }
    }

    override fun onActivityStopped(activity: Activity) {
        if (startedCount > 0) startedCount--
        if (startedCount == 0 && !activity.isChangingConfigurations) {
            wentBackground = true
            notifyListeners(false)
        }
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
    override fun onActivityResumed(activity: Activity) {}
    override fun onActivityPaused(activity: Activity) {}
    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
    override fun onActivityDestroyed(activity: Activity) {}
}
