/*
 * Declares a list of slots alongside the collect call inherited from Collectable.
 */
package flow;

import java.util.List;

public interface Subscriptions extends Collectable {
    List getSlots();

    @Override
    Object collect(Emittable emittable, kotlin.coroutines.Continuation continuation);
}
