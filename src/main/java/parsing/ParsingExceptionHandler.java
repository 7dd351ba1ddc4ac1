/*
 * Callback for exceptions raised while parsing. It offers two ready handlers, each acting only
 * when its static gate method returns true. handleError ignores its message argument and forwards
 * the exception to onError.
 */
package parsing;

import dc.e_2;

public interface ParsingExceptionHandler {
    ParsingExceptionHandler LOGGING_HANDLER = exception -> {
        if (e_2.e()) {
            e_2.c("ParsingErrorLogger", "An error occurred during parsing process", exception);
        }
    };
    ParsingExceptionHandler DEBUG_HANDLER = exception -> {
        if (com.yandex.div.internal.a_2.o()) {
            com.yandex.div.internal.a_2.j(exception.getMessage(), exception);
        }
    };

    void onError(Exception exception);
    default void handleError(Exception exception, String message) {
        onError(exception);
    }
}
