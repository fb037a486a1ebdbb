/*
 * Declares what the SDK's graph hands out: the ChatStorage, plus two child-component builders, one
 * fed a FragmentModule for each fragment view and one fed a WebSocketModule for each socket
 * service.
 */
package app.di;

import app.di.delegates.DelegateComponent;
import app.di.delegates.WebSocketModule;
import app.di.fragment.FragmentModule;
import app.di.fragment.chat.FragmentComponent;
import app.sdk.storage.ChatStorage;

/**
 * What the SDK's screens take from the graph.
 */
public interface SdkComponent {
    /**
     * Returns ChatStorage even though the method is named config.
     */
    ChatStorage config();

    /**
     * A new component per fragment view: its delegates hold that view's lifecycle owner.
     */
    FragmentComponent fragmentComponent(FragmentModule module);

    /**
     * A new component per socket service.
     */
    DelegateComponent delegateComponent(WebSocketModule module);
}
