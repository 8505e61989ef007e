// Stand-in for the Linphone SIP engine: no audio or network; calls move through their states on the main thread.
package org.linphone.core;

import android.os.Handler;
import android.os.Looper;

import org.linphone.LinphonePreferences;

import java.util.ArrayList;
import java.util.List;

public class LinphoneCore {
	/** Saved accounts, by LinphonePreferences. */
	public final List<LinphonePreferences.AccountBuilder> accounts = new ArrayList<LinphonePreferences.AccountBuilder>();
	private final List<LinphoneCoreListener> listeners = new ArrayList<LinphoneCoreListener>();
	private final Handler handler = new Handler(Looper.getMainLooper());

	public void addListener(LinphoneCoreListener listener) {
		listeners.add(listener);
	}

	public void removeListener(LinphoneCoreListener listener) {
		listeners.remove(listener);
	}

	/** Places a call through the saved account; it gets through and runs until terminateCall. */
	public LinphoneCall invite(String to) throws LinphoneCoreException {
		if (accounts.isEmpty()) {
			throw new LinphoneCoreException("No account to call " + to + " through");
		}
		// Every call reaches StreamsRunning; no Error or incoming call state is ever produced, and
		// the address in to is not parsed or dialled.
		LinphoneCall call = new LinphoneCall();
		move(call, LinphoneCall.State.OutgoingInit, "Starting outgoing call");
		move(call, LinphoneCall.State.OutgoingProgress, "Outgoing call in progress");
		move(call, LinphoneCall.State.OutgoingRinging, "Remote ringing");
		move(call, LinphoneCall.State.Connected, "Connected");
		move(call, LinphoneCall.State.StreamsRunning, "Streams running");
		return call;
	}

	public void terminateCall(LinphoneCall call) {
		if (call.ended) {
			return;
		}
		call.ended = true;
		move(call, LinphoneCall.State.CallEnd, "Call terminated");
		move(call, LinphoneCall.State.CallReleased, "Call released");
	}

	private void move(final LinphoneCall call, final LinphoneCall.State state, final String message) {
		final boolean ending = call.ended;
		handler.post(new Runnable() {
			@Override
			public void run() {
				// states queued before the call was ended are dropped
				if (call.ended != ending) {
					return;
				}
				for (LinphoneCoreListener l : new ArrayList<LinphoneCoreListener>(listeners)) {
					if (l instanceof LinphoneCoreListener.LinphoneCallStateListener) {
						((LinphoneCoreListener.LinphoneCallStateListener) l).callState(LinphoneCore.this, call, state, message);
					}
				}
			}
		});
	}
}
