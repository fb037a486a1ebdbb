package app.factory

import com.fensanix.sdk.model.pojo.push.Device

internal class DeviceSupplier(
	private val tokenManager: PushTokenManager,
	private val device: Device
) : Function0<Any?> {

	/**
	 * A blank channelId falls back to the widget id from sdkContext.
	 */
	override fun invoke(): Any? {
		with(tokenManager) {
			val id = profileRepository.clientId

			val userId = storage.userId.toLong()

			val channelId = storage.channelId

			return pushApi.registerDevice(
				id,
				userId = userId,
				if (channelId.isBlank()) sdkContext.widgetId else channelId,
				device
			)
		}
	}
}
