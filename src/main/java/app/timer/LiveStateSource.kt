package app.timer

import androidx.lifecycle.MutableLiveData

/**
 * The live side of a repository's state; it always holds a state.
 */
class LiveStateSource<S>(state: S) : MutableLiveData<S>(state)
