package app.concurrent


internal abstract class OpDescriptor {
    /**
     * Performs operation that this descriptor is about.
     */
    abstract fun perform(affected: Any?): Any?

    /**
     * Specifies an atomic operation from this descriptor.
     */
    abstract val atomicOp: DecideOp<*>

    /**
     * Class simple name plus hex address, so distinct instances can be told apart in logs.
     */
    override fun toString(): String {
        return "${this::class.java.simpleName}@${Integer.toHexString(System.identityHashCode(this))}"
    }
}
