/*
 * Builds the welcome row: a GroupViewState of view type 4 whose data is the shared idle state.
 */
package app.viewmodel.state.group.zeta;

import app.viewmodel.state.GroupViewState;
import app.viewmodel.state.IdleState;

public final class WelcomeViewState extends GroupViewState {

    public WelcomeViewState() {
        // All WelcomeViewState objects share the single IdleState instance.
        super(4, IdleState.instance);
    }
}
