/*
 * Immutable value for one manual log row: a nullable integer id, a non-null tag and message, and a
 * long timestamp. equals and hashCode both cover all four fields.
 */
package jg;

import kotlin.jvm.internal.Intrinsics;

public final class ManualLogEntity {
    public final Integer id;
    public final String msg;
    public final String tag;
    public final long timestamp;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ManualLogEntity)) {
            return false;
        }
        ManualLogEntity manualLogEntity = (ManualLogEntity) obj;
        // timestamp is a primitive, so it is compared with != rather than through
        // Intrinsics.areEqual.
        if (!Intrinsics.areEqual(this.id, manualLogEntity.id) || !Intrinsics.areEqual(this.tag, manualLogEntity.tag) || this.timestamp != manualLogEntity.timestamp || !Intrinsics.areEqual(this.msg, manualLogEntity.msg)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // Read from the inside out: the id hash (0 if null) times 31 is folded with tag by
        // HashCombiner.combine. The timestamp hash is added, the sum is multiplied by 31, and the
        // message hash is added last.
        return this.msg.hashCode() + ((Long.hashCode(this.timestamp) + HashCombiner.combine(this.tag, (this.id == null ? 0 : this.id.hashCode()) * 31, 31)) * 31);
    }

    @Override
    public final String toString() {
        return "ManualLogEntity(id=" + this.id + ", tag=" + this.tag + ", timestamp=" + this.timestamp + ", msg=" + this.msg + ")";
    }

    /**
     * Takes id, tag, timestamp and msg, an order that differs from the field declarations;
     * ManualLogQuery passes cursor values in this order. A null tag or msg throws.
     */
    public ManualLogEntity(Integer id, String tag, long timestamp, String msg) {
        Intrinsics.checkNotNullParameter(tag, "tag");
        Intrinsics.checkNotNullParameter(msg, "msg");
        this.id = id;
        this.tag = tag;
        this.timestamp = timestamp;
        this.msg = msg;
    }
}
