/*
 * Declares native entry points that size a decompressor, then expand byte input into a short
 * array, with an int array slot for the output length.
 */
package com.cynenix.mirhythm.algthm;

public class ShortDecompress {

	public static native void decompressInit(short inPutSize,short outPutSize);
	
	public static native boolean decompressShortArray(byte[] in, int inLen, short[] out,  int[] outLen);
	
	public static native int getMinuteHeader();
	
}
