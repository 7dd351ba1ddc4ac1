/*
 * Runs tasks on Android's main thread, inline if already there, otherwise posted through a
 * main-looper Handler.
 */
package app.threading

import android.os.Handler
import android.os.Looper

class MainThreadExecutor: TaskExecutor {

    private val handler = Handler(Looper.getMainLooper())

    override fun execute(task: () -> Unit) {
        if(Looper.myLooper() == Looper.getMainLooper()){
            task()
        }else{
            handler.post(task)
        }
    }
}
