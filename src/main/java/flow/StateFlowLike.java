/*
 * Adds a current-value getter to the subscriptions interface.
 */
package flow;

public interface StateFlowLike extends Subscriptions {
    Object getValue();
}
