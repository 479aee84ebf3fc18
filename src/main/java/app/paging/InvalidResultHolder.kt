/*
 * Holds one shared Invalid load result, typed with Any, which callers cast rather than allocate
 * anew.
 */
package app.paging

import androidx.paging.PagingSource.LoadResult

/**
 * Reusable INVALID result constant.
 */
internal class InvalidResultHolder private constructor() {
    companion object {
        internal val INVALID: LoadResult.Invalid<Any, Any> = LoadResult.Invalid()
    }
}
