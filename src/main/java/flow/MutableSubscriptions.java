/*
 * Adds a non-suspending tryEmit, a reset and access to a StateFlowLike view to the emitting
 * subscriptions interface.
 */
package flow;

public interface MutableSubscriptions extends Subscriptions, Emittable {
    boolean tryEmit(Object obj);
    StateFlowLike getSubscriber();

    @Override
    Object emit(Object obj, kotlin.coroutines.Continuation continuation);

    void reset();
}
