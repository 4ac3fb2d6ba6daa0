package app.serializers;

import Kh.P_2;
import Kh.S_2;
import Kh.d_2;
import Kh.e_2;
import Kh.g_2;
import Kh.m_2;
import Kh.s_2;
import Kh.v_2;

import Rh.c_2;

import hi.b_2;

import li.C_2;
import li.D_2;
import li.F0_2;
import li.J_2;
import li.K0_2;
import li.L0_2;
import li.M0_2;
import li.O0_2;
import li.R0_2;
import li.S0_2;
import li.T_2;
import li.U0_2;
import li.U_2;
import li.V0_2;
import li.X0_2;
import li.Y0_2;
import li.Z_2;
import li.a1_2;
import li.b0_2;
import li.b1_2;
import li.c1_2;
import li.e0_2;
import li.f0_2;
import li.f_2;
import li.g0_2;
import li.h_2;
import li.i_2;
import li.k_2;
import li.l_2;
import li.o0_2;
import li.p0_2;
import li.q_2;
import li.r0_2;
import li.r_2;

import uh.B_2;
import uh.G_2;
import uh.I_2;
import uh.z_2;

/**
 * Each serializer overload ignores its receiver, which serves only to pick the overload by static
 * type. The result is always a shared instance.
 */
public abstract class SerializersKt {
    public static final b_2 serializer(s_2 receiver) {
        return U_2.a;
    }

    public static final b_2 serializer(v_2 receiver) {
        return f0_2.a;
    }

    public static final b_2 serializer(P_2 receiver) {
        return L0_2.a;
    }

    public static final b_2 serializer(S_2 receiver) {
        return M0_2.a;
    }

    public static final b_2 serializer(Uh.a_2.a_3 receiver) {
        return D_2.a;
    }

    public static final b_2 serializer(z_2.a_2 receiver) {
        return S0_2.a;
    }

    public static final b_2 serializer(B_2.a_2 receiver) {
        return V0_2.a;
    }

    public static final b_2 serializer(uh.D_2.a_2 receiver) {
        return Y0_2.a;
    }

    public static final b_2 serializer(G_2.a_2 receiver) {
        return b1_2.a;
    }

    public static final b_2 serializer(I_2 receiver) {
        return c1_2.b;
    }

    /**
     * The factories that take serializers build a new object on every call, so two calls with
     * equal arguments return distinct objects.
     */
    public static final b_2 arraySerializer(c_2 kClass, b_2 elementSerializer) {
        return new F0_2(kClass, elementSerializer);
    }

    /**
     * Array serializers without arguments return shared fields and never new objects.
     */
    public static final b_2 booleanArraySerializer() {
        return h_2.c;
    }

    public static final b_2 byteArraySerializer() {
        return k_2.c;
    }

    public static final b_2 charArraySerializer() {
        return q_2.c;
    }

    public static final b_2 doubleArraySerializer() {
        return li.B_2.c;
    }

    public static final b_2 floatArraySerializer() {
        return li.I_2.c;
    }

    public static final b_2 intArraySerializer() {
        return T_2.c;
    }

    public static final b_2 listSerializer(b_2 elementSerializer) {
        return new f_2(elementSerializer);
    }

    public static final b_2 longArraySerializer() {
        return e0_2.c;
    }

    /**
     * The key serializer comes first and the value serializer second, passed through in that
     * order.
     */
    public static final b_2 mapEntrySerializer(b_2 keySerializer, b_2 valueSerializer) {
        return new g0_2(keySerializer, valueSerializer);
    }

    public static final b_2 mapSerializer(b_2 keySerializer, b_2 valueSerializer) {
        return new Z_2(keySerializer, valueSerializer);
    }

    public static final b_2 nothingSerializer() {
        return o0_2.a;
    }

    /**
     * Argument order is kept: the first serializer goes first and the second goes second.
     */
    public static final b_2 pairSerializer(b_2 keySerializer, b_2 valueSerializer) {
        return new r0_2(keySerializer, valueSerializer);
    }

    public static final b_2 setSerializer(b_2 elementSerializer) {
        return new b0_2(elementSerializer);
    }

    public static final b_2 shortArraySerializer() {
        return K0_2.c;
    }

    /**
     * The three serializers are passed on in the same a, b, c order.
     */
    public static final b_2 tripleSerializer(b_2 aSerializer, b_2 bSerializer, b_2 cSerializer) {
        return new O0_2(aSerializer, bSerializer, cSerializer);
    }

    public static final b_2 uByteArraySerializer() {
        return R0_2.c;
    }

    public static final b_2 uIntArraySerializer() {
        return U0_2.c;
    }

    public static final b_2 uLongArraySerializer() {
        return X0_2.c;
    }

    public static final b_2 uShortArraySerializer() {
        return a1_2.c;
    }

    // Wraps the serializer unless its descriptor already reports the flag checked here.
    public static final b_2 nullable(b_2 serializer) {
        return !serializer.a().b() ? new p0_2(serializer) : serializer;
    }

    public static final b_2 serializer(d_2 receiver) {
        return i_2.a;
    }

    public static final b_2 serializer(e_2 receiver) {
        return l_2.a;
    }

    public static final b_2 serializer(g_2 receiver) {
        return r_2.a;
    }

    public static final b_2 serializer(Kh.l_2 receiver) {
        return C_2.a;
    }

    public static final b_2 serializer(m_2 receiver) {
        return J_2.a;
    }
}
