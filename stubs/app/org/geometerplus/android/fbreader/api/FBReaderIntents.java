// Stand-in for the reader SDK's FBReaderIntents: only the package constant that the app sets at start.
package org.geometerplus.android.fbreader.api;

public class FBReaderIntents {
    public static String DEFAULT_PACKAGE;
}
