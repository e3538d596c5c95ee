/*
 * Callbacks for a connection: received data with its length, or an error.
 */
package welberix

import com.torbedor.threadpool.task.WelbeRixListenerTask
import java.io.InputStream

interface NetListener {
    fun onConnectionReceiveData(task: WelbeRixListenerTask?, input: InputStream?, dataLength: Long)
    fun onConnectionError(task: WelbeRixListenerTask?, e: Exception?)
}
