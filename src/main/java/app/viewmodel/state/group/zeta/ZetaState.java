package app.viewmodel.state.group.zeta;

import app.viewmodel.state.GroupViewState;
import app.viewmodel.state.IdleState;

public final class ZetaState extends GroupViewState {

    public ZetaState() {
        // All ZetaState objects share the single IdleState instance.
        super(4, IdleState.instance);
    }
}
