package flow

/**
 * Restates collect only and adds no members of its own.
 */
public interface FlowSource<out T> : Flow<T> {
    /**
     * Collects values from this flow.
     */
    public override suspend fun collect(collector: FlowCollector<T>)
}
