/*
 * Callbacks for a file load: a start notice, a nullable path on success, or a nullable failure
 * message.
 */
package app.image3

interface FileLoadCallback {
    fun onStart()
    fun onFail(msg: String?)
    fun onSuccess(filePath: String?)
}
