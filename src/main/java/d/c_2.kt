package d

import android.content.Context
import android.content.Intent

/**
 * A contract that launches the given [Intent] as is and wraps the returned result code and data.
 */
public class c_2 : a_2<Intent, c.a_2>() {
    /**
     * The caller's intent is launched unchanged.
     */
    override fun a(context: Context, input: Intent): Intent {
        return input
    }

    /**
     * A null intent is passed through as is.
     */
    override fun c(resultCode: Int, intent: Intent?): c.a_2 {
        return c.a_2(resultCode, intent)
    }
}
