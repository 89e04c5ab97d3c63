/*
 * Source-retained annotation whose constants V_1 to V_41 name schema version numbers, each V_n
 * equal to n. The constants are compile-time ints, so they are inlined where used even though the
 * annotation itself is not kept in class files.
 */
package com.elvavik.library.core.database;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface DatabaseVersions {
    int V_1 = 1;
    int V_2 = 2;
    int V_3 = 3;
    int V_4 = 4;
    int V_5 = 5;
    int V_6 = 6;
    int V_7 = 7;
    int V_8 = 8;
    int V_9 = 9;
    int V_10 = 10;
    int V_11 = 11;
    int V_12 = 12;
    int V_13 = 13;
    int V_14 = 14;
    int V_15 = 15;
    int V_16 = 16;
    int V_17 = 17;
    int V_18 = 18;
    int V_19 = 19;
    int V_20 = 20;
    int V_21 = 21;
    int V_22 = 22;
    int V_23 = 23;
    int V_24 = 24;
    int V_25 = 25;
    int V_26 = 26;
    int V_27 = 27;
    int V_28 = 28;
    int V_29 = 29;
    int V_30 = 30;
    int V_31 = 31;
    int V_32 = 32;
    int V_33 = 33;
    int V_34 = 34;
    int V_35 = 35;
    int V_36 = 36;
    int V_37 = 37;
    int V_38 = 38;
    int V_39 = 39;
    int V_40 = 40;
    int V_41 = 41;
}
