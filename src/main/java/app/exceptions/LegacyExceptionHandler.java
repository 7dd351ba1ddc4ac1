/*
 * Coroutine exception handler that acts only below API 28: it looks up Thread's
 * getUncaughtExceptionPreHandler by reflection and, if it returns an UncaughtExceptionHandler,
 * passes the failed coroutine's exception to it on the current thread. The reflective lookup runs
 * once and is cached in a volatile field whose starting value is the instance itself, so that a
 * null result is also cached. On newer APIs, or when no pre-handler is found, handleException does
 * nothing.
 */
package app.exceptions;

import android.os.Build;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;

import kotlin.coroutines.AbstractCoroutineContextElement;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.CoroutineExceptionHandler;

/**
 * Bridge for pre-Android 9 to mirror system "uncaughtExceptionPreHandler" (if available)
 */
public final class LegacyExceptionHandler extends AbstractCoroutineContextElement implements CoroutineExceptionHandler {
    // Holds this instance until the lookup has run, then the found method or null
    private volatile Object _preHandler = this;

    public LegacyExceptionHandler() {
        super(CoroutineExceptionHandler.Key);
    }

    private final Method findPreHandler() {
        Object handler = this._preHandler;
        // Any value other than the sentinel means the lookup has already run, and null is then a
        // cached answer.
        if (handler != this) return (Method) handler;

        Method candidate;
        try {
            Method getter = Thread.class.getDeclaredMethod("getUncaughtExceptionPreHandler");
            // Only a public static method is accepted, since it is later invoked with no receiver.
            candidate = (Modifier.isPublic(getter.getModifiers()) && Modifier.isStatic(getter.getModifiers()))
                ? getter
                : null;
        } catch (Throwable ignored) {
            candidate = null;
        }

        // Concurrent first calls may each run the lookup, but they store the same answer.
        this._preHandler = candidate;
        return candidate;
    }

    @Override
    public void handleException(CoroutineContext context, Throwable exception) {
        if (Build.VERSION.SDK_INT < 28) {
            Method m = findPreHandler();
            Object pre;
            try {
                // A static method is invoked with a null receiver.
                pre = m != null ? m.invoke(null) : null;
            } catch (IllegalAccessException | InvocationTargetException e) {
                pre = null;
            }
            Thread.UncaughtExceptionHandler ueh = (pre instanceof Thread.UncaughtExceptionHandler) ? (Thread.UncaughtExceptionHandler) pre : null;
            if (ueh != null) {
                ueh.uncaughtException(Thread.currentThread(), exception);
            }
        }
    }
}
