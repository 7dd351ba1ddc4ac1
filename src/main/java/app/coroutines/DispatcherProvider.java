/*
 * Supplies the IO and default coroutine dispatchers through one interface.
 */
package app.coroutines;

import kotlinx.coroutines.CoroutineDispatcher;

/**
 * Provides coroutine dispatchers.
 */
public interface DispatcherProvider {

    CoroutineDispatcher getIo();

    CoroutineDispatcher getDefault();
}
