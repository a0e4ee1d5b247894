/*
 * A suspend function object that hands each count straight to a plain listener without suspending.
 * This lets an Int flow drive a callback that is not a suspend function.
 */
package app.main

import kotlin.coroutines.Continuation

/**
 * Hands each downloads count to the listener (MainActivity's badge setter). Built like a suspend
 * lambda: the second argument is the completion, null for the action that onEach runs.
 */
class DownloadsCountCollector(
    private val listener: (Int) -> Unit,
    @Suppress("UNUSED_PARAMETER") completion: Continuation<Unit>?,
) : suspend (Int) -> Unit {
    override suspend fun invoke(count: Int) {
        listener(count)
    }
}
