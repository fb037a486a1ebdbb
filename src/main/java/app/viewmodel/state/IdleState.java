package app.viewmodel.state;

import org.jetbrains.annotations.NotNull;

public final class IdleState extends ViewState {
    /**
     * Shared instance; WelcomeViewState passes it to its parent.
     */
    public static final IdleState instance = new IdleState();

    public IdleState() {
        super(null);
    }

    @NotNull
    @Override
    public Kind getKind() {
        return Kind.Idle.INSTANCE;
    }
}
