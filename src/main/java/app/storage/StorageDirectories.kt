/*
 * Returns the app's no-backup files directory for a Context and can be called statically from
 * Java.
 */
package app.storage

import android.content.Context
import java.io.File

object StorageDirectories {
    @JvmStatic
    fun getNoBackupDir(context: Context): File = context.noBackupFilesDir
}
