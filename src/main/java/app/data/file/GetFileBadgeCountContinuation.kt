package app.data.file

fun getFileBadgeCount(
    incompleteCount: Int,
    failureCount: Int,
): Int? {
    // Pending work wins: (3, 5) gives 3, (0, 2) gives 0, (0, 0) gives null.
    return when {
        incompleteCount > 0 -> incompleteCount
        // Failures alone give 0, which is kept apart from null (nothing to show).
        failureCount > 0 -> 0
        else -> null
    }
}

// getFileBadgeCount as the transform of a combine over the incomplete and the failure counts.
@Suppress("UNUSED_PARAMETER")
fun GetFileBadgeCountContinuation(completion: Any?): suspend (Int, Int) -> Int? =
    { incompleteCount: Int, failureCount: Int -> getFileBadgeCount(incompleteCount, failureCount) }
