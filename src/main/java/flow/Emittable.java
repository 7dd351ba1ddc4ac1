/*
 * Declares an emit call taking a value and a coroutine continuation.
 */
package flow;

public interface Emittable {
    Object emit(Object obj, kotlin.coroutines.Continuation continuation);
}
