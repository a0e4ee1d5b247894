package app.download.gateway

/**
 * A flow body: suspends while it emits into the collector it is given.
 */
interface SuspendFunction<P> {
    suspend operator fun invoke(p1: P)
}
