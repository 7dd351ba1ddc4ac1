/*
 * Wraps the executor passed to the constructor in one SerialExecutor and hands out that same
 * instance as both the background executor and the serial executor. A coroutine dispatcher built
 * on it serves coroutines too. A Handler bound to the main looper is created alongside.
 */
package app.concurrent;

import android.os.Handler;
import android.os.Looper;

import app.executor.SerialExecutor;

import java.util.concurrent.Executor;

import kotlinx.coroutines.CoroutineDispatcher;
import kotlinx.coroutines.ExecutorsKt;

public class DefaultTaskExecutor implements TaskExecutor {
    final Handler mainHandler = new Handler(Looper.getMainLooper());

    private final Executor mainThreadExecutor = new Executor() {
        @Override
        public void execute(Runnable command) {
            DefaultTaskExecutor.this.mainHandler.post(command);
        }
    };

    private final SerialExecutor serialExecutor;
    private final CoroutineDispatcher coroutineDispatcher;

    public DefaultTaskExecutor(Executor backgroundExecutor) {
        serialExecutor = new SerialExecutor(backgroundExecutor);
        // The dispatcher is built on serialExecutor, not on the raw executor, so coroutine work
        // and getBackgroundExecutor tasks pass through one wrapper.
        coroutineDispatcher = ExecutorsKt.from(serialExecutor);
    }

    @Override
    public Executor getBackgroundExecutor() {
        return serialExecutor;
    }

    @Override
    public CoroutineDispatcher getCoroutineDispatcher() {
        return coroutineDispatcher;
    }

    @Override
    public SerialExecutor getSerialExecutor() {
        return serialExecutor;
    }
}
