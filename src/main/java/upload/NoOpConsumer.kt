/*
 * A callback that accepts any value and does nothing, such as upload progress.
 */
package upload

internal object NoOpConsumer : (Any?) -> Unit {
    override fun invoke(p1: Any?) {}
}
