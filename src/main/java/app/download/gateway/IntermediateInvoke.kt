package app.download.gateway

import kotlinx.coroutines.flow.Flow

/**
 * One step of a flow chain: turns a value into the flow that flatMapLatest switches to.
 */
abstract class IntermediateInvoke<P, R> {
    abstract operator fun invoke(param: P): Flow<R>
}
