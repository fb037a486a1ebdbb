/*
 * Wraps a nullable Boolean callback as a function; a null callback makes calls no-ops.
 */
package app.factory

internal class BoolCallbackForward(
    private val callback: ((Boolean) -> Unit)?
) : Function1<Boolean, Unit> {

    override fun invoke(p1: Boolean) {
        callback?.invoke(p1)
    }
}
