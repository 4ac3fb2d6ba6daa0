/*
 * Immutable value for one row of device details: a nullable integer id and ten non-null text
 * fields. equals, hashCode and toString are built from all eleven fields, so two instances compare
 * equal only when every field matches, id included.
 */
package jg;

import kotlin.jvm.internal.Intrinsics;

public final class DeviceLogEntity {
    public final String androidVersion;
    public final String density;
    public final String freeRam;
    public final String heightPixels;
    /**
     * Only id may be null; the constructor rejects null for every text field.
     */
    public final Integer id;
    public final String manufacturer;
    public final String model;
    public final String sdk;
    public final String storage;
    public final String totalRam;
    public final String widthPixels;

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof DeviceLogEntity)) {
            return false;
        }
        DeviceLogEntity deviceLogEntity = (DeviceLogEntity) obj;
        // Intrinsics.areEqual treats two nulls as equal. That matters only for id, since the text
        // fields cannot be null.
        if (!Intrinsics.areEqual(this.id, deviceLogEntity.id) || !Intrinsics.areEqual(this.model, deviceLogEntity.model) || !Intrinsics.areEqual(this.manufacturer, deviceLogEntity.manufacturer) || !Intrinsics.areEqual(this.androidVersion, deviceLogEntity.androidVersion) || !Intrinsics.areEqual(this.sdk, deviceLogEntity.sdk) || !Intrinsics.areEqual(this.density, deviceLogEntity.density) || !Intrinsics.areEqual(this.widthPixels, deviceLogEntity.widthPixels) || !Intrinsics.areEqual(this.heightPixels, deviceLogEntity.heightPixels) || !Intrinsics.areEqual(this.totalRam, deviceLogEntity.totalRam) || !Intrinsics.areEqual(this.freeRam, deviceLogEntity.freeRam) || !Intrinsics.areEqual(this.storage, deviceLogEntity.storage)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        Integer num = this.id;
        // Starts from the id hash, or 0 when id is null, multiplied by 31. Each
        // HashCombiner.combine call then folds in the next field in declaration order, with 31 as
        // its last argument.
        int hash = (num == null ? 0 : num.hashCode()) * 31;
        hash = HashCombiner.combine(this.model, hash, 31);
        hash = HashCombiner.combine(this.manufacturer, hash, 31);
        hash = HashCombiner.combine(this.androidVersion, hash, 31);
        hash = HashCombiner.combine(this.sdk, hash, 31);
        hash = HashCombiner.combine(this.density, hash, 31);
        hash = HashCombiner.combine(this.widthPixels, hash, 31);
        hash = HashCombiner.combine(this.heightPixels, hash, 31);
        hash = HashCombiner.combine(this.totalRam, hash, 31);
        hash = HashCombiner.combine(this.freeRam, hash, 31);
        // storage is added last without passing through HashCombiner.combine. Keep the set of
        // fields here in step with equals, so that equal entities still hash alike.
        return this.storage.hashCode() + hash;
    }

    @Override
    public final String toString() {
        // Lists id first, matching the constructor's parameter order rather than the field
        // declaration order.
        return "DeviceLogEntity(id=" + this.id + ", model=" + this.model + ", manufacturer=" + this.manufacturer + ", androidVersion=" + this.androidVersion + ", sdk=" + this.sdk + ", density=" + this.density + ", widthPixels=" + this.widthPixels + ", heightPixels=" + this.heightPixels + ", totalRam=" + this.totalRam + ", freeRam=" + this.freeRam + ", storage=" + this.storage + ")";
    }

    /**
     * Takes id, model, manufacturer, Android version, sdk, density, width, height, total RAM, free
     * RAM and storage, in that order; DeviceLogQuery passes cursor columns in this same order. A
     * null text argument throws before any field is assigned.
     */
    public DeviceLogEntity(Integer id, String model, String manufacturer, String androidVersion, String sdk, String density, String widthPixels, String heightPixels, String totalRam, String freeRam, String storage) {
        Intrinsics.checkNotNullParameter(model, "model");
        Intrinsics.checkNotNullParameter(manufacturer, "manufacturer");
        Intrinsics.checkNotNullParameter(androidVersion, "androidVersion");
        Intrinsics.checkNotNullParameter(sdk, "sdk");
        Intrinsics.checkNotNullParameter(density, "density");
        Intrinsics.checkNotNullParameter(widthPixels, "widthPixels");
        Intrinsics.checkNotNullParameter(heightPixels, "heightPixels");
        Intrinsics.checkNotNullParameter(totalRam, "totalRam");
        Intrinsics.checkNotNullParameter(freeRam, "freeRam");
        Intrinsics.checkNotNullParameter(storage, "storage");
        this.id = id;
        this.model = model;
        this.manufacturer = manufacturer;
        this.androidVersion = androidVersion;
        this.sdk = sdk;
        this.density = density;
        this.widthPixels = widthPixels;
        this.heightPixels = heightPixels;
        this.totalRam = totalRam;
        this.freeRam = freeRam;
        this.storage = storage;
    }
}
