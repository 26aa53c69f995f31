/*
 * Stand-in for React Native's native bridge under Robolectric: the real Arguments makes maps and
 * arrays backed by the bridge's native library, which the JVM lacks, so this one gives the
 * bridge's Java-only maps and arrays instead. Only the members that the app's modules call.
 */
package com.facebook.react.bridge;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }
}
