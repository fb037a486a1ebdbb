/*
 * Maps a server response to its isOk flag as the request result.
 */
package app.factory

import com.fensanix.sdk.model.pojo.response.Response

internal object ResponseExtractor : Function1<Response, Any?> {

	override fun invoke(response: Response) = response.isOk
}
