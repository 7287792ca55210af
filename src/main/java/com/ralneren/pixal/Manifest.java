/*
 * Holds the app's custom permission name as one string constant.
 */
package com.ralneren.pixal;

public final class Manifest {

    public static final class permission {
        public static final String C2D_MESSAGE = "com.ralneren.pixal.permission.C2D_MESSAGE";
    }

}
