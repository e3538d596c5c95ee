package flow

/**
 * Contravariant, so a collector of a supertype accepts this flow's values.
 */
public interface FlowCollector<in T> {

    /**
     * Collects the value emitted by the upstream.
     */
    public suspend fun emit(value: T)
}
