/*
 * Time-line entry for a file upload, holding its FileState.
 */
package app.chat.sdk.ui.messages.state

import upload.FileState

internal data class FileItem(val file: FileState) : MessageEntry()
