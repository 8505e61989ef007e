// Stand-in for Linphone's manager: holds the SIP core while LinphoneService runs.
package org.linphone;

import org.linphone.core.LinphoneCore;

public class LinphoneManager {
	private static LinphoneCore lc;

	static void createAndStart() {
		lc = new LinphoneCore();
	}

	static void destroy() {
		lc = null;
	}

	public static LinphoneCore getLcIfManagerNotDestroyedOrNull() {
		return lc;
	}
}
