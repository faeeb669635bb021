package com.lormezo

import android.app.Application
import android.util.Log

/**
 * Application class for the Chat app.
 * Logs uncaught exceptions before handing them to the previous default handler.
 */
class ChatApplication : Application() {

    override fun onCreate() {
        super.onCreate()
        
        // Wrap the existing default handler so uncaught exceptions get logged first
        val defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler()
        
        // The previous handler is read before this call, since reading it afterwards would return
        // this lambda and loop forever. With no previous handler, exceptions are only logged.
        Thread.setDefaultUncaughtExceptionHandler { thread, throwable ->
            Log.e("ChatApplication", "Uncaught exception in ${thread.name}: ${throwable.message}", throwable)
            
            // Pass the exception on to the previous default handler, if any
            defaultUncaughtExceptionHandler?.uncaughtException(thread, throwable)
        }
    }
}
