/*
 * Builds a request intent that carries the permission names under a fixed extra key. It can also
 * give an early answer: an empty map for empty input, or every name mapped to true when all
 * already pass the grant check. A null early answer means at least one permission is missing. The
 * returned intent is read back under the same extra keys.
 */
package d

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.content.pm.PackageManager

/**
 * A contract that requests several permissions at once and reports, for each permission,
 * whether it was granted.
 */
public class b_2 : a_2<Array<String>, Map<String, Boolean>>() {
    override fun a(context: Context, input: Array<String>): Intent {
        return Companion.a(input)
    }

    /**
     * Each name is checked individually against PackageManager.PERMISSION_GRANTED, and the first
     * failing name stops the check.
     */
    override fun b(
        context: Context,
        input: Array<String>
    ): a_2.a_3<Map<String, Boolean>>? {
        if (input.isEmpty()) {
            return a_2.a_3(emptyMap())
        }
        val allGranted = input.all {
            androidx.core.content.a_2.a(context, it) == PackageManager.PERMISSION_GRANTED
        }
        if (allGranted) {
            return a_2.a_3(input.associate { it to true })
        }
        return null
    }

    override fun c(resultCode: Int, intent: Intent?): Map<String, Boolean> {
        if (resultCode != Activity.RESULT_OK) return emptyMap()
        // Only a successful result carries the permission data
        if (intent == null) return emptyMap()
        // These keys must match the ones the companion writes.
        val permissions = intent.getStringArrayExtra("androidx.activity.result.contract.extra.PERMISSIONS")
        val grantResults = intent.getIntArrayExtra("androidx.activity.result.contract.extra.PERMISSION_GRANT_RESULTS")
        if (grantResults == null || permissions == null) return emptyMap()
        val permissionGranted = grantResults.map { it == PackageManager.PERMISSION_GRANTED }
        // zip pairs names with flags and stops at the shorter list; for example, names [A, B] with
        // results [GRANTED, DENIED] give {A=true, B=false}.
        return (permissions.filterNotNull().zip(permissionGranted).toMap())
    }

    companion object {
        fun a(input: Array<String>): Intent {
            return Intent("androidx.activity.result.contract.action.REQUEST_PERMISSIONS")
                .putExtra("androidx.activity.result.contract.extra.PERMISSIONS", input)
        }
    }
}
