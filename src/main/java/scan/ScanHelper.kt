package scan

import android.app.Activity
import android.content.ActivityNotFoundException
import android.content.Intent
import android.widget.Toast

/**
 * Opens a QR scanner through the Barcode Scanner intent. The scanner returns the code to the
 * calling activity's onActivityResult in the "SCAN_RESULT" extra.
 */
object ScanHelper {
    const val REQUEST_CODE_SCAN = 0x5CA

    fun goScan(activity: Activity) {
        val intent = Intent("com.google.zxing.client.android.SCAN")
        intent.putExtra("SCAN_MODE", "QR_CODE_MODE")
        try {
            activity.startActivityForResult(intent, REQUEST_CODE_SCAN)
        } catch (e: ActivityNotFoundException) {
            // No scanner app on the device: nothing to hand the result back.
            Toast.makeText(activity, "No QR scanner found", Toast.LENGTH_SHORT).show()
        }
    }
}
