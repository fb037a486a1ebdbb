/*
 * Wraps a config read on the session's SDK API as a Function0.
 */
package app.factory

/**
 * Deferred call: nothing is fetched until invoke runs, using key as given.
 */
internal class ConfigLookup(
	private val session: SdkSession,
	private val key: String
) : Function0<Any?> {

	override fun invoke() = session.sdkApi.getConfig(key)
}
