/*
 * Copies a fetched config's site id and hosts into session storage, and returns true only when the
 * API host is non-blank.
 */
package app.factory

import com.fensanix.sdk.model.pojo.config.Config

internal class ConfigApplier(
	private val session: SdkSession
) : Function1<Config, Boolean> {

	override fun invoke(config: Config): Boolean {
		session.storage.siteId = config.siteId
		session.storage.chatserverHost = config.chatserverHost
		session.storage.apiHost = config.apiHost
		session.storage.filesHost = config.filesHost

		return config.apiHost.isNotBlank()
	}
}
