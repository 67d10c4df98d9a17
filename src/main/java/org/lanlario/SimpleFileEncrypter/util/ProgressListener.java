/*
 * Callback through which code reports progress as a single int.
 */
package org.lanlario.SimpleFileEncrypter.util;

public interface ProgressListener
{
	public void onProgress(int progress);
}
