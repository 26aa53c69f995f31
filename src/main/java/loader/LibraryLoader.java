package loader;

import android.content.Context;

/**
 * Loads the app's native libraries by name.
 */
public final class LibraryLoader {
	private LibraryLoader() {
	}

	public static void loadLibrary(Context context, String name) {
		System.loadLibrary(name);
	}
}
