package app.main

/**
 * Hands each downloads count to the listener (MainActivity's badge setter).
 */
class DownloadsCollector(
    private val listener: (Int) -> Unit,
) : suspend (Int) -> Unit {
    override suspend fun invoke(count: Int) {
        listener(count)
    }
}
