/*
 * Declares a callback that receives an optional reply Bundle plus any number of keys.
 */
package app.author

import android.os.Bundle

/**
 * 回复信息
 */
public interface ReplyCallback {

    fun onReply(reply: Bundle?, vararg nodeKey: Any)

}
