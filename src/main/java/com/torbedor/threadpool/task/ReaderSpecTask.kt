/*
 * A network-type task in which both constructors set priority to 5 after the base constructor has
 * run.
 */
package com.torbedor.threadpool.task

/**
 * 特殊处理的 TASK
 */
class ReaderSpecTask : WelbeRixTask {
    constructor() : super() {
        priority = 5
    }

    constructor(runnable: Runnable) : super(runnable) {
        priority = 5
    }

    override val taskName: String
        get() = "ReaderSpecTask"
}
