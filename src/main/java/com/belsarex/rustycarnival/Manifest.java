/*
 * Holds the permission name as a nested string constant.
 */
package com.belsarex.rustycarnival;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE="com.belsarex.rustycarnival.permission.C2D_MESSAGE";
    }
}
