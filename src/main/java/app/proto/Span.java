/*
 * An immutable start and end pair of longs, start under tag 1 and end under tag 2, both 0 unless
 * the builder sets them. Envelope holds one under tag 1. The builder can be reused, since build
 * copies the two current values into a new Span.
 */
package app.proto;

public final class Span {
    private final long start;
    private final long end;
    private static final Span defaultInstance = new SpanBuilder().build();

    Span(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public static SpanBuilder newBuilder() {
        return new SpanBuilder();
    }

    @schema.ProtoField(tag = 2)
    public long getEnd() {
        return this.end;
    }

    @schema.ProtoField(tag = 1)
    public long getStart() {
        return this.start;
    }

    public static final class SpanBuilder {
        private long start = 0L;
        private long end = 0L;

        SpanBuilder() {
        }

        public Span build() {
            return new Span(this.start, this.end);
        }

        public SpanBuilder setEnd(long end) {
            this.end = end;
            return this;
        }

        public SpanBuilder setStart(long start) {
            this.start = start;
            return this;
        }
    }
}
