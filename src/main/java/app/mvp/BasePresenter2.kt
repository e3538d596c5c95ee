package app.mvp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Message
import android.view.View

/**
 * A presenter that [BaseFragment] forwards its lifecycle and its handler messages to. Every hook
 * is a no-op here; a subclass overrides the ones it needs.
 */
abstract class BasePresenter2<V : MvpView<*>>(view: V) : BasePresenter<V>(view) {

    /**
     * Messages of the fragment's handler. Returns whether the message was consumed.
     */
    open fun handleMessage(msg: Message): Boolean = false

    open fun onAttach(activity: Activity) {}
    open fun onCreate(savedInstanceState: Bundle?) {}
    open fun onActivityCreated(savedInstanceState: Bundle?) {}
    open fun onViewCreated(view: View?, savedInstanceState: Bundle?) {}
    open fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {}
    open fun onStart() {}
    open fun onResume() {}
    open fun onPause() {}
    open fun onStop() {}
    open fun onSaveInstanceState(outState: Bundle) {}
    open fun onDestroyView() {}
    open fun onDestroy() {}
    open fun onDetach() {}
}
