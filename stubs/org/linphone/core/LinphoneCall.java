// Stand-in for the Linphone SIP engine: a call and its states.
package org.linphone.core;

public class LinphoneCall {
	public enum State {
		IncomingReceived, OutgoingInit, OutgoingProgress, OutgoingRinging, Connected, StreamsRunning, Error, CallEnd,
		CallReleased
	}

	boolean ended;
}
