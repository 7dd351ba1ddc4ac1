package flow;

public interface Collectable {
    /**
     * Delivers values to the given Emittable, with the continuation passed last.
     */
    Object collect(Emittable emittable, yd.a_2 continuation);
}
