/*
 * Immutable row of the `cache` table with value-based equality over all four fields. Only value is
 * treated as nullable: equals compares every field null-safely through Intrinsics.areEqual, while
 * hashCode dereferences key, lastUpdate and userId directly.
 */
package app.db.cache;

import kotlin.jvm.internal.Intrinsics;

public final class CacheEntity {
    public final String key;
    public final String value;
    public final String lastUpdate;
    public final String userId;

    public CacheEntity(String key, String value, String lastUpdate, String userId) {
        super();
        this.key = key;
        this.value = value;
        this.lastUpdate = lastUpdate;
        this.userId = userId;
    }

    public String toString() {
        return "CacheEntity(key=" + this.key + ", value=" + this.value + ", lastUpdate=" + this.lastUpdate + ", userId=" + this.userId + ')';
    }

    /**
     * Combines the fields with multiplier 31 as
     * ((h(key)*31+h(value))*31+h(lastUpdate))*31+h(userId). A null value counts as 0; a null in
     * any other field throws NullPointerException.
     */
    public int hashCode() {
        int result = this.key.hashCode();
        result = result * 31 + (this.value == null ? 0 : this.value.hashCode());
        result = result * 31 + this.lastUpdate.hashCode();
        result = result * 31 + this.userId.hashCode();
        return result;
    }

    /**
     * Checks identity first, then type, then each field in declaration order, returning at the
     * first difference.
     */
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof app.db.cache.CacheEntity)) {
            return false;
        } else {
            app.db.cache.CacheEntity entity = (app.db.cache.CacheEntity)other;
            if (!Intrinsics.areEqual(this.key, entity.key)) {
                return false;
            } else if (!Intrinsics.areEqual(this.value, entity.value)) {
                return false;
            } else if (!Intrinsics.areEqual(this.lastUpdate, entity.lastUpdate)) {
                return false;
            } else if (!Intrinsics.areEqual(this.userId, entity.userId)) {
                return false;
            } else {
                return true;
            }
        }
    }
}
