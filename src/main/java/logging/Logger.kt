/*
 * Forwards every call straight to Timber, so nothing is written until a tree is planted. info and
 * logMessage log at info level, and debug and the message form of log log at debug level. Every
 * other method logs at error level. instance and logger both return the object itself, which gives
 * Java callers a static handle.
 */
package logging

import timber.log.Timber

/**
 * The app's one logger (the code imports it as logging.Logger, li.Logger and app.logging.Logger).
 * Backed by Timber.
 */
object Logger {

    @JvmStatic
    val instance: Logger
        get() = this

    @JvmStatic
    val logger: Logger
        get() = this

    @JvmStatic
    fun info(message: String?) = Timber.i(message)

    @JvmStatic
    fun debug(message: String?) = Timber.d(message)

    @JvmStatic
    fun log(message: String?) = Timber.d(message)

    @JvmStatic
    fun log(throwable: Throwable) = Timber.e(throwable)

    @JvmStatic
    fun error(message: String?) = Timber.e(message)

    @JvmStatic
    fun error(throwable: Throwable) = Timber.e(throwable)

    @JvmStatic
    fun e(throwable: Throwable) = Timber.e(throwable)

    @JvmStatic
    fun logThrowable(throwable: Throwable) = Timber.e(throwable)

    @JvmStatic
    fun logException(throwable: Throwable, message: String? = null) = Timber.e(throwable, message)

    @JvmStatic
    fun logError(throwable: Throwable, message: String?, vararg args: Any?) = Timber.e(throwable, message, *args)

    @JvmStatic
    fun logMessage(message: String?, vararg args: Any?) = Timber.i(message, *args)
}
