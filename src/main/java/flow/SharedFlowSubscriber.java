/*
 * Holds one collector's slot state for a SharedFlowImpl, where an index of -1 means the slot is
 * free. Allocation stores the value from impl.Y(). Release clears the index and collector, then
 * returns impl.X(oldIndex). The overrides a and b cast their argument and delegate to these two
 * methods.
 */
package flow;

import kotlinx.coroutines.flow.SharedFlowImpl;

public final class SharedFlowSubscriber extends te.c_2 {
    public yd.a_2 collector;
    public long index = -1;

    public boolean tryAllocate(SharedFlowImpl impl) {
        // Any non-negative index means the slot is already held, so a second allocation fails
        // without touching the impl.
        if (this.index >= 0) {
            return false;
        }
        this.index = impl.Y();
        return true;
    }

    public yd.a_2[] takeSlots(SharedFlowImpl impl) {
        // The old index is captured before the reset because X needs it after the slot is already
        // marked free.
        long oldIndex = this.index;
        this.index = -1L;
        this.collector = null;
        return impl.X(oldIndex);
    }

    @Override
    public boolean a(Object obj) {
        return tryAllocate((SharedFlowImpl) obj);
    }

    @Override
    public yd.a_2[] b(Object obj) {
        return takeSlots((SharedFlowImpl) obj);
    }
}
