/*
 * Dagger module that holds a socket service instance and includes an empty nested bindings module.
 */
package app.di.delegates

import com.fensanix.sdk.socket.JivoWebSocketService
import dagger.Module

@Module(
  includes = arrayOf(
    WebSocketModule.WebSocketBindings::class
  )
)
internal class WebSocketModule(
  public val service: JivoWebSocketService
) {
  @Module
  public interface WebSocketBindings
}
