package app.concurrent

import java.util.concurrent.atomic.AtomicReferenceFieldUpdater

/**
 * The first decision written wins; later prepare results are discarded in its favour.
 */
internal abstract class DecideOp<in T> : OpDescriptor() {
    @Volatile
    private var _consensus: Any? = DecisionSymbols.NO_DECISION

    /**
     * Prepares this operation; the returned object is proposed as its decision
     * and must not be [DecisionSymbols.NO_DECISION].
     */
    abstract fun prepare(affected: T): Any?

    /**
     * Completes the operation with the [decision] that was reached for it.
     */
    abstract fun complete(affected: T, decision: Any?)

    private fun decide(decision: Any?): Any? {
        if (DecideOp::class.java.desiredAssertionStatus() && decision === DecisionSymbols.NO_DECISION) throw AssertionError() // cannot decide to have "no decision"
        // Checked before the compareAndSet so a settled decision costs only one read.
        val current = CONSENSUS_UPDATER.get(this)
        if (current !== DecisionSymbols.NO_DECISION) return current // already decided -- return decision
        return when {
            // If another thread wrote first, the compareAndSet fails and its decision is returned,
            // so every caller completes with the same value.
            CONSENSUS_UPDATER.compareAndSet(this, DecisionSymbols.NO_DECISION, decision) -> decision
            else -> CONSENSUS_UPDATER.get(this) // some other decision was written!
        }
    }

    // ------ Operation implementation ------

    override val atomicOp: DecideOp<*>
        get() = this

    override fun perform(affected: Any?): Any? {
        // make decision if not decided yet
        val currentDecision = CONSENSUS_UPDATER.get(this)
        // prepare runs only while undecided, but may run on several threads at once before one
        // decision wins.
        val decision = if (currentDecision !== DecisionSymbols.NO_DECISION) currentDecision else decide(prepare(affected as T))
        // complete operation
        complete(affected as T, decision)
        return decision
    }

    private companion object {
        private val CONSENSUS_UPDATER: AtomicReferenceFieldUpdater<DecideOp<*>, Any?> =
            AtomicReferenceFieldUpdater.newUpdater(DecideOp::class.java, Any::class.java, "_consensus")
    }
}
