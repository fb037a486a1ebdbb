/*
 * Makes a CompletionCallback for the session the success handler of a silently loaded resource.
 */
package app.factory

import app.resource.ResourceScope

internal class LoadSilentlyAction(
	private val session: SdkSession
) : Function1<ResourceScope<Boolean>, Unit> {

	override fun invoke(loadSilentlyResource: ResourceScope<Boolean>) {
		loadSilentlyResource.onSuccess(CompletionCallback(session))
	}
}
