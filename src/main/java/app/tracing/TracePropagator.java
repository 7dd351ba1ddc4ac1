/*
 * Abstract strategy for writing a span context into a carrier through a Setter. The private no-op
 * variant only checks that all three arguments are non-null and writes nothing.
 */
package app.tracing;

import io.opencensus.trace.SpanContext;

import util.Preconditions;

public abstract class TracePropagator {
    private static final TracePropagator.NoopPropagator NOOP = new NoopPropagator();

    public abstract void inject(SpanContext spanContext, Object carrier, TracePropagator.Setter setter);

    private static final class NoopPropagator extends TracePropagator {
        @Override
		public void inject(SpanContext spanContext, Object carrier, TracePropagator.Setter setter) {
         Preconditions.assertNotNull(spanContext, "spanContext");
         Preconditions.assertNotNull(carrier, "carrier");
         Preconditions.assertNotNull(setter, "setter");
        }
    }

    public abstract static class Setter {
        /**
         * Stores one key and value pair in the given carrier.
         */
        public abstract void put(Object carrier, String key, String value);
    }
}
