/*
 * Hands the socket service held by a WebSocketModule to the graph; get() returns that module's
 * service each time and throws NullPointerException if it is null.
 */
package app.di.delegates;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.fensanix.sdk.socket.JivoWebSocketService;

public final class WebSocketServiceFactory implements Factory<JivoWebSocketService> {
  public final WebSocketModule module;

  public WebSocketServiceFactory(WebSocketModule module) {
    this.module = module;
  }

  @Override
  public JivoWebSocketService get() {
    return Preconditions.checkNotNullFromProvides(module.getService());
  }
}
