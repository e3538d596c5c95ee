/*
 * A network task with an optional listener that can be given at construction or swapped later
 * through register and unregister.
 */
package com.torbedor.threadpool.task

import welberix.NetListener

class WelbeRixListenerTask : WelbeRixTask {

    /**
     * Transient关键字，在JAVA中是不可被序列化的
     */
    @Transient
    @Volatile
    private var netTaskListener: NetListener? = null
    private val taskVersion = 1L

    /**
     * Every write to the listener goes through here, and because the field is volatile, each write
     * is visible to other threads.
     */
    private fun assignListener(listener: NetListener?) {
        netTaskListener = listener
    }

    @Suppress("unused")
    val currentNetTaskListener get() = netTaskListener

    @Suppress("unused")
    fun registerNetTaskListener(listener: NetListener?) {
        assignListener(listener)
    }

    constructor() : super() {
        assignListener(null)
    }

    /**
     * Calls the no-argument base constructor, so no Runnable is attached.
     */
    constructor(listener: NetListener?) : super() {
        assignListener(listener)
    }

    @Suppress("unused")
    fun unregisterNetTaskListener() {
        assignListener(null)
    }
}
