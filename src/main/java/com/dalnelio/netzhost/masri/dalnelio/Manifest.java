/*
 * Holds this app's custom C2D_MESSAGE permission name as a string constant.
 */
package com.dalnelio.netzhost.masri.dalnelio;

public final class Manifest {
    public final static class permission {
        public static final String C2D_MESSAGE = "com.dalnelio.netzhost.masri.dalnelio.permission.C2D_MESSAGE";
    }
}
