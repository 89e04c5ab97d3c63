/*
 * Keeps two kinds of fixed data and no logic: ID_ int constants whose values lie between 0 and 73,
 * and STYLEABLE_ int arrays of hex values whose lengths run from zero to 127. Read as positions
 * into the arrays, a constant only yields the intended value when used with its own array, because
 * the same hex value often sits at different positions in different arrays. The constants are
 * copied into the code that uses them at compile time. The arrays are built once, when the class
 * is first initialized, and every reader shares them. Every member is static and the class is
 * abstract, so it is never instantiated directly, and no call order applies.
 */
package unnamed;

// Attribute id arrays and the index constants used with them.
public abstract class ResourceIds4 {

    /**
     * Each ID_ field is a static final int set from a literal, so Java treats it as a constant
     * variable. Its value is copied into every class compiled against it, and reading it does not
     * cause this class to be loaded or initialized. A changed value therefore reaches callers only
     * after they are recompiled. The literals are small, from 0x00000000 up to 0x00000049, which
     * is 0 to 73 in decimal. That range fits their reading as positions into the arrays declared
     * further down.
     */
    public static final int ID_A0 = 0x0000000f;
    public static final int ID_A1 = 0x00000025;
    public static final int ID_A3 = 0x00000002;
    public static final int ID_A4 = 0x00000007;
    /**
     * ID_A6 repeats the value 7 already held by ID_A4, and ID_F3, ID_N and ID_W0 are 7 as well.
     * Equal values are legal for plain fields. However, Java rejects two equal case constants in
     * one switch, so ID_A4 and ID_A6 cannot both label cases of the same switch. Code must not
     * tell these constants apart by value, because equal values do not make two names
     * interchangeable in meaning.
     */
    public static final int ID_A6 = 0x00000007;
    public static final int ID_A7 = 0x00000009;
    public static final int ID_A8 = 0x0000002d;
    public static final int ID_B0 = 0x00000010;
    public static final int ID_B1 = 0x00000027;
    public static final int ID_B3 = 0x00000003;
    public static final int ID_B4 = 0x0000000b;
    public static final int ID_B6 = 0x00000008;
    public static final int ID_B7 = 0x0000000a;
    public static final int ID_B8 = 0x0000002e;
    public static final int ID_C0 = 0x00000011;
    public static final int ID_C1 = 0x00000028;
    public static final int ID_C3 = 0x00000004;
    public static final int ID_C4 = 0x0000000c;
    public static final int ID_C6 = 0x00000009;
    public static final int ID_C7 = 0x0000000c;
    public static final int ID_C8 = 0x0000002f;
    public static final int ID_D0 = 0x00000012;
    public static final int ID_D1 = 0x00000029;
    public static final int ID_D3 = 0x00000005;
    public static final int ID_D7 = 0x0000000e;
    public static final int ID_D8 = 0x00000030;
    public static final int ID_E0 = 0x00000013;
    public static final int ID_E3 = 0x00000006;
    /**
     * ID_E4 is 0, the first position of any array. With a one-entry array such as STYLEABLE_b, 0
     * is the only position that reads without an ArrayIndexOutOfBoundsException. With the empty
     * STYLEABLE_d or STYLEABLE_z, even position 0 throws.
     */
    public static final int ID_E4 = 0x00000000;
    public static final int ID_E8 = 0x00000031;
    public static final int ID_F0 = 0x00000014;
    public static final int ID_F1 = 0x00000000;
    public static final int ID_F3 = 0x00000007;
    public static final int ID_F4 = 0x00000001;
    public static final int ID_F5 = 0x00000000;
    public static final int ID_F7 = 0x00000000;
    public static final int ID_F8 = 0x00000032;
    /**
     * The single-letter names from ID_G to ID_Z step by one, from 0 up to 19 (ID_Z is 0x13).
     * Alphabetical order mixes them in among the digit-suffixed names. An array read through all
     * twenty of them needs at least 20 entries. STYLEABLE_a, with 29 entries, would cover that;
     * STYLEABLE_h, with 6, would throw from ID_M (6) onward.
     */
    public static final int ID_G = 0x00000000;
    public static final int ID_G0 = 0x00000015;
    public static final int ID_G1 = 0x00000001;
    public static final int ID_G3 = 0x00000008;
    public static final int ID_G4 = 0x00000002;
    public static final int ID_G8 = 0x00000033;
    public static final int ID_H = 0x00000001;
    public static final int ID_H0 = 0x00000017;
    public static final int ID_H1 = 0x00000002;
    public static final int ID_H3 = 0x00000009;
    public static final int ID_H4 = 0x00000003;
    public static final int ID_H7 = 0x00000000;
    public static final int ID_H8 = 0x00000034;
    public static final int ID_I = 0x00000002;
    public static final int ID_I1 = 0x00000003;
    public static final int ID_I3 = 0x0000000a;
    public static final int ID_I4 = 0x00000004;
    public static final int ID_I7 = 0x00000001;
    public static final int ID_I8 = 0x00000035;
    public static final int ID_J = 0x00000003;
    public static final int ID_J1 = 0x00000004;
    public static final int ID_J2 = 0x00000000;
    public static final int ID_J3 = 0x0000000b;
    public static final int ID_J4 = 0x00000006;
    /**
     * Several names ending in 5 hold 0: ID_F5, ID_J5, ID_M5 and ID_Q5. From ID_Q5 to ID_Z5 the
     * values then count 0 to 9, and ID_a5 drops back to 2. The digit in a name is therefore no
     * guide to its value, and neighbouring names can hold unrelated numbers.
     */
    public static final int ID_J5 = 0x00000000;
    public static final int ID_J7 = 0x00000002;
    public static final int ID_J8 = 0x00000036;
    public static final int ID_K = 0x00000004;
    public static final int ID_K1 = 0x00000005;
    public static final int ID_K2 = 0x00000001;
    public static final int ID_K3 = 0x0000000c;
    public static final int ID_K4 = 0x00000007;
    public static final int ID_K7 = 0x00000003;
    public static final int ID_K8 = 0x00000037;
    public static final int ID_L = 0x00000005;
    public static final int ID_L0 = 0x00000003;
    public static final int ID_L1 = 0x00000006;
    public static final int ID_L3 = 0x0000000d;
    public static final int ID_L4 = 0x00000008;
    public static final int ID_L6 = 0x00000000;
    public static final int ID_L7 = 0x00000004;
    public static final int ID_L8 = 0x00000038;
    public static final int ID_M = 0x00000006;
    public static final int ID_M3 = 0x0000000e;
    public static final int ID_M4 = 0x00000009;
    public static final int ID_M5 = 0x00000000;
    public static final int ID_M6 = 0x00000001;
    public static final int ID_M7 = 0x00000005;
    public static final int ID_M8 = 0x00000039;
    public static final int ID_N = 0x00000007;
    public static final int ID_N0 = 0x00000000;
    public static final int ID_N2 = 0x00000000;
    public static final int ID_N3 = 0x0000000f;
    public static final int ID_N4 = 0x0000000a;
    public static final int ID_N6 = 0x00000002;
    public static final int ID_N7 = 0x00000006;
    public static final int ID_N8 = 0x0000003a;
    public static final int ID_O = 0x00000008;
    public static final int ID_O1 = 0x00000000;
    public static final int ID_O3 = 0x00000010;
    public static final int ID_O7 = 0x00000007;
    public static final int ID_O8 = 0x0000003b;
    public static final int ID_P = 0x00000009;
    public static final int ID_P1 = 0x00000001;
    public static final int ID_P2 = 0x00000000;
    public static final int ID_P3 = 0x00000013;
    public static final int ID_P6 = 0x00000000;
    public static final int ID_P7 = 0x00000008;
    public static final int ID_P8 = 0x0000003c;
    public static final int ID_Q = 0x0000000a;
    public static final int ID_Q0 = 0x00000000;
    public static final int ID_Q2 = 0x00000001;
    public static final int ID_Q3 = 0x00000014;
    public static final int ID_Q5 = 0x00000000;
    public static final int ID_Q6 = 0x00000001;
    public static final int ID_Q7 = 0x00000009;
    public static final int ID_Q8 = 0x0000003d;
    public static final int ID_R = 0x0000000b;
    public static final int ID_R0 = 0x00000001;
    public static final int ID_R1 = 0x00000000;
    public static final int ID_R3 = 0x00000015;
    public static final int ID_R4 = 0x00000000;
    public static final int ID_R5 = 0x00000001;
    public static final int ID_R6 = 0x00000002;
    public static final int ID_R7 = 0x0000000a;
    /**
     * ID_R8 is 0x40, which is 64, while ID_Q8 just above is 0x3d, which is 61. The names ending in
     * 8 otherwise climb by one: ID_a8 (19) through ID_z8 (44) continues into ID_A8 (45) through
     * ID_Q8 (61), and ID_R8 (64) through ID_Z8 (72) is followed by ID_a9 (73). A value for a new
     * name must therefore not be inferred from its alphabetical neighbours.
     */
    public static final int ID_R8 = 0x00000040;
    public static final int ID_S = 0x0000000c;
    public static final int ID_S0 = 0x00000003;
    public static final int ID_S1 = 0x00000001;
    public static final int ID_S4 = 0x00000001;
    public static final int ID_S5 = 0x00000002;
    public static final int ID_S6 = 0x00000003;
    public static final int ID_S7 = 0x0000000b;
    public static final int ID_S8 = 0x00000041;
    public static final int ID_T = 0x0000000d;
    public static final int ID_T0 = 0x00000004;
    public static final int ID_T1 = 0x00000002;
    /**
     * ID_T3 drops to 0 right after ID_R3 at 0x15 (21). The fields are listed by name, not by
     * value, so finding every constant with a given value means scanning the whole list. The names
     * ending in 3 form several separate runs: ID_A3 to ID_O3 run from 2 to 16, ID_T3 to ID_W3 run
     * from 0 to 3, and ID_q3 to ID_w3 run from 0 to 6.
     */
    public static final int ID_T3 = 0x00000000;
    public static final int ID_T5 = 0x00000003;
    public static final int ID_T6 = 0x00000004;
    public static final int ID_T7 = 0x0000000c;
    public static final int ID_T8 = 0x00000042;
    public static final int ID_U = 0x0000000e;
    public static final int ID_U0 = 0x00000005;
    public static final int ID_U2 = 0x00000000;
    public static final int ID_U3 = 0x00000001;
    public static final int ID_U4 = 0x00000000;
    public static final int ID_U5 = 0x00000004;
    public static final int ID_U6 = 0x00000005;
    public static final int ID_U7 = 0x0000000d;
    public static final int ID_U8 = 0x00000043;
    public static final int ID_V = 0x0000000f;
    public static final int ID_V0 = 0x00000006;
    public static final int ID_V1 = 0x00000000;
    public static final int ID_V2 = 0x00000001;
    public static final int ID_V3 = 0x00000002;
    public static final int ID_V4 = 0x00000001;
    public static final int ID_V5 = 0x00000005;
    public static final int ID_V6 = 0x00000006;
    public static final int ID_V7 = 0x0000000e;
    public static final int ID_V8 = 0x00000044;
    public static final int ID_W = 0x00000010;
    public static final int ID_W0 = 0x00000007;
    public static final int ID_W1 = 0x00000001;
    public static final int ID_W2 = 0x00000002;
    public static final int ID_W3 = 0x00000003;
    public static final int ID_W5 = 0x00000006;
    public static final int ID_W6 = 0x00000007;
    public static final int ID_W7 = 0x0000000f;
    public static final int ID_W8 = 0x00000045;
    public static final int ID_X = 0x00000011;
    public static final int ID_X0 = 0x00000008;
    public static final int ID_X1 = 0x00000002;
    public static final int ID_X5 = 0x00000007;
    public static final int ID_X6 = 0x00000008;
    public static final int ID_X7 = 0x00000010;
    public static final int ID_X8 = 0x00000046;
    public static final int ID_Y = 0x00000012;
    public static final int ID_Y0 = 0x00000009;
    public static final int ID_Y1 = 0x00000003;
    public static final int ID_Y3 = 0x00000001;
    public static final int ID_Y4 = 0x00000000;
    public static final int ID_Y5 = 0x00000008;
    public static final int ID_Y6 = 0x00000009;
    public static final int ID_Y7 = 0x00000011;
    public static final int ID_Y8 = 0x00000047;
    public static final int ID_Z = 0x00000013;
    public static final int ID_Z0 = 0x0000000a;
    public static final int ID_Z1 = 0x00000004;
    public static final int ID_Z3 = 0x00000002;
    public static final int ID_Z4 = 0x00000001;
    public static final int ID_Z5 = 0x00000009;
    public static final int ID_Z6 = 0x0000000a;
    public static final int ID_Z7 = 0x00000012;
    public static final int ID_Z8 = 0x00000048;
    public static final int ID_a0 = 0x00000014;
    public static final int ID_a1 = 0x0000000b;
    public static final int ID_a2 = 0x00000005;
    public static final int ID_a4 = 0x00000003;
    public static final int ID_a5 = 0x00000002;
    public static final int ID_a7 = 0x0000000b;
    public static final int ID_a8 = 0x00000013;
    /**
     * ID_a9, at 0x49 (73), is the largest value among the ID_ constants. Used as a position, it
     * needs an array of at least 74 entries. STYLEABLE_G7 has exactly 74, so 73 would land on its
     * last element, while a short table such as STYLEABLE_j (4 entries) would throw.
     */
    public static final int ID_a9 = 0x00000049;
    public static final int ID_b0 = 0x00000015;
    public static final int ID_b1 = 0x0000000c;
    public static final int ID_b2 = 0x00000006;
    public static final int ID_b4 = 0x00000004;
    public static final int ID_b6 = 0x00000000;
    public static final int ID_b7 = 0x0000000c;
    public static final int ID_b8 = 0x00000014;
    public static final int ID_c0 = 0x00000016;
    public static final int ID_c1 = 0x0000000d;
    public static final int ID_c2 = 0x00000007;
    public static final int ID_c4 = 0x00000005;
    public static final int ID_c5 = 0x00000000;
    public static final int ID_c6 = 0x00000001;
    public static final int ID_c7 = 0x0000000d;
    public static final int ID_c8 = 0x00000015;
    public static final int ID_c9 = 0x00000000;
    public static final int ID_d0 = 0x00000017;
    public static final int ID_d1 = 0x0000000e;
    public static final int ID_d2 = 0x00000008;
    public static final int ID_d4 = 0x00000007;
    public static final int ID_d5 = 0x00000001;
    public static final int ID_d6 = 0x00000002;
    public static final int ID_d7 = 0x0000000e;
    public static final int ID_d8 = 0x00000016;
    public static final int ID_d9 = 0x00000001;
    public static final int ID_e0 = 0x00000018;
    public static final int ID_e1 = 0x0000000f;
    public static final int ID_e2 = 0x00000009;
    public static final int ID_e4 = 0x00000008;
    public static final int ID_e5 = 0x00000002;
    public static final int ID_e6 = 0x00000003;
    public static final int ID_e7 = 0x0000000f;
    public static final int ID_e8 = 0x00000017;
    public static final int ID_e9 = 0x00000002;
    public static final int ID_f0 = 0x00000019;
    public static final int ID_f1 = 0x00000010;
    public static final int ID_f2 = 0x0000000a;
    public static final int ID_f4 = 0x00000009;
    public static final int ID_f6 = 0x00000004;
    public static final int ID_f7 = 0x00000010;
    public static final int ID_f8 = 0x00000018;
    public static final int ID_g0 = 0x0000001a;
    public static final int ID_g1 = 0x00000011;
    public static final int ID_g2 = 0x0000000b;
    public static final int ID_g4 = 0x0000000a;
    public static final int ID_g6 = 0x00000005;
    public static final int ID_g7 = 0x00000011;
    public static final int ID_g8 = 0x00000019;
    public static final int ID_h1 = 0x00000012;
    public static final int ID_h2 = 0x0000000c;
    public static final int ID_h5 = 0x00000000;
    public static final int ID_h6 = 0x00000006;
    public static final int ID_h7 = 0x00000012;
    public static final int ID_h8 = 0x0000001a;
    public static final int ID_i1 = 0x00000013;
    public static final int ID_i2 = 0x0000000d;
    public static final int ID_i4 = 0x00000000;
    public static final int ID_i5 = 0x00000001;
    public static final int ID_i6 = 0x00000009;
    public static final int ID_i7 = 0x00000013;
    public static final int ID_i8 = 0x0000001b;
    public static final int ID_j1 = 0x00000014;
    public static final int ID_j2 = 0x0000000e;
    public static final int ID_j4 = 0x00000001;
    public static final int ID_j5 = 0x00000002;
    public static final int ID_j6 = 0x0000000a;
    public static final int ID_j7 = 0x00000014;
    public static final int ID_j8 = 0x0000001c;
    public static final int ID_k1 = 0x00000015;
    public static final int ID_k2 = 0x0000000f;
    public static final int ID_k4 = 0x00000002;
    public static final int ID_k5 = 0x00000003;
    public static final int ID_k7 = 0x00000015;
    public static final int ID_k8 = 0x0000001d;
    /**
     * ID_l and ID_l0 are both 0. The two runs ID_l to ID_t and ID_l0 to ID_t0 carry the same
     * values, 0 through 8, so each name in one run has a twin of equal value in the other. Only
     * the zero-suffixed run continues past 8, through ID_u0 (9) up to ID_z0 (14).
     */
    public static final int ID_l = 0x00000000;
    public static final int ID_l0 = 0x00000000;
    public static final int ID_l1 = 0x00000016;
    public static final int ID_l2 = 0x00000010;
    public static final int ID_l4 = 0x00000003;
    public static final int ID_l5 = 0x00000004;
    public static final int ID_l6 = 0x00000002;
    public static final int ID_l7 = 0x00000016;
    public static final int ID_l8 = 0x0000001e;
    public static final int ID_m = 0x00000001;
    public static final int ID_m0 = 0x00000001;
    public static final int ID_m1 = 0x00000017;
    public static final int ID_m2 = 0x00000011;
    public static final int ID_m4 = 0x00000004;
    public static final int ID_m6 = 0x00000003;
    public static final int ID_m7 = 0x00000017;
    public static final int ID_m8 = 0x0000001f;
    public static final int ID_n = 0x00000002;
    public static final int ID_n0 = 0x00000002;
    public static final int ID_n1 = 0x00000018;
    public static final int ID_n2 = 0x00000012;
    public static final int ID_n4 = 0x00000005;
    public static final int ID_n6 = 0x00000004;
    public static final int ID_n7 = 0x00000018;
    public static final int ID_n8 = 0x00000020;
    public static final int ID_o = 0x00000003;
    public static final int ID_o0 = 0x00000003;
    public static final int ID_o1 = 0x00000019;
    public static final int ID_o2 = 0x00000013;
    public static final int ID_o4 = 0x00000006;
    public static final int ID_o6 = 0x00000005;
    public static final int ID_o7 = 0x00000019;
    public static final int ID_o8 = 0x00000021;
    public static final int ID_p = 0x00000004;
    public static final int ID_p0 = 0x00000004;
    public static final int ID_p1 = 0x0000001a;
    public static final int ID_p2 = 0x00000014;
    public static final int ID_p4 = 0x00000007;
    public static final int ID_p6 = 0x00000006;
    public static final int ID_p7 = 0x0000001a;
    public static final int ID_p8 = 0x00000022;
    public static final int ID_q = 0x00000005;
    public static final int ID_q0 = 0x00000005;
    public static final int ID_q1 = 0x0000001b;
    public static final int ID_q2 = 0x00000015;
    public static final int ID_q3 = 0x00000000;
    public static final int ID_q4 = 0x00000008;
    public static final int ID_q8 = 0x00000023;
    public static final int ID_r = 0x00000006;
    public static final int ID_r0 = 0x00000006;
    public static final int ID_r1 = 0x0000001c;
    public static final int ID_r2 = 0x00000016;
    public static final int ID_r3 = 0x00000001;
    public static final int ID_r4 = 0x00000009;
    public static final int ID_r7 = 0x00000000;
    public static final int ID_r8 = 0x00000024;
    public static final int ID_s = 0x00000007;
    public static final int ID_s0 = 0x00000007;
    public static final int ID_s1 = 0x0000001d;
    public static final int ID_s2 = 0x00000017;
    public static final int ID_s3 = 0x00000002;
    public static final int ID_s7 = 0x00000001;
    public static final int ID_s8 = 0x00000025;
    public static final int ID_t = 0x00000008;
    public static final int ID_t0 = 0x00000008;
    public static final int ID_t1 = 0x0000001e;
    public static final int ID_t3 = 0x00000003;
    public static final int ID_t4 = 0x00000000;
    public static final int ID_t6 = 0x00000000;
    public static final int ID_t7 = 0x00000002;
    public static final int ID_t8 = 0x00000026;
    public static final int ID_u0 = 0x00000009;
    public static final int ID_u1 = 0x0000001f;
    public static final int ID_u2 = 0x00000000;
    public static final int ID_u3 = 0x00000004;
    public static final int ID_u4 = 0x00000001;
    public static final int ID_u6 = 0x00000001;
    public static final int ID_u7 = 0x00000003;
    public static final int ID_u8 = 0x00000027;
    public static final int ID_v0 = 0x0000000a;
    public static final int ID_v1 = 0x00000020;
    public static final int ID_v2 = 0x00000001;
    public static final int ID_v3 = 0x00000005;
    public static final int ID_v4 = 0x00000002;
    public static final int ID_v6 = 0x00000002;
    public static final int ID_v7 = 0x00000004;
    public static final int ID_v8 = 0x00000028;
    /**
     * ID_w, ID_x and ID_y hold 0, 1 and 2. They repeat values already used by ID_l, ID_m and ID_n
     * just above, and by other short names. Reusing small numbers like this is harmless for plain
     * int fields, since each name is read on its own.
     */
    public static final int ID_w = 0x00000000;
    public static final int ID_w0 = 0x0000000b;
    public static final int ID_w1 = 0x00000021;
    public static final int ID_w3 = 0x00000006;
    public static final int ID_w4 = 0x00000003;
    public static final int ID_w6 = 0x00000003;
    public static final int ID_w7 = 0x00000005;
    public static final int ID_w8 = 0x00000029;
    public static final int ID_x = 0x00000001;
    public static final int ID_x0 = 0x0000000c;
    public static final int ID_x1 = 0x00000022;
    public static final int ID_x4 = 0x00000004;
    public static final int ID_x6 = 0x00000004;
    public static final int ID_x7 = 0x00000006;
    public static final int ID_x8 = 0x0000002a;
    public static final int ID_y = 0x00000002;
    public static final int ID_y0 = 0x0000000d;
    public static final int ID_y1 = 0x00000023;
    public static final int ID_y3 = 0x00000000;
    public static final int ID_y4 = 0x00000005;
    public static final int ID_y6 = 0x00000005;
    public static final int ID_y7 = 0x00000007;
    public static final int ID_y8 = 0x0000002b;
    public static final int ID_z0 = 0x0000000e;
    public static final int ID_z1 = 0x00000024;
    public static final int ID_z3 = 0x00000001;
    public static final int ID_z4 = 0x00000006;
    public static final int ID_z6 = 0x00000006;
    public static final int ID_z7 = 0x00000008;
    public static final int ID_z8 = 0x0000002c;
    /**
     * Each STYLEABLE_ field is a final reference to an int array that the static initializer
     * creates when the class is first initialized. Unlike the ID_ constants, the arrays are not
     * copied into callers. final fixes only the reference, so an element assigned by any code is
     * seen by every later reader of that field. STYLEABLE_a has 29 entries, so only positions 0 to
     * 28 read without throwing. Its values rise steadily, from 0x7f03005a at position 0 to
     * 0x7f0305ec at position 28.
     */
    public static final int[] STYLEABLE_a = new int[]{0x7f03005a, 0x7f030061, 0x7f030062, 0x7f030182, 0x7f030183, 0x7f030184, 0x7f030185, 0x7f030186, 0x7f030187, 0x7f0301b3, 0x7f0301d6, 0x7f0301d7, 0x7f0301ff, 0x7f030297, 0x7f03029f, 0x7f0302a6, 0x7f0302a7, 0x7f0302ab, 0x7f0302bf, 0x7f0302dc, 0x7f030377, 0x7f030427, 0x7f03046d, 0x7f030481, 0x7f030482, 0x7f030545, 0x7f03054a, 0x7f0305dc, 0x7f0305ec};
    /**
     * STYLEABLE_b and STYLEABLE_c each hold a single value, so 0 is their only valid position. Any
     * larger constant, such as ID_H (1), raises ArrayIndexOutOfBoundsException on them.
     */
    public static final int[] STYLEABLE_b = new int[]{0x010100b3};
    public static final int[] STYLEABLE_c = new int[]{0x0101013f};
    /**
     * STYLEABLE_d has length 0 but is a real array, not null. Reading its length is safe and
     * yields 0, and a loop over it runs no iterations. Indexing it with any constant, including 0,
     * throws ArrayIndexOutOfBoundsException.
     */
    public static final int[] STYLEABLE_d = new int[0];
    /**
     * STYLEABLE_e shares values with STYLEABLE_a at different positions. 0x7f030297 is at position
     * 3 here but at position 13 in STYLEABLE_a, and 0x7f0305ec is at 5 here but at 28 there. The
     * same constant therefore reads different values from the two arrays.
     */
    public static final int[] STYLEABLE_e = new int[]{0x7f03005a, 0x7f030061, 0x7f030119, 0x7f030297, 0x7f03054a, 0x7f0305ec};
    public static final int[] STYLEABLE_f = new int[]{0x7f030224, 0x7f0302c7};
    public static final int[] STYLEABLE_g = new int[]{0x010100f2, 0x7f0300a7, 0x7f0300aa, 0x7f03036a, 0x7f03036b, 0x7f030422, 0x7f0304dc, 0x7f0304f3};
    /**
     * STYLEABLE_h has exactly the same six values, in the same order, as STYLEABLE_F6. The two are
     * still separate array objects: == between them is false, and assigning an element of one
     * leaves the other unchanged.
     */
    public static final int[] STYLEABLE_h = new int[]{0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};
    public static final int[] STYLEABLE_i = new int[]{0x010100d0, 0x01010199};
    public static final int[] STYLEABLE_j = new int[]{0x01010199, 0x01010449, 0x0101044a, 0x0101044b};
    /**
     * 0x7f0301ff sits at position 3 here but at position 12 in STYLEABLE_a. A position that picks
     * it out of one array picks a different value out of the other. The same value also appears in
     * STYLEABLE_i0, STYLEABLE_G2, STYLEABLE_H2 and others, each at its own position.
     */
    public static final int[] STYLEABLE_k = new int[]{0x010100d4, 0x0101048f, 0x01010540, 0x7f0301ff, 0x7f030225, 0x7f03035f, 0x7f030360, 0x7f030361, 0x7f030538};
    public static final int[] STYLEABLE_u = new int[]{0x7f03052f, 0x7f030530, 0x7f030534, 0x7f030535};
    public static final int[] STYLEABLE_v = new int[]{0x7f030359, 0x7f03035a, 0x7f03035b};
    /**
     * STYLEABLE_z is a second empty array, separate from STYLEABLE_d. Both have length 0 and hold
     * equal (empty) contents, but they are distinct objects, so comparing them with == gives false
     * while Arrays.equals gives true.
     */
    public static final int[] STYLEABLE_z = new int[0];
    public static final int[] STYLEABLE_A = new int[]{0x01010119, 0x7f030522, 0x7f0305d9, 0x7f0305da};
    public static final int[] STYLEABLE_B = new int[]{0x01010142, 0x7f0305d3, 0x7f0305d4, 0x7f0305d5};
    public static final int[] STYLEABLE_C = new int[]{0x01010034, 0x0101016d, 0x0101016e, 0x0101016f, 0x01010170, 0x01010392, 0x01010393};
    public static final int[] STYLEABLE_D = new int[]{0x01010034, 0x7f030053, 0x7f030054, 0x7f030055, 0x7f030056, 0x7f030057, 0x7f0301e9, 0x7f0301ea, 0x7f0301eb, 0x7f0301ec, 0x7f0301ee, 0x7f0301ef, 0x7f0301f0, 0x7f0301f1, 0x7f030206, 0x7f030249, 0x7f030271, 0x7f03027b, 0x7f0302fb, 0x7f030363, 0x7f03057d, 0x7f0305b5};
    /**
     * STYLEABLE_E holds 127 entries, at positions 0 to 126, with values rising from 0x01010057 to
     * 0x7f030645. Every ID_ constant, the largest being 73, therefore falls within its bounds.
     * Fitting in bounds does not by itself mean a constant addresses the intended entry.
     */
    public static final int[] STYLEABLE_E = new int[]{0x01010057, 0x010100ae, 0x7f030003, 0x7f030004, 0x7f030005, 0x7f030006, 0x7f030007, 0x7f030008, 0x7f030009, 0x7f03000a, 0x7f03000b, 0x7f03000c, 0x7f03000d, 0x7f03000e, 0x7f03000f, 0x7f030011, 0x7f030012, 0x7f030013, 0x7f030014, 0x7f030015, 0x7f030016, 0x7f030017, 0x7f030018, 0x7f030019, 0x7f03001a, 0x7f03001b, 0x7f03001c, 0x7f03001d, 0x7f03001e, 0x7f03001f, 0x7f030020, 0x7f030021, 0x7f030022, 0x7f030023, 0x7f030029, 0x7f030031, 0x7f030032, 0x7f030033, 0x7f030034, 0x7f030051, 0x7f03008c, 0x7f03009f, 0x7f0300a0, 0x7f0300a1, 0x7f0300a2, 0x7f0300a3, 0x7f0300ac, 0x7f0300ad, 0x7f0300d9, 0x7f0300e4, 0x7f030126, 0x7f030127, 0x7f030128, 0x7f03012a, 0x7f03012b, 0x7f03012c, 0x7f03012d, 0x7f030146, 0x7f030148, 0x7f03015e, 0x7f030192, 0x7f0301cd, 0x7f0301d2, 0x7f0301d3, 0x7f0301dc, 0x7f0301e1, 0x7f0301f6, 0x7f0301f7, 0x7f0301fb, 0x7f0301fc, 0x7f0301fe, 0x7f0302a6, 0x7f0302b9, 0x7f030366, 0x7f030367, 0x7f030368, 0x7f030369, 0x7f03036c, 0x7f03036d, 0x7f03036e, 0x7f03036f, 0x7f030370, 0x7f030371, 0x7f030372, 0x7f030373, 0x7f030374, 0x7f030447, 0x7f030448, 0x7f030449, 0x7f03046c, 0x7f03046e, 0x7f030489, 0x7f03048b, 0x7f03048c, 0x7f03048d, 0x7f0304ac, 0x7f0304b8, 0x7f0304ba, 0x7f0304bb, 0x7f03050f, 0x7f030510, 0x7f030556, 0x7f030594, 0x7f030596, 0x7f030597, 0x7f030598, 0x7f03059a, 0x7f03059b, 0x7f03059c, 0x7f03059d, 0x7f0305a9, 0x7f0305aa, 0x7f0305f0, 0x7f0305f1, 0x7f0305f4, 0x7f0305f5, 0x7f03062d, 0x7f03063c, 0x7f03063d, 0x7f03063e, 0x7f03063f, 0x7f030640, 0x7f030641, 0x7f030642, 0x7f030643, 0x7f030644, 0x7f030645};
    public static final int[] STYLEABLE_F = new int[]{0x7f03004f, 0x7f03005b, 0x7f030065, 0x7f030066, 0x7f030067, 0x7f030068, 0x7f030069, 0x7f03006b, 0x7f03006c, 0x7f03006d, 0x7f03006e, 0x7f03006f, 0x7f030070, 0x7f030071, 0x7f030072, 0x7f030073, 0x7f030074, 0x7f030075, 0x7f0302a8, 0x7f0302a9, 0x7f0302fa, 0x7f0303d6, 0x7f0303db, 0x7f030430, 0x7f030432, 0x7f03062b, 0x7f03062c};
    public static final int[] STYLEABLE_h0 = new int[]{0x01010139, 0x7f03029c, 0x7f0302c1, 0x7f0302c6, 0x7f0303e6, 0x7f0304cf, 0x7f0304d2, 0x7f0305fd, 0x7f030600, 0x7f030607};
    public static final int[] STYLEABLE_i0 = new int[]{0x7f03002f, 0x7f030063, 0x7f0301ff, 0x7f030237, 0x7f030238, 0x7f030239, 0x7f03023a, 0x7f03023b, 0x7f03023c, 0x7f03023d, 0x7f0302a0, 0x7f0303e0, 0x7f030426, 0x7f03043f, 0x7f030441, 0x7f030442, 0x7f030497};
    public static final int[] STYLEABLE_j0 = new int[]{0x01010140, 0x7f030178, 0x7f0302d6, 0x7f0304c1, 0x7f0304c9};
    /**
     * The values 0x7f03039a to 0x7f030442 here match the first six entries of STYLEABLE_c3, but at
     * positions 14 to 19 instead of 0 to 5. STYLEABLE_c3 then places 0x7f030444 before 0x7f030446,
     * while this array goes straight to 0x7f030446. As a result, 0x7f030446 is at position 20 here
     * and at 7 in STYLEABLE_c3.
     */
    public static final int[] STYLEABLE_k0 = new int[]{0x0101011f, 0x01010120, 0x01010440, 0x7f030063, 0x7f03007d, 0x7f03007e, 0x7f03007f, 0x7f030080, 0x7f030081, 0x7f030083, 0x7f030084, 0x7f030085, 0x7f030086, 0x7f030285, 0x7f03039a, 0x7f03039b, 0x7f03039c, 0x7f03043f, 0x7f030441, 0x7f030442, 0x7f030446, 0x7f0304c1, 0x7f0304c9, 0x7f0304ce};
    public static final int[] STYLEABLE_I0 = new int[]{0x7f03003b};
    public static final int[] STYLEABLE_J0 = new int[]{0x7f030488, 0x7f0304cc};
    public static final int[] STYLEABLE_K0 = new int[]{0x0101013f, 0x01010140, 0x7f0300be, 0x7f0300bf, 0x7f0300c0, 0x7f0300c2, 0x7f0300c3, 0x7f0300c5, 0x7f030188, 0x7f030189, 0x7f03018b, 0x7f03018c, 0x7f03018e};
    public static final int[] STYLEABLE_M0 = new int[]{0x7f0300c7, 0x7f0300c8, 0x7f0300c9, 0x7f0300ca, 0x7f0300cb, 0x7f0300cc, 0x7f0300cd, 0x7f0300ce, 0x7f0300cf, 0x7f0300d0, 0x7f0300d1};
    public static final int[] STYLEABLE_O0 = new int[]{0x01010108, 0x7f0300d6, 0x7f0300d7, 0x7f0300d8};
    /**
     * STYLEABLE_P0 has 42 entries, at positions 0 to 41. The pair 0x7f0304c1, 0x7f0304c9 sits at
     * 37 and 38, the same pair that alone makes up STYLEABLE_T4.
     */
    public static final int[] STYLEABLE_P0 = new int[]{0x01010034, 0x01010095, 0x01010098, 0x010100ab, 0x0101011f, 0x0101014f, 0x010101e5, 0x7f0300dc, 0x7f0300dd, 0x7f0300e1, 0x7f0300e2, 0x7f0300e5, 0x7f0300e6, 0x7f0300e7, 0x7f0300e9, 0x7f0300ea, 0x7f0300eb, 0x7f0300ec, 0x7f0300ed, 0x7f0300ee, 0x7f0300ef, 0x7f0300f4, 0x7f0300f5, 0x7f0300f6, 0x7f0300f8, 0x7f030112, 0x7f030113, 0x7f030114, 0x7f030115, 0x7f030116, 0x7f030117, 0x7f030118, 0x7f030214, 0x7f03029d, 0x7f0302ac, 0x7f0302b1, 0x7f03049a, 0x7f0304c1, 0x7f0304c9, 0x7f0304d8, 0x7f0305ab, 0x7f0305ba};
    public static final int[] STYLEABLE_E1 = new int[]{0x7f0300db, 0x7f0300f0, 0x7f0300f1, 0x7f0300f2, 0x7f0304bc, 0x7f0304f4, 0x7f0304f6};
    public static final int[] STYLEABLE_M1 = new int[]{0x7f0302c2, 0x7f0302c4, 0x7f0302c5};
    public static final int[] STYLEABLE_N1 = new int[]{0x7f03010e, 0x7f030111};
    public static final int[] STYLEABLE_Q1 = new int[]{0x7f03010f, 0x7f0303c0, 0x7f0304bd};
    public static final int[] STYLEABLE_U1 = new int[]{0x7f03011d, 0x7f03011e, 0x7f03011f, 0x7f030190, 0x7f030227, 0x7f030228, 0x7f030229, 0x7f03022a, 0x7f03022b, 0x7f03022c, 0x7f03022d, 0x7f03022e, 0x7f030236, 0x7f03027d, 0x7f0303da, 0x7f0304a4, 0x7f0304a6, 0x7f030539, 0x7f0305dc, 0x7f0305de, 0x7f0305df, 0x7f0305e6, 0x7f0305ea, 0x7f0305ef};
    public static final int[] STYLEABLE_t2 = new int[]{0x7f03030b, 0x7f03030c};
    public static final int[] STYLEABLE_w2 = new int[]{0x010101a5, 0x0101031f, 0x01010647, 0x7f03003c, 0x7f0302f5};
    public static final int[] STYLEABLE_x2 = new int[]{0x01010107, 0x7f0300a4, 0x7f0300b1, 0x7f0300b2};
    /**
     * STYLEABLE_y2, STYLEABLE_z2, STYLEABLE_B2 and STYLEABLE_i3 share a long rising run of values
     * starting at 0x7f03030d. The runs do not line up exactly. For example, STYLEABLE_i3 passes
     * from 0x7f03032e straight to 0x7f030330, leaving out 0x7f03032f, which this array contains. A
     * position taken from one of these arrays is therefore not reliable in another.
     */
    public static final int[] STYLEABLE_y2 = new int[]{0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5, 0x010103b6, 0x010103fa, 0x01010440, 0x7f030041, 0x7f030044, 0x7f030078, 0x7f030079, 0x7f03007a, 0x7f0300d4, 0x7f03017d, 0x7f03017e, 0x7f0301e8, 0x7f03025d, 0x7f03025e, 0x7f03025f, 0x7f030260, 0x7f030261, 0x7f030262, 0x7f030263, 0x7f030264, 0x7f030265, 0x7f030266, 0x7f030267, 0x7f030268, 0x7f030269, 0x7f03026b, 0x7f03026c, 0x7f03026d, 0x7f03026e, 0x7f03026f, 0x7f030293, 0x7f03030d, 0x7f03030e, 0x7f03030f, 0x7f030310, 0x7f030311, 0x7f030312, 0x7f030313, 0x7f030314, 0x7f030315, 0x7f030316, 0x7f030317, 0x7f030318, 0x7f030319, 0x7f03031a, 0x7f03031b, 0x7f03031c, 0x7f03031d, 0x7f03031e, 0x7f03031f, 0x7f030320, 0x7f030321, 0x7f030322, 0x7f030323, 0x7f030324, 0x7f030325, 0x7f030326, 0x7f030327, 0x7f030328, 0x7f030329, 0x7f03032a, 0x7f03032b, 0x7f03032c, 0x7f03032d, 0x7f03032e, 0x7f03032f, 0x7f030330, 0x7f030331, 0x7f030332, 0x7f030333, 0x7f030334, 0x7f030335, 0x7f030336, 0x7f030337, 0x7f030338, 0x7f030339, 0x7f03033a, 0x7f03033c, 0x7f03033d, 0x7f030341, 0x7f030342, 0x7f030343, 0x7f030344, 0x7f030345, 0x7f030346, 0x7f030347, 0x7f03034b, 0x7f03035e, 0x7f03041c, 0x7f03041d, 0x7f030451, 0x7f03045e, 0x7f030465, 0x7f030483, 0x7f030484, 0x7f030485, 0x7f03060a, 0x7f03060c, 0x7f03060e, 0x7f030632};
    public static final int[] STYLEABLE_z2 = new int[]{0x010100c4, 0x010100d5, 0x010100d6, 0x010100d7, 0x010100d8, 0x010100d9, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f6, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x010103b3, 0x010103b4, 0x010103b5, 0x010103b6, 0x01010440, 0x0101053b, 0x0101053c, 0x7f030078, 0x7f030079, 0x7f03007a, 0x7f0300d4, 0x7f030102, 0x7f030103, 0x7f030104, 0x7f030105, 0x7f030106, 0x7f03017a, 0x7f03017d, 0x7f03017e, 0x7f03025d, 0x7f03025e, 0x7f03025f, 0x7f030260, 0x7f030261, 0x7f030262, 0x7f030263, 0x7f030264, 0x7f030265, 0x7f030266, 0x7f030267, 0x7f030268, 0x7f030269, 0x7f03026b, 0x7f03026c, 0x7f03026d, 0x7f03026e, 0x7f03026f, 0x7f030293, 0x7f030303, 0x7f03030d, 0x7f03030e, 0x7f03030f, 0x7f030310, 0x7f030311, 0x7f030312, 0x7f030313, 0x7f030314, 0x7f030315, 0x7f030316, 0x7f030317, 0x7f030318, 0x7f030319, 0x7f03031a, 0x7f03031b, 0x7f03031c, 0x7f03031d, 0x7f03031e, 0x7f03031f, 0x7f030320, 0x7f030321, 0x7f030322, 0x7f030323, 0x7f030324, 0x7f030325, 0x7f030326, 0x7f030327, 0x7f030328, 0x7f030329, 0x7f03032a, 0x7f03032b, 0x7f03032c, 0x7f03032d, 0x7f03032e, 0x7f03032f, 0x7f030330, 0x7f030331, 0x7f030332, 0x7f030333, 0x7f030334, 0x7f030335, 0x7f030336, 0x7f030337, 0x7f030338, 0x7f030339, 0x7f03033a, 0x7f03033c, 0x7f03033d, 0x7f030341, 0x7f030342, 0x7f030343, 0x7f030344, 0x7f030345, 0x7f030346, 0x7f030347, 0x7f03034b, 0x7f030357, 0x7f03035e};
    public static final int[] STYLEABLE_A2 = new int[]{0x7f030180, 0x7f030463};
    /**
     * STYLEABLE_B2 matches STYLEABLE_y2 for positions 0 to 12. It then inserts 0x010101b5 and
     * 0x010101b6 at 13 and 14. As a result, 0x0101031f sits at position 13 in STYLEABLE_y2 but at
     * 15 here. B2 also leaves out 0x7f03031f and 0x7f030336 from the shared run, which shifts
     * later entries further.
     */
    public static final int[] STYLEABLE_B2 = new int[]{0x010100c4, 0x010100d0, 0x010100dc, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x0101011f, 0x01010120, 0x0101013f, 0x01010140, 0x010101b5, 0x010101b6, 0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103b5, 0x010103b6, 0x010103fa, 0x01010440, 0x7f030041, 0x7f030044, 0x7f030078, 0x7f030079, 0x7f03007a, 0x7f0300d4, 0x7f030179, 0x7f03017d, 0x7f03017e, 0x7f0301cb, 0x7f0301e8, 0x7f03025d, 0x7f03025e, 0x7f03025f, 0x7f030260, 0x7f030261, 0x7f030262, 0x7f030263, 0x7f030264, 0x7f030265, 0x7f030266, 0x7f030267, 0x7f030268, 0x7f030269, 0x7f03026b, 0x7f03026c, 0x7f03026d, 0x7f03026e, 0x7f03026f, 0x7f030293, 0x7f03030d, 0x7f03030e, 0x7f03030f, 0x7f030310, 0x7f030311, 0x7f030312, 0x7f030313, 0x7f030314, 0x7f030315, 0x7f030316, 0x7f030317, 0x7f030318, 0x7f030319, 0x7f03031a, 0x7f03031b, 0x7f03031c, 0x7f03031d, 0x7f03031e, 0x7f030320, 0x7f030321, 0x7f030322, 0x7f030323, 0x7f030324, 0x7f030325, 0x7f030326, 0x7f030327, 0x7f030328, 0x7f030329, 0x7f03032a, 0x7f03032b, 0x7f03032c, 0x7f03032d, 0x7f03032e, 0x7f03032f, 0x7f030330, 0x7f030331, 0x7f030332, 0x7f030333, 0x7f030334, 0x7f030335, 0x7f030337, 0x7f030338, 0x7f030339, 0x7f03033a, 0x7f03033c, 0x7f03033d, 0x7f030341, 0x7f030342, 0x7f030343, 0x7f030344, 0x7f030345, 0x7f030346, 0x7f030347, 0x7f03034b, 0x7f03035e, 0x7f03041c, 0x7f03041d, 0x7f030451, 0x7f03045e, 0x7f030465, 0x7f030485, 0x7f03052d, 0x7f03060c, 0x7f03060e};
    public static final int[] STYLEABLE_C2 = new int[]{0x7f0302f4, 0x7f030537};
    public static final int[] STYLEABLE_D2 = new int[]{0x010100b3, 0x7f030307, 0x7f030308, 0x7f03030a, 0x7f03033b, 0x7f030349, 0x7f03034a};
    public static final int[] STYLEABLE_E2 = new int[]{0x7f03004e, 0x7f0301ad, 0x7f0301ae, 0x7f0301af, 0x7f0301b0, 0x7f0301b1, 0x7f0301b2, 0x7f0301b4, 0x7f0301b5, 0x7f0301b6, 0x7f0303e2};
    public static final int[] STYLEABLE_F2 = new int[]{0x7f03004c, 0x7f03004d, 0x7f030077, 0x7f030125, 0x7f0301ed, 0x7f030284, 0x7f03050e, 0x7f0305c0};
    /**
     * STYLEABLE_G2 holds only 0x7f0301ff, so position 0 here yields the value that STYLEABLE_H2
     * holds at position 1. That value sits at 3 in STYLEABLE_k and at 12 in STYLEABLE_a.
     */
    public static final int[] STYLEABLE_G2 = new int[]{0x7f0301ff};
    public static final int[] STYLEABLE_H2 = new int[]{0x7f03011c, 0x7f0301ff, 0x7f03022f, 0x7f030230, 0x7f03029d, 0x7f0304d8, 0x7f0304dd};
    public static final int[] STYLEABLE_I2 = new int[]{0x7f03007b, 0x7f03007c};
    public static final int[] STYLEABLE_L2 = new int[]{0x0101000e, 0x7f030063, 0x7f030064, 0x7f03008b, 0x7f0301ff, 0x7f030214, 0x7f03023e, 0x7f03023f, 0x7f03029d, 0x7f0302aa, 0x7f0303d8, 0x7f03047f, 0x7f03049a, 0x7f0304c1, 0x7f0304c9, 0x7f0304d8, 0x7f030621};
    public static final int[] STYLEABLE_M2 = new int[]{0x7f03007b};
    public static final int[] STYLEABLE_O2 = new int[]{0x7f0302e7, 0x7f030364};
    public static final int[] STYLEABLE_R2 = new int[]{0x7f030272, 0x7f030273, 0x7f030274, 0x7f030275, 0x7f030276, 0x7f030277, 0x7f030278, 0x7f030279};
    public static final int[] STYLEABLE_S2 = new int[]{0x01010532, 0x01010533, 0x0101053f, 0x0101056f, 0x01010570, 0x7f030270, 0x7f03027a, 0x7f03027b, 0x7f03027c, 0x7f030615};
    public static final int[] STYLEABLE_T2 = new int[]{0x01010109, 0x01010200, 0x7f03027f};
    /**
     * STYLEABLE_X2 and STYLEABLE_Y2 (next line) differ only by 0x010100d0, which sits in the
     * middle of X2. As a result, 0x010100d1 is at position 2 in X2 but at position 1 in Y2. ID_H
     * (1) reads 0x010100d0 from X2 and 0x010100d1 from Y2.
     */
    public static final int[] STYLEABLE_X2 = new int[]{0x01010003, 0x010100d0, 0x010100d1};
    public static final int[] STYLEABLE_Y2 = new int[]{0x01010003, 0x010100d1};
    public static final int[] STYLEABLE_Z2 = new int[]{0x0101019d, 0x0101019e, 0x010101a1, 0x010101a2, 0x010101a3, 0x010101a4, 0x01010201, 0x0101020b, 0x01010510, 0x01010511, 0x01010512, 0x01010513};
    public static final int[] STYLEABLE_a3 = new int[]{0x010101a5, 0x01010514};
    public static final int[] STYLEABLE_b3 = new int[]{0x7f03003e, 0x7f030088, 0x7f03009e, 0x7f030191, 0x7f0301a8, 0x7f0302ba, 0x7f0302bb, 0x7f0302bc, 0x7f0302bd, 0x7f03043d, 0x7f03049c, 0x7f03049d, 0x7f03049f, 0x7f030634};
    public static final int[] STYLEABLE_c3 = new int[]{0x7f03039a, 0x7f03039b, 0x7f03039c, 0x7f03043f, 0x7f030441, 0x7f030442, 0x7f030444, 0x7f030446};
    public static final int[] STYLEABLE_d3 = new int[]{0x0101031f, 0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f0301ac, 0x7f030283, 0x7f03041c, 0x7f03041e, 0x7f03060a, 0x7f03060c, 0x7f03060e};
    /**
     * STYLEABLE_e3 and STYLEABLE_g3 both have 21 entries and agree on positions 0 to 15. From
     * position 16 they diverge: e3 holds 0x7f030636 to 0x7f03063a, while g3 holds 0x7f030635 to
     * 0x7f030639. The value 0x7f030636 is therefore at 16 here but at 17 in g3.
     */
    public static final int[] STYLEABLE_e3 = new int[]{0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f0301ac, 0x7f030283, 0x7f03041c, 0x7f03041e, 0x7f03060c, 0x7f03060e, 0x7f030636, 0x7f030637, 0x7f030638, 0x7f030639, 0x7f03063a};
    public static final int[] STYLEABLE_f3 = new int[]{0x7f0301ac, 0x7f0301e8, 0x7f030283, 0x7f0302f2, 0x7f03041e, 0x7f030451, 0x7f030458, 0x7f030459, 0x7f03045a, 0x7f03045b, 0x7f0304f7, 0x7f03060c};
    public static final int[] STYLEABLE_g3 = new int[]{0x0101031f, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f0301ac, 0x7f030283, 0x7f03041c, 0x7f03041e, 0x7f03060c, 0x7f03060e, 0x7f030635, 0x7f030636, 0x7f030637, 0x7f030638, 0x7f030639};
    public static final int[] STYLEABLE_h3 = new int[]{0x7f030283, 0x7f03041e, 0x7f03041f, 0x7f030420, 0x7f030433, 0x7f030435, 0x7f030436, 0x7f030610, 0x7f030611, 0x7f030612, 0x7f03062f, 0x7f030630, 0x7f030631};
    public static final int[] STYLEABLE_i3 = new int[]{0x010100c4, 0x010100f4, 0x010100f5, 0x010100f7, 0x010100f8, 0x010100f9, 0x010100fa, 0x010103b5, 0x010103b6, 0x7f030078, 0x7f030079, 0x7f03007a, 0x7f0300d4, 0x7f03017d, 0x7f03017e, 0x7f030293, 0x7f03030d, 0x7f03030e, 0x7f03030f, 0x7f030310, 0x7f030311, 0x7f030312, 0x7f030313, 0x7f030314, 0x7f030315, 0x7f030316, 0x7f030317, 0x7f030318, 0x7f030319, 0x7f03031a, 0x7f03031b, 0x7f03031c, 0x7f03031d, 0x7f03031e, 0x7f03031f, 0x7f030320, 0x7f030321, 0x7f030322, 0x7f030323, 0x7f030324, 0x7f030325, 0x7f030326, 0x7f030327, 0x7f030328, 0x7f030329, 0x7f03032a, 0x7f03032b, 0x7f03032c, 0x7f03032d, 0x7f03032e, 0x7f030330, 0x7f030331, 0x7f030332, 0x7f030333, 0x7f030334, 0x7f030335, 0x7f030336, 0x7f030337, 0x7f030338, 0x7f030339, 0x7f03033a, 0x7f03033c, 0x7f03033d, 0x7f030341, 0x7f030342, 0x7f030343, 0x7f030344, 0x7f030345, 0x7f030346, 0x7f030347, 0x7f03034b, 0x7f03035e, 0x7f0303d7, 0x7f0303dd, 0x7f0303e5, 0x7f0303e9};
    public static final int[] STYLEABLE_j3 = new int[]{0x010100af, 0x010100c4, 0x01010126, 0x01010127, 0x01010128, 0x7f0301d7, 0x7f0301df, 0x7f0303de, 0x7f0304d6};
    public static final int[] STYLEABLE_k3 = new int[]{0x010100b3, 0x010100f4, 0x010100f5, 0x01010181};
    public static final int[] STYLEABLE_l3 = new int[]{0x7f0302be, 0x7f0302c3, 0x7f030606};
    public static final int[] STYLEABLE_m3 = new int[]{0x010102ac, 0x010102ad};
    public static final int[] STYLEABLE_n3 = new int[]{0x7f03005c, 0x7f03005d, 0x7f03005e, 0x7f03005f, 0x7f030063};
    public static final int[] STYLEABLE_o3 = new int[]{0x7f0303a4, 0x7f0303a5, 0x7f0303a6, 0x7f0303a7, 0x7f0303a8, 0x7f0303a9};
    public static final int[] STYLEABLE_p3 = new int[]{0x01010220, 0x0101048c, 0x7f0301f5, 0x7f0304ed, 0x7f0304ee, 0x7f0304ef, 0x7f0304f0};
    public static final int[] STYLEABLE_x3 = new int[]{0x010100d4, 0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x010101e5, 0x7f030063, 0x7f030064, 0x7f03019a, 0x7f0301ff, 0x7f0302ab, 0x7f0302ad, 0x7f0302ae, 0x7f0302af, 0x7f0302b2, 0x7f0302b3, 0x7f03049a, 0x7f0304c1, 0x7f0304c9, 0x7f03053c, 0x7f03053d, 0x7f0305ee};
    public static final int[] STYLEABLE_S3 = new int[]{0x0101000e, 0x7f0300da, 0x7f0304bc, 0x7f0304f6};
    public static final int[] STYLEABLE_X3 = new int[]{0x0101020d, 0x7f030063, 0x7f0301ba, 0x7f0301bb, 0x7f0301bc, 0x7f0301bd, 0x7f03042d, 0x7f03048a, 0x7f03064b, 0x7f03064c, 0x7f03064d};
    public static final int[] STYLEABLE_h4 = new int[]{0x010101b7, 0x010101b8, 0x010101b9, 0x010101ba, 0x7f0302d4, 0x7f0302e0, 0x7f0302e1, 0x7f0302e8, 0x7f0302e9, 0x7f0302ee};
    public static final int[] STYLEABLE_s4 = new int[]{0x010101e5, 0x7f0300c1, 0x7f0300dc, 0x7f0300de, 0x7f0300df, 0x7f0300e0, 0x7f0300e1, 0x7f03049a, 0x7f0304c1, 0x7f0304c9, 0x7f030531, 0x7f03053c, 0x7f03053d};
    public static final int[] STYLEABLE_D4 = new int[]{0x01010107, 0x7f0300a4, 0x7f0300a6, 0x7f0300a8, 0x7f0300a9, 0x7f0300b1, 0x7f0300d2, 0x7f0300e3, 0x7f030219, 0x7f030220, 0x7f030623};
    public static final int[] STYLEABLE_O4 = new int[]{0x7f030532, 0x7f030533};
    public static final int[] STYLEABLE_P4 = new int[]{0x7f0301d8, 0x7f0301dd, 0x7f0301de, 0x7f0301e0, 0x7f0302fc};
    public static final int[] STYLEABLE_Q4 = new int[]{0x7f0300b1, 0x7f030623};
    /**
     * STYLEABLE_T4 holds the pair 0x7f0304c1, 0x7f0304c9 at positions 0 and 1. The same pair
     * recurs inside many arrays here: at 3 and 4 in STYLEABLE_j0, and at 37 and 38 in
     * STYLEABLE_P0. Position 0 reads 0x7f0304c1 from this array but 0x01010140 from STYLEABLE_j0.
     */
    public static final int[] STYLEABLE_T4 = new int[]{0x7f0304c1, 0x7f0304c9};
    public static final int[] STYLEABLE_W4 = new int[]{0x7f0305c4, 0x7f0305c5, 0x7f0305c6, 0x7f0305c7, 0x7f030601, 0x7f030602, 0x7f030603};
    public static final int[] STYLEABLE_X4 = new int[]{0x010104b6, 0x0101057f, 0x7f030363};
    /**
     * STYLEABLE_b5 matches STYLEABLE_X4 at positions 1 and 2 and differs only at position 0, where
     * it holds 0x01010034 instead of 0x010104b6. Both have three entries, so positions 0 to 2 are
     * valid in each.
     */
    public static final int[] STYLEABLE_b5 = new int[]{0x01010034, 0x0101057f, 0x7f030363};
    public static final int[] STYLEABLE_f5 = new int[]{0x7f030063, 0x7f030110, 0x7f0302f3};
    public static final int[] STYLEABLE_g5 = new int[]{0x7f030378, 0x7f03037a, 0x7f030426, 0x7f030546, 0x7f0305dd};
    public static final int[] STYLEABLE_m5 = new int[]{0x0101000e, 0x010100d0, 0x01010194, 0x010101de, 0x010101df, 0x010101e0};
    public static final int[] STYLEABLE_n5 = new int[]{0x01010002, 0x0101000e, 0x010100d0, 0x01010106, 0x01010194, 0x010101de, 0x010101df, 0x010101e1, 0x010101e2, 0x010101e3, 0x010101e4, 0x010101e5, 0x0101026f, 0x7f030010, 0x7f030024, 0x7f030026, 0x7f03003d, 0x7f030181, 0x7f0302b2, 0x7f0302b3, 0x7f030431, 0x7f0304d0, 0x7f0305f7};
    public static final int[] STYLEABLE_o5 = new int[]{0x010100ae, 0x0101012c, 0x0101012d, 0x0101012e, 0x0101012f, 0x01010130, 0x01010131, 0x7f03047e, 0x7f03053e};
    public static final int[] STYLEABLE_p5 = new int[]{0x7f0303ee, 0x7f0303ef, 0x7f0303f0, 0x7f0303f1, 0x7f0303f2, 0x7f0303f3};
    public static final int[] STYLEABLE_q5 = new int[]{0x7f030041, 0x7f030044, 0x7f0301e8, 0x7f03041b, 0x7f03041d, 0x7f030451, 0x7f030483, 0x7f030484, 0x7f030485, 0x7f03060c};
    public static final int[] STYLEABLE_r5 = new int[]{0x7f030434, 0x7f030437};
    public static final int[] STYLEABLE_s5 = new int[]{0x7f030049, 0x7f0301a9, 0x7f030303, 0x7f0303f4, 0x7f03041c, 0x7f0304d9};
    public static final int[] STYLEABLE_t5 = new int[]{0x7f0301be, 0x7f030304};
    public static final int[] STYLEABLE_u5 = new int[]{0x7f03057a, 0x7f03057b, 0x7f03057c};
    public static final int[] STYLEABLE_v5 = new int[]{0x01010155, 0x01010159, 0x010101a5, 0x7f030399, 0x7f0304c1};
    public static final int[] STYLEABLE_w5 = new int[]{0x7f030027, 0x7f030063, 0x7f0301ff, 0x7f0302d2, 0x7f0302d3, 0x7f0302d8, 0x7f0302d9, 0x7f0302dd, 0x7f0302de, 0x7f0302df, 0x7f0302eb, 0x7f0302ec, 0x7f0302ed, 0x7f0302ee, 0x7f0302f9, 0x7f0303df};
    public static final int[] STYLEABLE_x5 = new int[]{0x7f030296, 0x7f0302db, 0x7f0303e1, 0x7f03043f, 0x7f030444, 0x7f030446, 0x7f0304c1, 0x7f0304c9};
    public static final int[] STYLEABLE_y5 = new int[]{0x010100b3, 0x010100d4, 0x010100dd, 0x0101011f, 0x7f03008e, 0x7f0301dd, 0x7f0301de, 0x7f0301f3, 0x7f0301ff, 0x7f030296, 0x7f0302d3, 0x7f0302d5, 0x7f0302d7, 0x7f0302d8, 0x7f0302d9, 0x7f0302da, 0x7f0302df, 0x7f0302e0, 0x7f0302e1, 0x7f0302e2, 0x7f0302e3, 0x7f0302e4, 0x7f0302e5, 0x7f0302e6, 0x7f0302ea, 0x7f0302ec, 0x7f0302ee, 0x7f0302ef, 0x7f0303df, 0x7f0304c1, 0x7f0304c9, 0x7f03053f, 0x7f030540, 0x7f030541, 0x7f030542, 0x7f0305f8};
    public static final int[] STYLEABLE_z5 = new int[]{0x7f03010d, 0x7f030578};
    public static final int[] STYLEABLE_A5 = new int[]{0x7f030050, 0x7f0301e3, 0x7f0301e6, 0x7f0301e7, 0x7f030362, 0x7f0303d3, 0x7f0303dc, 0x7f030421, 0x7f03042b, 0x7f030439, 0x7f03049b, 0x7f03051d, 0x7f03051e, 0x7f03051f, 0x7f030520, 0x7f030521, 0x7f0305f9, 0x7f0305fa, 0x7f0305fb};
    public static final int[] STYLEABLE_B5 = new int[]{0x01010176, 0x010102c9, 0x7f03043c};
    public static final int[] STYLEABLE_C5 = new int[]{0x7f03052e};
    public static final int[] STYLEABLE_D5 = new int[]{0x010100dc, 0x0101031f, 0x7f03032f, 0x7f03041c, 0x7f030632};
    /**
     * STYLEABLE_E5 holds only 0x7f0303c0, the value that STYLEABLE_Q1 keeps at position 1. A
     * lookup of that value needs position 0 here but position 1 there.
     */
    public static final int[] STYLEABLE_E5 = new int[]{0x7f0303c0};
    public static final int[] STYLEABLE_G5 = new int[]{0x7f0303e7, 0x7f03062a};
    public static final int[] STYLEABLE_H5 = new int[]{0x7f03043e, 0x7f030445};
    public static final int[] STYLEABLE_I5 = new int[]{0x010100c4, 0x010100eb, 0x010100f1, 0x7f030240, 0x7f030241, 0x7f030242, 0x7f030243, 0x7f030244, 0x7f030305, 0x7f030499, 0x7f0304fd, 0x7f030523};
    public static final int[] STYLEABLE_K5 = new int[]{0x7f0302cb};
    public static final int[] STYLEABLE_L5 = new int[]{0x7f030082};
    public static final int[] STYLEABLE_N5 = new int[]{0x01010034, 0x0101014f, 0x01010150, 0x7f030063, 0x7f0301c2, 0x7f0301c5, 0x7f0301ff, 0x7f03027e, 0x7f03029e, 0x7f030426, 0x7f03053c, 0x7f03053d, 0x7f0305db};
    public static final int[] STYLEABLE_O5 = new int[]{0x01010034, 0x010100da, 0x0101011f, 0x0101014f, 0x01010150, 0x01010220, 0x01010264, 0x7f030042, 0x7f030043, 0x7f030052, 0x7f030059, 0x7f030063, 0x7f030112, 0x7f030174, 0x7f0301c4, 0x7f030286, 0x7f030296, 0x7f03029e, 0x7f0302b4, 0x7f030302, 0x7f030486, 0x7f030487, 0x7f0304a8, 0x7f0304a9, 0x7f0304ab, 0x7f030543, 0x7f03054e, 0x7f030622, 0x7f030633};
    public static final int[] STYLEABLE_P5 = new int[]{0x7f030195, 0x7f030196, 0x7f030197, 0x7f030198, 0x7f030199, 0x7f03019b, 0x7f03019c, 0x7f03019d, 0x7f03019e, 0x7f03019f};
    public static final int[] STYLEABLE_a6 = new int[]{0x7f030188, 0x7f030189, 0x7f03018a, 0x7f03018b, 0x7f03018c, 0x7f03018d, 0x7f03018e, 0x7f0304c1, 0x7f0304c9, 0x7f03053c, 0x7f03053d};
    public static final int[] STYLEABLE_k6 = new int[]{0x0101011f, 0x01010120, 0x01010440, 0x7f030063, 0x7f03007d, 0x7f030194, 0x7f0304c1, 0x7f0304c9};
    public static final int[] STYLEABLE_q6 = new int[]{0x0101000e, 0x01010024, 0x01010146, 0x010102de, 0x010102df, 0x7f030294, 0x7f030295, 0x7f0302f7, 0x7f0302f8, 0x7f0303e8, 0x7f0305c1, 0x7f0305c2, 0x7f0305c3, 0x7f0305c8, 0x7f0305c9, 0x7f0305ca, 0x7f0305ce, 0x7f0305cf, 0x7f0305d0, 0x7f0305d1, 0x7f0305d2, 0x7f0305d6, 0x7f0305d7, 0x7f0305d8, 0x7f0305fd, 0x7f0305fe, 0x7f0305ff, 0x7f030604, 0x7f030605, 0x7f030606};
    public static final int[] STYLEABLE_r6 = new int[]{0x7f0304f9, 0x7f0304fa, 0x7f0304fb};
    public static final int[] STYLEABLE_s6 = new int[]{0x0101011f, 0x7f030025, 0x7f030046, 0x7f030060, 0x7f030063, 0x7f030064, 0x7f0301ff, 0x7f0303d4, 0x7f0304c1, 0x7f0304c9};
    public static final int[] STYLEABLE_D6 = new int[]{0x010100b2, 0x01010176, 0x0101017b, 0x01010262, 0x7f03046d};
    public static final int[] STYLEABLE_E6 = new int[]{0x010100d0, 0x7f03017f};
    public static final int[] STYLEABLE_F6 = new int[]{0x0101011c, 0x01010194, 0x01010195, 0x01010196, 0x0101030c, 0x0101030d};
    public static final int[] STYLEABLE_G6 = new int[]{0x01010199};
    public static final int[] STYLEABLE_H6 = new int[]{0x7f0301c6};
    public static final int[] STYLEABLE_I6 = new int[]{0x01010124, 0x01010125, 0x01010142, 0x7f0304db, 0x7f03051c, 0x7f030552, 0x7f030553, 0x7f030557, 0x7f0305cb, 0x7f0305cc, 0x7f0305cd, 0x7f0305fc, 0x7f030608, 0x7f030609};
    /**
     * STYLEABLE_J6 holds only 0x7f030623. The same value is the second entry (position 1) of
     * STYLEABLE_Q4 and the eleventh (position 10) of STYLEABLE_D4.
     */
    public static final int[] STYLEABLE_J6 = new int[]{0x7f030623};
    public static final int[] STYLEABLE_K6 = new int[]{0x01010002, 0x010100f2, 0x0101014f};
    public static final int[] STYLEABLE_O6 = new int[]{0x7f03055a, 0x7f03055b, 0x7f03055c, 0x7f03055d, 0x7f03055e, 0x7f03055f, 0x7f030560, 0x7f030561, 0x7f030562, 0x7f030563, 0x7f030564, 0x7f030565, 0x7f030566, 0x7f030567, 0x7f030568, 0x7f030569, 0x7f03056a, 0x7f03056b, 0x7f03056c, 0x7f03056d, 0x7f03056e, 0x7f03056f, 0x7f030571, 0x7f030572, 0x7f030574, 0x7f030575, 0x7f030576};
    public static final int[] STYLEABLE_q7 = new int[]{0x01010095, 0x01010096, 0x01010097, 0x01010098, 0x0101009a, 0x0101009b, 0x01010161, 0x01010162, 0x01010163, 0x01010164, 0x010103ac, 0x01010585, 0x7f030271, 0x7f03027b, 0x7f03057d, 0x7f0305b5};
    public static final int[] STYLEABLE_E7 = new int[]{0x7f0305b0};
    /**
     * STYLEABLE_G7 has 74 entries, at positions 0 to 73. The largest ID_ value, ID_a9 at 73, is
     * its last valid position, and 74 or more would throw. The pair 0x7f0304c1, 0x7f0304c9 sits at
     * positions 62 and 63 here.
     */
    public static final int[] STYLEABLE_G7 = new int[]{0x0101000e, 0x0101009a, 0x0101011f, 0x0101013f, 0x01010150, 0x01010157, 0x0101015a, 0x7f030093, 0x7f030094, 0x7f030095, 0x7f030096, 0x7f030097, 0x7f030098, 0x7f030099, 0x7f03009a, 0x7f03009b, 0x7f03009c, 0x7f03009d, 0x7f0301a2, 0x7f0301a3, 0x7f0301a4, 0x7f0301a5, 0x7f0301a6, 0x7f0301a7, 0x7f0301aa, 0x7f0301ab, 0x7f03020a, 0x7f03020b, 0x7f03020c, 0x7f03020d, 0x7f03020e, 0x7f03020f, 0x7f030210, 0x7f030211, 0x7f03021a, 0x7f03021b, 0x7f03021c, 0x7f03021d, 0x7f03021e, 0x7f03021f, 0x7f030221, 0x7f030222, 0x7f030226, 0x7f030298, 0x7f030299, 0x7f03029a, 0x7f03029b, 0x7f0302a1, 0x7f0302a2, 0x7f0302a4, 0x7f0302a5, 0x7f03044c, 0x7f03044d, 0x7f03044e, 0x7f03044f, 0x7f030450, 0x7f030460, 0x7f030461, 0x7f030462, 0x7f03047b, 0x7f03047c, 0x7f03047d, 0x7f0304c1, 0x7f0304c9, 0x7f030526, 0x7f030527, 0x7f030528, 0x7f030529, 0x7f03052a, 0x7f03052b, 0x7f03052c, 0x7f03054b, 0x7f03054c, 0x7f03054d};
    public static final int[] STYLEABLE_b9 = new int[]{0x01010034, 0x7f030212, 0x7f030213};
    /**
     * The six rising values 0x7f030182 to 0x7f030187 occupy positions 5 to 10 here but positions 3
     * to 8 in STYLEABLE_a. Two leading entries (0x010100af and 0x01010140) and 0x7f0300a5,
     * 0x7f03011a, 0x7f03011b come before them in this array, which pushes every later entry along.
     */
    public static final int[] STYLEABLE_f9 = new int[]{0x010100af, 0x01010140, 0x7f0300a5, 0x7f03011a, 0x7f03011b, 0x7f030182, 0x7f030183, 0x7f030184, 0x7f030185, 0x7f030186, 0x7f030187, 0x7f030377, 0x7f030379, 0x7f0303d5, 0x7f0303df, 0x7f030424, 0x7f030425, 0x7f03046d, 0x7f030545, 0x7f030548, 0x7f030549, 0x7f0305dc, 0x7f0305e0, 0x7f0305e1, 0x7f0305e2, 0x7f0305e3, 0x7f0305e4, 0x7f0305e5, 0x7f0305e8, 0x7f0305e9};
    public static final int[] STYLEABLE_g9 = new int[]{0x01010034, 0x01010098, 0x010100d5, 0x010100f6, 0x0101013f, 0x01010140, 0x0101014f, 0x7f030063, 0x7f0304d7};
    /**
     * STYLEABLE_h9 lines up with STYLEABLE_d3 shifted by one. d3 opens with 0x0101031f and then
     * holds h9's first eleven values, 0x01010320 through 0x01010440, at positions 1 to 11. For
     * example, 0x010103fa is at position 9 here and at 10 in d3.
     */
    public static final int[] STYLEABLE_h9 = new int[]{0x01010320, 0x01010321, 0x01010322, 0x01010323, 0x01010324, 0x01010325, 0x01010326, 0x01010327, 0x01010328, 0x010103fa, 0x01010440, 0x7f03060a};
    public static final int[] STYLEABLE_i9 = new int[]{0x010100d0, 0x7f030058, 0x7f03017b, 0x7f03017c, 0x7f0301f9, 0x7f030304, 0x7f030419, 0x7f030451, 0x7f030524, 0x7f03060b, 0x7f03060d};
    public static final int[] STYLEABLE_j9 = new int[]{0x7f03017f, 0x7f030493, 0x7f030494, 0x7f030495, 0x7f030496};
    public static final int[] STYLEABLE_k9 = new int[]{0x01010000, 0x010100da, 0x7f030440, 0x7f030443, 0x7f0305bf};
    public static final int[] STYLEABLE_l9 = new int[]{0x010100d4, 0x7f030063, 0x7f030064};
    /**
     * STYLEABLE_m9 holds only 0x010100c4. The same value is at position 0 of STYLEABLE_y2,
     * STYLEABLE_z2, STYLEABLE_B2 and STYLEABLE_i3, and at position 1 of STYLEABLE_j3. Only 0 is a
     * valid position in this array.
     */
    public static final int[] STYLEABLE_m9 = new int[]{0x010100c4};
    /**
     * STYLEABLE_n9 has three entries, with 0x010100d0 at position 0. That value also opens
     * STYLEABLE_i, STYLEABLE_E6 and STYLEABLE_i9, but sits at position 1 in STYLEABLE_X2 and
     * STYLEABLE_m5. A position valid here, 0 to 2, is therefore not evidence of the same value
     * elsewhere.
     */
    public static final int[] STYLEABLE_n9 = new int[]{0x010100d0, 0x010100f2, 0x010100f3};
}
