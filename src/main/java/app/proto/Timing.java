/*
 * An immutable wrapper around one Interval, stored under tag 1, which Envelope holds under tag 3.
 * Without setInterval the interval stays null, which is how the default instance is built.
 */
package app.proto;

public final class Timing {
    private final Interval interval;
    private static final Timing defaultInstance = new TimingBuilder().build();

    Timing(Interval interval) {
        this.interval = interval;
    }

    public static TimingBuilder newBuilder() {
        return new TimingBuilder();
    }

    @schema.ProtoField(tag = 1)
    public Interval getInterval() {
        return this.interval;
    }

    public static final class TimingBuilder {
        private Interval interval = null;

        TimingBuilder() {
        }

        public Timing build() {
            return new Timing(this.interval);
        }

        public TimingBuilder setInterval(Interval interval) {
            this.interval = interval;
            return this;
        }
    }
}
