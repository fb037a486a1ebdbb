/*
 * Adapts a Boolean callback into running the session's completion, if one is set.
 */
package app.factory

internal class CompletionCallback(
	private val session: SdkSession
) : Function1<Boolean, Unit> {

	/**
	 * The Boolean is ignored; nothing runs when no completion is set.
	 */
	override fun invoke(p1: Boolean) {
		val data = session.completion ?: return

		data()
	}
}
