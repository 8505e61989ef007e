/*
 * Places one outgoing call for a contact passed in through PassValueUtil. The call is either a SIP
 * invite on the Linphone core or a call-back request submitted through IContactLogic, after which
 * the phone's own call state is watched. Both paths turn their events into the same CALL_STATE_*
 * messages and finish the screen when the call ends, while SUBMIT_CALLBACK and CALLTIME_COUNT
 * state messages update the status text. The current call is recorded with setCurrentCall at
 * start, and onDestroy runs handleCallLog and removes the listeners registered in onCreate.
 */
package com.lanrerix.client.ui.call;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.format.DateUtils;
import android.view.View;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.ContactMessage;
import com.lanrerix.client.common.LogicMessageType.TaskMessage;
import com.lanrerix.client.common.LogicMessageType.UserMessage;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.common.Util;
import com.lanrerix.client.component.callback.PagerCallback;
import com.lanrerix.client.logic.db.AdDao;
import com.lanrerix.client.logic.i.IContactLogic;
import com.lanrerix.client.model.AdModel;
import com.lanrerix.client.model.ContactModel;
import com.lanrerix.client.ui.adapter.CallAdAdapter;
import com.lanrerix.platform.base.LogicFactory;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.platform.utils.PassValueUtil;
import com.lanrerix.shop8128.R;

import org.linphone.LinphoneManager;
import org.linphone.core.LinphoneCall;
import org.linphone.core.LinphoneCore;
import org.linphone.core.LinphoneCoreException;
import org.linphone.core.LinphoneCoreListener;

import java.util.ArrayList;

/**
 * Calls the contact stored under "call_contact": directly over SIP when "call_is_sipcall" is set
 * (taken out here), else by asking the server to call back. The call's states go out as
 * CALL_STATE_RINGING, CALL_STATE_OFFHOOK and CALL_STATE_IDLE, on which MainActivity runs the call
 * timer and the in-call view; the timer's ticks (CALLTIME_COUNT) are shown here.
 */
public class SipCallActivity extends BaseActivity implements View.OnClickListener,
		LinphoneCoreListener.LinphoneCallStateListener {
	private IContactLogic contactLogic;
	private ContactModel contact;
	private TextView state;
	private LinphoneCore lc;
	private LinphoneCall call;
	private TelephonyManager telephony;
	/**
	 * Set once the phone goes off hook, so an idle state reported when listening starts, before
	 * any call, does not end the screen.
	 */
	private boolean offHook;

	// the phone's own call states while the server calls back
	private final PhoneStateListener phoneListener = new PhoneStateListener() {
		@Override
		public void onCallStateChanged(int callState, String number) {
			if (callState == TelephonyManager.CALL_STATE_RINGING) {
				sendEmptyMessage(ContactMessage.CALL_STATE_RINGING);
			} else if (callState == TelephonyManager.CALL_STATE_OFFHOOK) {
				offHook = true;
				sendEmptyMessage(ContactMessage.CALL_STATE_OFFHOOK);
			} else if (offHook) {
				// Any state other than ringing or off hook, once off hook has been seen, is taken
				// as the call ending.
				sendEmptyMessage(ContactMessage.CALL_STATE_IDLE);
				finish();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_sipcall);
		contact = (ContactModel) PassValueUtil.getValue("call_contact");
		// Only a stored Boolean TRUE picks SIP; a missing or non-Boolean value leads to a
		// call-back.
		boolean sip = Boolean.TRUE.equals(PassValueUtil.getValue("call_is_sipcall", true));
		((TextView) findViewById(R.id.text_call_name)).setText(contact.getName());
		((TextView) findViewById(R.id.text_call_number)).setText(contact.getCallNo());
		state = (TextView) findViewById(R.id.text_call_state);
		findViewById(R.id.btn_endcall).setOnClickListener(this);
		initAds();

		// Set before either path starts; since onDestroy always runs handleCallLog, every visit to
		// this screen ends with that call whether or not a call was placed.
		contactLogic.setCurrentCall(PlatformConfig.getString("user_phoneno"), contact.getCallNo());
		if (sip) {
			callSip();
		} else {
			state.setText(R.string.callback_wait);
			telephony = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);
			try {
				telephony.listen(phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
			} catch (SecurityException e) {
				// without the phone-state permission the call-back's states are not followed
			}
			// Submitted after the listener is registered, so the ringing of the incoming call-back
			// can be seen.
			contactLogic.submitCallback(contact.getCallNo());
		}
	}

	private void initAds() {
		final ArrayList<AdModel> ads = AdDao.getInstance(this).getAdList(Types.AdType.SIPCALL);
		// With no SIPCALL ads the ad area is hidden, but the adapter is still set with the empty
		// list.
		if (ads.isEmpty()) {
			findViewById(R.id.call_ad_layout).setVisibility(View.GONE);
		}
		CallAdAdapter adapter = new CallAdAdapter(this, ads);
		adapter.setCallback(new PagerCallback() {
			@Override
			public void onClick(int position) {
				// position comes from the pager page, which indexes the same ads list given to the
				// adapter.
				Util.onAdClick(SipCallActivity.this, ads.get(position));
			}
		});
		((ViewPager) findViewById(R.id.call_ad_pager)).setAdapter(adapter);
	}

	// through the account MainActivity saved in the SIP core
	private void callSip() {
		// Null when the Linphone manager is gone; then no invite is tried and the error text
		// shows.
		lc = LinphoneManager.getLcIfManagerNotDestroyedOrNull();
		if (lc != null) {
			lc.addListener(this);
			try {
				// invite returns the call handle that callState compares against to ignore other
				// calls.
				call = lc.invite(contact.getCallNo());
				state.setText(R.string.dial_success);
				return;
			} catch (LinphoneCoreException e) {
				// Left null so onClick treats the screen as a call-back and finishes rather than
				// asking the core to end a call.
				call = null;
			}
		}
		state.setText(R.string.sip_error_huibo);
	}

	@Override
	public void callState(LinphoneCore lc, LinphoneCall c, LinphoneCall.State s, String message) {
		// The core's listener sees every call; events for any other call are dropped.
		if (c != call) {
			return;
		}
		// Only StreamsRunning counts as answered; earlier states of the SIP call send nothing.
		if (s == LinphoneCall.State.StreamsRunning) {
			state.setText(R.string.incall_notif_active);
			sendEmptyMessage(ContactMessage.CALL_STATE_OFFHOOK);
		} else if (s == LinphoneCall.State.CallEnd || s == LinphoneCall.State.Error) {
			// Error ends the screen the same way as a normal hang-up.
			sendEmptyMessage(ContactMessage.CALL_STATE_IDLE);
			finish();
		}
	}

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		case UserMessage.SUBMIT_CALLBACK_SUCCESS:
			state.setText(R.string.callback_success);
			break;
		case UserMessage.SUBMIT_CALLBACK_ERROR:
			state.setText(R.string.call_error);
			break;
		case TaskMessage.CALLTIME_COUNT:
			// msg.obj must be an Integer count of seconds; for example 125 shows as 02:05.
			state.setText(DateUtils.formatElapsedTime((Integer) msg.obj));
			break;
		default:
			break;
		}
	}

	@Override
	protected void initLogics() {
		super.initLogics();
		contactLogic = LogicFactory.getLogicByClass(IContactLogic.class);
	}

	@Override
	public void onClick(View v) {
		// a SIP call ends when the core reports it; a call-back is called off
		if (call != null) {
			lc.terminateCall(call);
		} else {
			contactLogic.cancelCallback();
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// lc is null on the call-back path or when the core was gone, and telephony is null on the
		// SIP path, so each cleanup runs only for what was registered.
		if (lc != null) {
			lc.removeListener(this);
		}
		if (telephony != null) {
			telephony.listen(phoneListener, PhoneStateListener.LISTEN_NONE);
		}
		// Runs before super.onDestroy on every exit path, including after an error or a cancelled
		// call-back.
		contactLogic.handleCallLog();
		super.onDestroy();
	}
}
