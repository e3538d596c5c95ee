/*
 * Gives the DRM core the device id, account name and work directory, and stores its keys in reader
 * preferences as Base64 text, one entry per prefix. saveKey and loadKey build the same preference
 * name from the prefix, so a key can be read back only under the prefix it was saved with.
 */
package app.drm

import android.util.Base64
import app.book2.ReaderConfig
import app.device.StoragePaths
import com.torbedor.valrovel.common.account.AccountUtil
import device.device
import drmcore.DrmCoreHost

class DrmCoreStore : DrmCoreHost {

    // Copies the stored key into the given buffer; fails if nothing is stored or the sizes differ
    override fun loadKey(prefix: String?, key: ByteArray?): Boolean {
        if (prefix.isNullOrEmpty() || key == null) {
            return false
        }
        // Must match the name built in saveKey, or stored keys can no longer be found.
        val preferenceKey = "DRM_CORE_PREFIX_$prefix"
        val encryptedKey = ReaderConfig.getString(preferenceKey, null) ?: return false
        val decryptedKey = Base64.decode(encryptedKey, Base64.DEFAULT)

        // Example: a saved 16-byte key decodes back to 16 bytes and is copied only into a 16-byte
        // buffer; on a size mismatch the buffer is left untouched.
        if (decryptedKey.size != key.size) {
            return false
        }

        System.arraycopy(decryptedKey, 0, key, 0, key.size)
        return true
    }

    override fun getDeviceId(): String {
        return device().getDeviceId()
    }

    override fun getWorkDir(): String {
        return StoragePaths.getWorkDir()
    }

    override fun saveKey(prefix: String?, key: ByteArray?) {
        // An empty prefix stores nothing, so a later loadKey with that prefix also returns false.
        if (prefix.isNullOrEmpty()) {
            return
        }
        val preferenceKey = "DRM_CORE_PREFIX_$prefix"
        val encryptedKeyBytes = Base64.encode(key, Base64.DEFAULT)
        ReaderConfig.setString(preferenceKey, String(encryptedKeyBytes))
    }

    override fun getAccountName(): String {
        return AccountUtil.account().name
    }
}
