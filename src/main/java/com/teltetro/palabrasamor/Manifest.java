/*
 * Holds the C2D_MESSAGE permission name as a constant for code.
 */
package com.teltetro.palabrasamor;

public final class Manifest {
    public static final class permission {
        public static final java.lang.String C2D_MESSAGE="com.teltetro.palabrasamor.permission.C2D_MESSAGE";
    }
}
