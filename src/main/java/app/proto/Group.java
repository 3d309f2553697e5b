/*
 * An immutable, named list of GroupItem values with its own builder. Envelope holds Groups under
 * tag 2. The name is tag 1 and defaults to the empty string, and the items are tag 2 and default
 * to an empty list.
 */
package app.proto;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class Group {
    private final String name;
    private final List<GroupItem> items;
    private static final Group defaultInstance = new GroupBuilder().build();

    Group(String name, List<GroupItem> items) {
        this.name = name;
        this.items = items;
    }

    public static GroupBuilder newBuilder() {
        return new GroupBuilder();
    }

    @schema.ProtoField(tag = 2)
    public List<GroupItem> getItems() {
        return this.items;
    }

    @schema.ProtoField(tag = 1)
    public String getName() {
        return this.name;
    }

    public static final class GroupBuilder {
        private String name = "";
        private List<GroupItem> items = new ArrayList();

        GroupBuilder() {
        }

        public Group build() {
            // Wraps a copy of the current list. Later changes to a list passed to setItems
            // do not show in the built Group.
            return new Group(this.name, Collections.unmodifiableList(new ArrayList<>(this.items)));
        }

        /**
         * Keeps the caller's list itself, not a copy, so changes made to it before build are
         * included. A null list makes build throw a NullPointerException when it copies.
         */
        public GroupBuilder setItems(List<GroupItem> items) {
            this.items = items;
            return this;
        }

        public GroupBuilder setName(String name) {
            this.name = name;
            return this;
        }
    }
}
