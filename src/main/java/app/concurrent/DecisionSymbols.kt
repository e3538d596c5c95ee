/*
 * Holds the sentinel that DecideOp keeps until a decision exists.
 */
package app.concurrent

internal object DecisionSymbols {
    @JvmField
    val NO_DECISION: Any = Symbol("NO_DECISION")
}
