package app.concurrent

import org.codehaus.mojo.animal_sniffer.IgnoreJRERequirement

@IgnoreJRERequirement
private object ExceptionMapper : ExceptionMapperBase() {
    /**
     * ClassValue caches one mapper per exception class, so createConstructor runs about once per
     * type, not per exception.
     */
    private val mapperCache = object : ClassValue<(Throwable) -> Throwable>() {
        /**
         * Note that this method may get called concurrently; in the worst case, we will
         * allocate a few extra mappers and one will "win", but everything will still work.
         * Therefore, we do not need to do any fancy synchronization here.
         */
        override fun computeValue(type: Class<*>) = createConstructor(type as Class<out Throwable>)
    }

    override operator fun get(cls: Class<out Throwable>): (Throwable) -> Throwable = mapperCache[cls]
}
