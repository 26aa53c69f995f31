package io.seon.androidsdk.service;

import android.content.Context;

import loader.LibraryLoader;

abstract class NativeDetector {
	private static boolean loaded;

	// Loads the "natdet" native library once per process.
	static void loadLibrary(Context context) {
		if (!loaded) {
			LibraryLoader.loadLibrary(context, "natdet");
			// Set only after loading succeeds, so a thrown failure gets retried.
			loaded = true;
		}
	}

	/**
	 * Requires loadLibrary to have run first.
	 */
	static native String getLDPreloadString();
}
