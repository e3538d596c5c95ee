/*
 * Iterator base that produces elements on demand: when no element is ready, hasNext sets the
 * Failed state and calls the abstract a(), then reports whether c stored a value. If a() neither
 * calls c nor b, the Failed state stays and the next hasNext fails its require.
 */
package kotlin.collections

public abstract class b<T> : Iterator<T> {
    private enum class State { Ready, NotReady, Done, Failed }
    private var b_3: Any? = null
    private var a: State = State.NotReady

    protected fun b() {
        a = State.Done
    }

    protected fun c(value: T) {
        b_3 = value
        a = State.Ready
    }

    protected abstract fun a()

    override fun hasNext(): Boolean {
        require(a != State.Failed)
        return when (a) {
            State.Done -> false
            State.Ready -> true
            else -> d()
        }
    }

    /**
     * Resets to NotReady before returning, so the following hasNext asks for a fresh element.
     */
    override fun next(): T {
        if (!hasNext()) throw NoSuchElementException()
        a = State.NotReady
        @Suppress("UNCHECKED_CAST")
        return b_3 as T
    }

    private fun d(): Boolean {
        a = State.Failed
        a()
        return a == State.Ready
    }
}
