/*
 * Turns the uploaded object's key into a full URL before passing it on.
 */
package upload

/**
 * Hands on the uploaded file's URL on the files host.
 */
internal class SuccessCallback(
    private val filesHost: String,
    private val successfulUnloading: (String) -> Unit
) : (String) -> Unit {

    override fun invoke(key: String) {
        successfulUnloading("https://$filesHost/$key")
    }
}
