package app.entrypoint

import android.content.Context

/** 获取 EntryPoint 静态类  */
object EntryPointAccessor {

    /**
     * 获取EntryPoint 静态类
     *
     * @param context     上下文
     * @param entryPoint EntryPoint 接口类型
     */
    @JvmStatic
    operator fun <T> get(context: Context, entryPoint: Class<T>): T {
        // Only the application context is passed on, whatever Context the caller supplies.
        val appContext = context.applicationContext
        return v1.a_2.a(z1.a_2.a(appContext), entryPoint)
    }


}
