/*
 * Models the outcome of a data load as one of three sealed states: loading, success with nullable
 * data and a more-pages flag, or failure with code, message and cause. Each state carries the
 * Loadable.From source that started the load.
 */
package com.torbedor.base.api

/**
 * @desc 数据加载结果
 */
sealed class LoadResult<Data> {

    abstract val from: Loadable.From

    data class Loading<Data>(override val from: Loadable.From = Loadable.From.ANY) :
        LoadResult<Data>()

    data class Success<Data>(
        val data: Data?,
        val hasMore: Boolean = true,
        override val from: Loadable.From = Loadable.From.ANY
    ) : LoadResult<Data>() {

        override fun toString(): String {
            // Prints only the data's class name, not its contents; when data is null the !! throws
            // and the catch prints data=null instead.
            return try {
                "Success(data=${data!!::class.java.simpleName},hasMore=$hasMore,from=$from)"
            } catch (e: Exception) {
                "Success(data=null,hasMore=$hasMore,from=$from)"
            }
        }
    }

    data class Failure<Data>(
        val code: Int = -1,
        val msg: String = "",
        val e: Throwable? = null,
        override val from: Loadable.From = Loadable.From.ANY
    ) : LoadResult<Data>() {

        override fun toString(): String {
            return "Failure(code=$code, msg=$msg, e=$e, from=$from)"
        }
    }
}
