/*
 * Immutable pair of a non-null id and name whose equality, hash and text form are all built from
 * both fields.
 */
package option;

import kotlin.jvm.internal.Intrinsics;

public final class FieldOption {
    private final String id;
    private final String name;

    public FieldOption(String id, String name) {
        // Kotlin's runtime check throws at once if either argument is null, so getters, equals and
        // hashCode can rely on both fields being set.
        Intrinsics.checkNotNullParameter(id, "id");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.name = name;
    }

    public final String getId() {
        return this.id;
    }

    public final String getName() {
        return this.name;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof FieldOption)) {
            return false;
        }
        FieldOption fieldOption = (FieldOption) obj;
        if (!Intrinsics.areEqual(id, fieldOption.id)) {
            return false;
        }
        if (Intrinsics.areEqual(name, fieldOption.name)) {
            return true;
        }
        return false;
    }

    public int hashCode() {
        // Mixes id then name with the usual multiplier 31; since equals compares the same two
        // fields, equal options always hash alike.
        return (id.hashCode() * 31) + name.hashCode();
    }

    public String toString() {
        return "FieldOption(id=" + id + ", name=" + name + ')';
    }
}
