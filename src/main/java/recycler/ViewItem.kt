package recycler

/**
 * One row: the delegate that draws it is chosen by viewType.
 */
open class ViewItem<T>(val viewType: Int, val data: T)
