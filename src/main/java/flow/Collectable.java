/*
 * Declares a collect call taking an emitter and a coroutine continuation.
 */
package flow;

public interface Collectable {
    Object collect(Emittable emittable, kotlin.coroutines.Continuation continuation);
}
