/*
 * Emitter whose every emit call fails by rethrowing the stored throwable unchanged, checked or
 * unchecked.
 */
package flow;

public final class ThrowingEmitter implements Emittable {
    public final Throwable error;

    public ThrowingEmitter(Throwable th) {
        this.error = th;
    }

    @Override
    public Object emit(Object obj, kotlin.coroutines.Continuation continuation) {
        // sneakyThrow throws by itself, so this throw is never reached; its return type only lets
        // the method end in a throw statement.
        throw sneakyThrow(this.error);
    }

    // Throws any throwable without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
