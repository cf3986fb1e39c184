/*
 * Loads a native library when the class is first initialized and declares native methods
 * implemented in it. The static block runs once, on the first use of Main, such as reading appKey
 * or calling any of its methods. If loading fails, System.loadLibrary throws UnsatisfiedLinkError,
 * the class fails to initialize, and any later use throws NoClassDefFoundError. Calling a native
 * static method triggers initialization first, so each native call finds the library already
 * loaded. EditProfileActivity calls one of these methods to build its baseUrl.
 */
package com.BrivaNor.chat;

import app.strings.StringDecryptor;

public class Main {
    /**
     * Assigned in the static block from a native method right after the library loads; code
     * reading it always sees the value set during initialization unless someone reassigns this
     * public, non-final field.
     */
    public static String appKey;

    static {
        // The library name comes from StringDecryptor, so that class must be usable while Main
        // initializes; this line has to stay before the native call below, since calling a native
        // method whose library is not loaded throws UnsatisfiedLinkError.
        System.loadLibrary(StringDecryptor.decrypt(-2438473695342869003L));
        appKey = vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();
    }

    /**
     * Takes an int and returns an int; its behavior lives entirely in the native library.
     */
    public static native int port(int port);

    public static native int vv();

    /**
     * Every declaration from here on takes no arguments and returns String. Under JNI each binds
     * to a native symbol derived from the package, class and method name unless the library
     * registers it explicitly, so renaming a method or moving the class breaks the link at call
     * time.
     */
    public static native String vvvvv1();

    public static native String vvvvvv1();

    public static native String vvvvvvv1();

    public static native String vvvvvvvv1();

    public static native String vvvvvvvvv1();

    public static native String vvvvvvvvvvv1();

    public static native String vvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvv1();

    /**
     * Names here differ only in the count of v and a trailing 1, so calling a neighboring method
     * by mistake still compiles and fails only in its result.
     */
    public static native String vvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();

    /**
     * Like every method above, this only resolves after the static block has loaded the library;
     * adding a declaration here needs a matching native implementation or the call throws
     * UnsatisfiedLinkError.
     */
    public static native String vvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvvv1();
}
