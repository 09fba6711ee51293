package com.lannedex.ds;

public class MainDS {
    // Loads the native library that implements the methods below
    static {
        // Runs once on first use; a load failure fails class initialisation.
        System.loadLibrary("ds-jni");
    }

    public static native String sss0();
    public static native String sss1();
    public static native String sss2();

}
