/*
 * An immutable pair of long values, start under tag 1 and end under tag 2, both 0 unless set on
 * the builder; Timing wraps one. Nothing here checks that start comes before end.
 */
package app.proto;

public final class Interval {
    private final long start;
    private final long end;
    private static final Interval defaultInstance = new IntervalBuilder().build();

    Interval(long start, long end) {
        this.start = start;
        this.end = end;
    }

    public static IntervalBuilder newBuilder() {
        return new IntervalBuilder();
    }

    @schema.ProtoField(tag = 1)
    public long getStart() {
        return this.start;
    }

    @schema.ProtoField(tag = 2)
    public long getEnd() {
        return this.end;
    }

    public static final class IntervalBuilder {
        private long start = 0L;
        private long end = 0L;

        IntervalBuilder() {
        }

        /**
         * Each call makes a new Interval from the current values, so one builder can produce
         * several.
         */
        public Interval build() {
            return new Interval(this.start, this.end);
        }

        public IntervalBuilder setStart(long start) {
            this.start = start;
            return this;
        }

        public IntervalBuilder setEnd(long end) {
            this.end = end;
            return this;
        }
    }
}
