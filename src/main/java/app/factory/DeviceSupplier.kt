package app.factory

import com.fensanix.sdk.model.pojo.push.Device

internal class DeviceSupplier(
	private val tokenManager: PushTokenManager,
	private val device: Device
) : Function0<Any?> {

	/**
	 * A blank widgetId falls back to the widget id from sdkContext.
	 */
	override fun invoke(): Any? {
		with(tokenManager) {
			val id = profileRepository.clientId

			val siteId = storage.siteId.toLong()

			val widgetId = storage.widgetId

			return pushApi.registerDevice(
				id,
				siteId,
				if (widgetId.isBlank()) sdkContext.widgetId else widgetId,
				device
			)
		}
	}
}
