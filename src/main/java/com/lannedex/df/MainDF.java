/*
 * Declares fifteen static native methods, sss0 through sss14, each returning a String from the
 * df-jni library, which the static initializer loads before any of them can run.
 */
package com.lannedex.df;

public class MainDF {
    // Loads the native library that implements the methods below
    static {
        // If the library is not found, loadLibrary throws UnsatisfiedLinkError and the class stays
        // unusable.
        System.loadLibrary("df-jni");
    }

    public static native String sss0();
    public static native String sss1();
    public static native String sss2();
    public static native String sss3();
    public static native String sss4();
    public static native String sss5();
    public static native String sss6();
    public static native String sss7();
    public static native String sss8();
    public static native String sss9();
    public static native String sss10();
    public static native String sss11();
    public static native String sss12();
    public static native String sss13();
    public static native String sss14();

}
