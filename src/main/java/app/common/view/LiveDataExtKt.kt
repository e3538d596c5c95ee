package app.common.view

import androidx.lifecycle.MutableLiveData

/**
 * 简单封装:  用postValue() 之前，提前比较两个值是否相同，在主线程，可以使用setValue()
 */
fun <T> MutableLiveData<T>.fastUpdateValue(newValue: T, force: Boolean = false) {
    // Equal values are skipped unless forced; postValue applies later, not immediately.
    if (this.value != newValue || force) {
        if (ThreadUtils.isMainThread())
            value = newValue
        else
            postValue(newValue)
    }
}

/**
 * The same, for callers that pass the LiveData first: fastUpdateValue(liveData, newValue).
 */
@JvmName("fastUpdateValueOf")
fun <T> fastUpdateValue(liveData: MutableLiveData<T>, newValue: T, force: Boolean = false) =
    liveData.fastUpdateValue(newValue, force)
