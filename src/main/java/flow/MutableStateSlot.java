/*
 * Combines a readable and settable value and compare-and-set with the mutable subscription
 * operations.
 */
package flow;

public interface MutableStateSlot extends StateFlowLike, MutableSubscriptions {
    boolean compareAndSet(Object expect, Object update);

    @Override
    Object getValue();

    void setValue(Object obj);
}
