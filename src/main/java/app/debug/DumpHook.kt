/*
 * Declares a debug hook for dumpsys output, with its one optional implementation held in a mutable
 * companion slot.
 */
package app.debug

import java.io.PrintWriter

/**
 * 调试 dumpsys 相关
 */
interface DumpHook {

    fun maybeDump(prefix: String, writer: PrintWriter, args: Array<String>?): Boolean

    companion object DumpHookHolder {
        var instance: DumpHook? = null
    }
}
