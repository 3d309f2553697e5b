/*
 * An immutable message made of a span, a list of groups, a timing and a label, built through
 * EnvelopeBuilder and encoded to bytes by MessageEncoder. Each getter carries the ProtoField tag
 * of its value: span 1, groups 2, timing 3, label 4. Unless set, span and timing stay null, the
 * label is empty and there are no groups.
 */
package app.proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import encoder.MessageEncoder;

public final class Envelope {
    private final Span span;
    private final List<app.proto.Group> groups;
    private final Timing timing;
    private final String label;
    /**
     * Built from an empty builder, so it has a null span and timing, no groups and an empty label.
     */
    private static final app.proto.Envelope defaultInstance = new app.proto.Envelope.EnvelopeBuilder().build();

    /**
     * This constructor is package-private, so code outside app.proto gets an Envelope only from a
     * builder, which passes an unmodifiable copy of its list.
     */
    Envelope(app.proto.Span span, List<app.proto.Group> groups, app.proto.Timing timing, String label) {
        this.span = span;
        this.groups = groups;
        this.timing = timing;
        this.label = label;
    }

    public static EnvelopeBuilder newBuilder() {
        return new EnvelopeBuilder();
    }

    @schema.ProtoField(tag = 4)
    public String getLabel() {
        return this.label;
    }

    @schema.ProtoField(tag = 3)
    public Timing getTiming() {
        return this.timing;
    }

    @schema.ProtoField(tag = 2)
    public List<app.proto.Group> getGroups() {
        // The list from build is unmodifiable, so calling add or remove on it throws
        // UnsupportedOperationException.
        return this.groups;
    }

    @schema.ProtoField(tag = 1)
    public app.proto.Span getSpan() {
        return this.span;
    }

    public final byte[] toByteArray() {
        // All encoding is done by MessageEncoder.encode on this object.
        return MessageEncoder.encode(this);
    }

    public static final class EnvelopeBuilder {
        private app.proto.Span span = null;
        private List<app.proto.Group> groups = new ArrayList();
        private app.proto.Timing timing = null;
        private String label = "";

        EnvelopeBuilder() {
        }

        public app.proto.Envelope build() {
            // The list is copied, then wrapped. Calling addGroup after build does not change the
            // groups of envelopes already built from this builder.
            return new app.proto.Envelope(this.span, Collections.unmodifiableList(new ArrayList<app.proto.Group>(this.groups)), this.timing, this.label);
        }

        public EnvelopeBuilder setLabel(String label) {
            this.label = label;
            return this;
        }

        public EnvelopeBuilder setTiming(app.proto.Timing timing) {
            this.timing = timing;
            return this;
        }

        public EnvelopeBuilder setSpan(app.proto.Span span) {
            this.span = span;
            return this;
        }

        /**
         * Groups keep the order in which they are added, and a null group is accepted into the
         * list.
         */
        public EnvelopeBuilder addGroup(app.proto.Group group) {
            this.groups.add(group);
            return this;
        }
    }
}
