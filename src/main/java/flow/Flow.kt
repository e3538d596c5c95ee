package flow

/**
 * Base stream type; values are obtained only through collect.
 */
public interface Flow<out T> {
    /**
     * Collects values from this flow.
     */
    public suspend fun collect(collector: FlowCollector<T>)
}
