/*
 * Holds file states keyed by uri, empty by default; withFiles returns a new state with the map
 * replaced rather than merged.
 */
package upload

import java.util.Collections

internal data class UploadFilesState(
    val files: Map<String, FileState> = Collections.emptyMap()
) {
    fun withFiles(files: Map<String, FileState>) = UploadFilesState(files)
}
