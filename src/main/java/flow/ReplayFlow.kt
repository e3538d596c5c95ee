package flow

public interface ReplayFlow<out T> : Flow<T> {

    /**
     * A snapshot of the replay cache.
     * */
    public val replayCache: List<T>

    /**
     * Nothing means collect never returns normally; it only ends by throwing.
     */
    public override suspend fun collect(collector: FlowCollector<T>): Nothing
}
