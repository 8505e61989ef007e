/*
 * UpgradeMgr posts these to the main looper; totalLength is -1 when the server gives no size.
 */
package com.lanrerix.client.component.upgrade;

/**
 * Download progress and result, called on the main thread.
 */
public interface IUpgradeListener {
	/**
	 * The download finished; filePath is the saved file.
	 */
	void onResult(String filePath, boolean success);

	void onProcess(long curLength, long totalLength);

	void onError(int errCode, Throwable cause);
}
