/*
 * Hands out kotlinx.serialization serializers for built-in Kotlin types so that Java code can
 * reach them. The primitive, string, unsigned, Duration and Unit serializers are shared
 * singletons. Each is chosen by overload on the companion object passed as receiver, which the
 * methods never read. The primitive and unsigned array serializers are singletons too, while the
 * list, set, map, entry, pair, triple and reference-array factories build a new serializer around
 * the serializers given. nullable can wrap any of them.
 */
package app.serializers;

import kotlin.UByte;
import kotlin.UInt;
import kotlin.ULong;
import kotlin.UShort;
import kotlin.Unit;
import kotlin.jvm.internal.BooleanCompanionObject;
import kotlin.jvm.internal.ByteCompanionObject;
import kotlin.jvm.internal.CharCompanionObject;
import kotlin.jvm.internal.DoubleCompanionObject;
import kotlin.jvm.internal.FloatCompanionObject;
import kotlin.jvm.internal.IntCompanionObject;
import kotlin.jvm.internal.LongCompanionObject;
import kotlin.jvm.internal.ShortCompanionObject;
import kotlin.jvm.internal.StringCompanionObject;
import kotlin.reflect.KClass;
import kotlin.time.Duration;

import kotlinx.serialization.KSerializer;
import kotlinx.serialization.internal.ArrayListSerializer;
import kotlinx.serialization.internal.BooleanArraySerializer;
import kotlinx.serialization.internal.BooleanSerializer;
import kotlinx.serialization.internal.ByteArraySerializer;
import kotlinx.serialization.internal.ByteSerializer;
import kotlinx.serialization.internal.CharArraySerializer;
import kotlinx.serialization.internal.CharSerializer;
import kotlinx.serialization.internal.DoubleArraySerializer;
import kotlinx.serialization.internal.DoubleSerializer;
import kotlinx.serialization.internal.DurationSerializer;
import kotlinx.serialization.internal.FloatArraySerializer;
import kotlinx.serialization.internal.FloatSerializer;
import kotlinx.serialization.internal.IntArraySerializer;
import kotlinx.serialization.internal.IntSerializer;
import kotlinx.serialization.internal.LinkedHashMapSerializer;
import kotlinx.serialization.internal.LinkedHashSetSerializer;
import kotlinx.serialization.internal.LongArraySerializer;
import kotlinx.serialization.internal.LongSerializer;
import kotlinx.serialization.internal.MapEntrySerializer;
import kotlinx.serialization.internal.NothingSerializer;
import kotlinx.serialization.internal.NullableSerializer;
import kotlinx.serialization.internal.PairSerializer;
import kotlinx.serialization.internal.ReferenceArraySerializer;
import kotlinx.serialization.internal.ShortArraySerializer;
import kotlinx.serialization.internal.ShortSerializer;
import kotlinx.serialization.internal.StringSerializer;
import kotlinx.serialization.internal.TripleSerializer;
import kotlinx.serialization.internal.UByteArraySerializer;
import kotlinx.serialization.internal.UByteSerializer;
import kotlinx.serialization.internal.UIntArraySerializer;
import kotlinx.serialization.internal.UIntSerializer;
import kotlinx.serialization.internal.ULongArraySerializer;
import kotlinx.serialization.internal.ULongSerializer;
import kotlinx.serialization.internal.UShortArraySerializer;
import kotlinx.serialization.internal.UShortSerializer;
import kotlinx.serialization.internal.UnitSerializer;

public abstract class SerializersKt {
    /**
     * The receiver is never read; its static type alone picks this overload, mirroring a Kotlin
     * extension on Int's companion object.
     */
    public static final KSerializer serializer(IntCompanionObject receiver) {
        return IntSerializer.INSTANCE;
    }

    public static final KSerializer serializer(LongCompanionObject receiver) {
        return LongSerializer.INSTANCE;
    }

    public static final KSerializer serializer(ShortCompanionObject receiver) {
        return ShortSerializer.INSTANCE;
    }

    public static final KSerializer serializer(StringCompanionObject receiver) {
        return StringSerializer.INSTANCE;
    }

    public static final KSerializer serializer(Duration.Companion receiver) {
        return DurationSerializer.INSTANCE;
    }

    public static final KSerializer serializer(UByte.Companion receiver) {
        return UByteSerializer.INSTANCE;
    }

    public static final KSerializer serializer(UInt.Companion receiver) {
        return UIntSerializer.INSTANCE;
    }

    public static final KSerializer serializer(ULong.Companion receiver) {
        return ULongSerializer.INSTANCE;
    }

    public static final KSerializer serializer(UShort.Companion receiver) {
        return UShortSerializer.INSTANCE;
    }

    /**
     * Takes the Unit object itself rather than a companion, since Unit is a singleton object.
     */
    public static final KSerializer serializer(Unit receiver) {
        return UnitSerializer.INSTANCE;
    }

    /**
     * Needs the element KClass as well as its serializer so that decoding can create an array of
     * the right element type; elementSerializer handles each slot.
     */
    public static final KSerializer arraySerializer(KClass kClass, KSerializer elementSerializer) {
        return new ReferenceArraySerializer(kClass, elementSerializer);
    }

    /**
     * A primitive array serializer needs no element serializer, so one shared instance serves
     * every caller; these are for BooleanArray-style arrays, not List<Boolean>.
     */
    public static final KSerializer booleanArraySerializer() {
        return BooleanArraySerializer.INSTANCE;
    }

    public static final KSerializer byteArraySerializer() {
        return ByteArraySerializer.INSTANCE;
    }

    public static final KSerializer charArraySerializer() {
        return CharArraySerializer.INSTANCE;
    }

    public static final KSerializer doubleArraySerializer() {
        return DoubleArraySerializer.INSTANCE;
    }

    public static final KSerializer floatArraySerializer() {
        return FloatArraySerializer.INSTANCE;
    }

    public static final KSerializer intArraySerializer() {
        return IntArraySerializer.INSTANCE;
    }

    /**
     * Decodes into an ArrayList, passing each element through elementSerializer.
     */
    public static final KSerializer listSerializer(KSerializer elementSerializer) {
        return new ArrayListSerializer(elementSerializer);
    }

    public static final KSerializer longArraySerializer() {
        return LongArraySerializer.INSTANCE;
    }

    /**
     * Serializes a single Map.Entry with the key and value serializers; mapSerializer takes the
     * same pair for whole maps.
     */
    public static final KSerializer mapEntrySerializer(KSerializer keySerializer, KSerializer valueSerializer) {
        return new MapEntrySerializer(keySerializer, valueSerializer);
    }

    /**
     * Decodes into a LinkedHashMap, so entries come back in the order they were read.
     */
    public static final KSerializer mapSerializer(KSerializer keySerializer, KSerializer valueSerializer) {
        return new LinkedHashMapSerializer(keySerializer, valueSerializer);
    }

    /**
     * Serializer for Nothing, a type with no instances, so it is never handed a value to write.
     */
    public static final KSerializer nothingSerializer() {
        return NothingSerializer.INSTANCE;
    }

    /**
     * Despite the parameter names, the two serializers handle the pair's first and second
     * components.
     */
    public static final KSerializer pairSerializer(KSerializer keySerializer, KSerializer valueSerializer) {
        return new PairSerializer(keySerializer, valueSerializer);
    }

    /**
     * Decodes into a LinkedHashSet, which keeps the read order and collapses duplicates in the
     * input to one element.
     */
    public static final KSerializer setSerializer(KSerializer elementSerializer) {
        return new LinkedHashSetSerializer(elementSerializer);
    }

    public static final KSerializer shortArraySerializer() {
        return ShortArraySerializer.INSTANCE;
    }

    /**
     * One serializer for each of the triple's first, second and third components, in that order.
     */
    public static final KSerializer tripleSerializer(KSerializer aSerializer, KSerializer bSerializer, KSerializer cSerializer) {
        return new TripleSerializer(aSerializer, bSerializer, cSerializer);
    }

    /**
     * Arrays of unsigned types get their own singletons, separate from the signed array
     * serializers above.
     */
    public static final KSerializer uByteArraySerializer() {
        return UByteArraySerializer.INSTANCE;
    }

    public static final KSerializer uIntArraySerializer() {
        return UIntArraySerializer.INSTANCE;
    }

    public static final KSerializer uLongArraySerializer() {
        return ULongArraySerializer.INSTANCE;
    }

    public static final KSerializer uShortArraySerializer() {
        return UShortArraySerializer.INSTANCE;
    }

    // Wraps the serializer unless its descriptor already reports the flag checked here.
    public static final KSerializer nullable(KSerializer serializer) {
        // NullableSerializer's descriptor reports itself as nullable. So applying nullable twice
        // returns the first wrapper unchanged, and a serializer that already accepts null also
        // comes back as is.
        return !serializer.getDescriptor().isNullable() ? new NullableSerializer(serializer) : serializer;
    }

    /**
     * Same overload pattern as the earlier ones, for Boolean, Byte, Char, Double and Float; the
     * receiver's static type alone picks the method.
     */
    public static final KSerializer serializer(BooleanCompanionObject receiver) {
        return BooleanSerializer.INSTANCE;
    }

    public static final KSerializer serializer(ByteCompanionObject receiver) {
        return ByteSerializer.INSTANCE;
    }

    public static final KSerializer serializer(CharCompanionObject receiver) {
        return CharSerializer.INSTANCE;
    }

    public static final KSerializer serializer(DoubleCompanionObject receiver) {
        return DoubleSerializer.INSTANCE;
    }

    public static final KSerializer serializer(FloatCompanionObject receiver) {
        return FloatSerializer.INSTANCE;
    }
}
