// Stand-in for the Linphone SIP engine: listeners of the core.
package org.linphone.core;

public interface LinphoneCoreListener {
	interface LinphoneCallStateListener extends LinphoneCoreListener {
		void callState(LinphoneCore lc, LinphoneCall call, LinphoneCall.State state, String message);
	}
}
