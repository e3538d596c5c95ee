/*
 * Forwards the overridden Fragment lifecycle callbacks to an optional presenter, always after the
 * superclass call, and routes messages from its own Handler to that presenter. Until setPresenter
 * supplies one, these forwards are skipped. Input and menu hooks default to false, and setResult
 * stores a result code and data under a lock.
 */
package app.mvp

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View

import androidx.fragment.app.Fragment

import app.device.ToastUtil

/**
 * 继承BaseFragment即成为一个MVP层UI，你需要将其设置到一个Presenter下
 * 代理执行这个MVP层UI的相关生命周期的逻辑
 */
open class BaseFragment<P : BasePresenter2<*>> : Fragment(),  // UI需要处理相关的MSG消息
    Handler.Callback,  // MVP的基石接口
    MvpView<P> {
	
	var mPresenter: P? = null
	
	/**
	 * wrapper for handler
	 */
//#内部存着一个handler#
	val handler: Handler = Handler(this)
//#handler的回调方法全权交给了mPresenter处理#
	override fun handleMessage(msg: Message): Boolean {
		// No presenter gives false; otherwise the presenter's answer, forced to false once
		// onDestroy has run (true after destruction becomes false).
		return mPresenter?.handleMessage(msg)?.let {
			it && !destroyed
		} ?: false
	}
	
	open fun isFinishing(): Boolean {
		// A detached fragment has no activity, so both null checks give false.
		return activity?.isFinishing == true || activity?.isDestroyed == true
	}
	
	open fun getPresenter(): P? {
		return mPresenter
	}
	
	override fun setPresenter(presenter: P?) {
		mPresenter = presenter
	}
	
	override fun onActivityCreated(savedInstanceState: Bundle?) {
		super.onActivityCreated(savedInstanceState)
		mPresenter?.onActivityCreated(savedInstanceState)
	}
	
	override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
		super.onActivityResult(requestCode, resultCode, data)
		mPresenter?.onActivityResult(requestCode, resultCode, data)
	}
	
	override fun onAttach(activity: Activity) {
		super.onAttach(activity)
		mPresenter?.onAttach(activity)
	}
	
	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		mPresenter?.onCreate(savedInstanceState)
	}
	
	/**
	 * Only onDestroy sets this, and nothing resets it.
	 */
	private var destroyed: Boolean = false
	override fun onDestroy() {
		super.onDestroy()
		// The presenter's onDestroy runs before destroyUI, and both run before destroyed is set,
		// so messages handled meanwhile still pass through.
		mPresenter?.onDestroy()
		mPresenter?.destroyUI()
		destroyed = true
	}
	
	override fun onDestroyView() {
		super.onDestroyView()
		mPresenter?.onDestroyView()
	}
	
	override fun onDetach() {
		super.onDetach()
		mPresenter?.onDetach()
	}
	
	override fun onPause() {
		super.onPause()
		mPresenter?.onPause()
	}
	
	override fun onResume() {
		super.onResume()
		mPresenter?.onResume()
	}
	
	override fun onSaveInstanceState(outState: Bundle) {
		super.onSaveInstanceState(outState)
		mPresenter?.onSaveInstanceState(outState)
	}
	
	override fun onStart() {
		super.onStart()
		mPresenter?.onStart()
	}
	
	override fun onStop() {
		super.onStop()
		mPresenter?.onStop()
	}
	
	override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
		super.onViewCreated(view, savedInstanceState)
		mPresenter?.onViewCreated(view, savedInstanceState)
	}
	
	open fun finish() {
	
	}
	
	fun setResult(resultCode: Int) {
		// Locks on the fragment instance; this overload leaves mResultData unchanged.
		synchronized(this) {
			mResultCode = resultCode
		}
	}
	
	fun setResult(resultCode: Int, data: Intent) {
		synchronized(this) {
			mResultCode = resultCode
			mResultData = data
		}
	}
	
	/**
	 * Written by setResult; stays 0 and null until then.
	 */
	var mResultCode = 0
	
	var mResultData: Intent? = null
	
	open fun onMenuOpened(): Boolean {
		return false
	}
	
	open fun onBackPress(): Boolean {
		return false
	}
	
	open fun onBeforeExitReader(): Boolean {
		return false
	}
	
	/**
	 * Returns false unless a subclass overrides it.
	 */
	open fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
		return false
	}
	
	open fun onKeyUp(keyCode: Int, event: KeyEvent): Boolean {
		return false
	}
	
	open fun dispatchKeyEvent(event: KeyEvent): Boolean {
		return false
	}
	
	open fun dispatchTouchEvent(ev: MotionEvent): Boolean {
		return false
	}
	
	/**
	 * Delegates to ToastUtil.centerShow.
	 */
	open fun showToast(msg: String?) {
		ToastUtil.centerShow(msg)
	}
	
	open fun showProgressDialog(tip: String?) {
	
	}
	
	open fun hideProgressDialog() {
	
	}
}
