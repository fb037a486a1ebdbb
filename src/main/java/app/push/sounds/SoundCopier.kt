package app.push.sounds

import androidx.core.content.FileProvider
import app.sdk.SdkContext
import app.schedulers.Schedulers
import com.fensanix.sdk.Jivo
import java.io.File
import javax.inject.Inject

/**
 * Receives 'notifications' directory data from assets,
 * read all assets inside it and copy all of them into the
 * 'notifications' directory inside the app files dir.
 *
 * Used for receive and save raw resources for further usage as notification sound.
 *
 * @constructor Create new copier
 *
 * @param context [SdkContext] to get app context
 * @param schedulers [Schedulers] passed to the base task
 *
 * @see BaseTask
 */
internal class SoundCopier @Inject constructor(
	context: SdkContext,
	schedulers: Schedulers
) : BaseTask<SoundCopyResult>(context, schedulers) {
	
	/**
	 * Copy sounds from assets to internal storage
	 */
	override fun copySounds() {
		val ctx = context.appContext
		// A null listing means nothing is copied and no directory is created.
		val assetsRaw = ctx.assets.list("notifications") ?: return
		val assetNames = MutableList(assetsRaw.size) { i ->
			"notifications/${assetsRaw[i]}"
		}
		val resDir = File(ctx.filesDir, "notifications")
		// Only a newly created directory is logged; an existing one is reused as is.
		if (!resDir.exists() && resDir.mkdirs()) {
			Jivo.i("Create directory for notifications sounds")
		}
		// The index pairs each bare file name with its "notifications/" asset path.
		for ((index, assetFileName) in assetsRaw.withIndex()) {
			val createdFile = File(resDir, assetFileName)
			// The authority is "<package>.jivosdk.fileprovider", so it must match the provider
			// declared for this package.
			val fileUri = FileProvider.getUriForFile(ctx, "${ctx.packageName}.jivosdk.fileprovider", createdFile)
			val resolver = ctx.contentResolver
			// A failure on one sound is logged and the loop goes on with the next one.
			try {
				resolver.openOutputStream(fileUri)?.use { out ->
					ctx.assets.open(assetNames[index]).use { rawRes ->
						rawRes.copyTo(out)
						out.flush()
						Jivo.i("Notification sound \"$assetFileName\" successfully copied to files dir")
					}
				}
				
			} catch (e: Exception) {
				Jivo.e("Can not save sound \"$assetFileName\"")
			}
		}
	}
}
