/*
 * Supplies a background executor, a coroutine dispatcher and a serial executor; executeSerially
 * simply forwards a command to getSerialExecutor().
 */
package app.concurrent;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;

public interface TaskExecutor {
    Executor getBackgroundExecutor();

    CoroutineDispatcher getCoroutineDispatcher();

    MainThreadExecutor getSerialExecutor();

    default void executeSerially(Runnable command) {
        getSerialExecutor().execute(command);
    }
}
