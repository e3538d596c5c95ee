package app.reader.contract

import android.content.Intent
import android.os.Bundle
import android.view.View
import app.reader.contract.BookView2 as ReaderView

/**
 * Lifecycle callbacks forwarded from the hosting screen. Every method except [setView]
 * defaults to a no-op.
 */
interface ReaderLifecycle {

    fun onCreate(savedInstanceState: android.os.Bundle?) {}

    fun onResume() {}
    fun onPause() {}

    fun onBookOpen() {}
    fun onBookClose() {}

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}

    fun onStart() {}
    fun onStop() {}
    fun onDestroy() {}
    fun onDestroyView() {}

    fun onViewCreated(view: View?, savedInstanceState: Bundle?) {}

    /**
     * This is the only abstract member, so every implementation must accept the view.
     */
    fun setView(view: ReaderView)
}
