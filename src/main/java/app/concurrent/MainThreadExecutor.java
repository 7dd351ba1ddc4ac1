/*
 * An Executor that can also report whether the current thread is the main thread.
 */
package app.concurrent;

import java.util.concurrent.Executor;

public interface MainThreadExecutor extends Executor {
    boolean isMainThread();
}
