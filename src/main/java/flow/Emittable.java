package flow;

public interface Emittable {
    /**
     * Receives one value per call, with the continuation passed last.
     */
    Object emit(Object obj, yd.a_2 continuation);
}
