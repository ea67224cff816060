/*
 * Exposes this package's C2D_MESSAGE permission name as a string constant.
 */
package com.weldazo.bitcoinminerpool;

public final class Manifest {

    public static final class permission {

        public final static String C2D_MESSAGE = "com.weldazo.bitcoinminerpool.permission.C2D_MESSAGE";
    }
}
