/*
 * Lets a socket service receive its dependencies from its own component.
 */
package app.di.delegates

import com.fensanix.sdk.socket.JivoWebSocketService

/**
 * The socket's part of the graph, one per service.
 */
internal interface DelegateComponent {
    fun inject(service: JivoWebSocketService)
}
