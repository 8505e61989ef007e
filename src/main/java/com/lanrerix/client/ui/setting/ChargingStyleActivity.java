/*
 * Lets the user pick between monthly and timed charging and stores the choice under the
 * "charging_style" config key. settingCallStyle reads that key, highlights the matching icon and
 * writes the value back. Each onResume also opens a confirm dialog offering to switch between
 * monthly and timer. Row clicks and the dialog write the key and post TIMER_PAY or MOUTHLY_PAY.
 * handleStateMessage turns these into settingTimer or settingMouthly, so the icons and the stored
 * value end up in step.
 */
package com.lanrerix.client.ui.setting;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.client.common.LogicMessageType.ChargingMsg;
import com.lanrerix.client.common.Types;
import com.lanrerix.client.component.widget.dialog.ConfirmDialog;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.shop8128.R;

/**
 * 
 * Description: 充值方式
 */
public class ChargingStyleActivity extends BaseActivity implements
		OnClickListener {
	/**
	 * Intent extra key whose boolean onCreate reads into MOUTHLY, defaulting to false.
	 */
	public static final String MOUTHLY_FLAY = "mouthly_flay";
	private View view;
	private RelativeLayout timer_rl, mouth_rl, times_rl;
	private ImageButton timer_choiced, times_choiced, mouthly_choiced;
	private LinearLayout left_ll;
	private TextView center_title;
	private boolean MOUTHLY = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.acitivity_charging_style);
		MOUTHLY = getIntent().getBooleanExtra(MOUTHLY_FLAY, false);
		initView();
		settingCallStyle();
	}

	private void settingCallStyle() {
		// The key is read afresh for each test. A stored timer value fails the first test and
		// selects settingTimer. Any value that is neither times nor timer falls through to
		// settingMouthly, which overwrites it with mouthly.
		if (PlatformConfig.getInt("charging_style") == Types.ChargingType.times) {
			settingTimes();
		} else if (PlatformConfig.getInt("charging_style") == Types.ChargingType.timer) {
			settingTimer();
		} else {
			settingMouthly();
		}
	}

	private void initView() {
		timer_choiced = (ImageButton) findViewById(R.id.timer_choiced);
		mouthly_choiced = (ImageButton) findViewById(R.id.mouth_choiced);
		times_choiced = (ImageButton) findViewById(R.id.times_choiced);

		timer_rl = (RelativeLayout) findViewById(R.id.timer_payment);
		mouth_rl = (RelativeLayout) findViewById(R.id.mouthly_payment);
		// The monthly row is forced visible and the times row hidden, so times shows as selected
		// only when it is already stored; onClick has no case for the times row.
		mouth_rl.setVisibility(View.VISIBLE);
		times_rl = (RelativeLayout) findViewById(R.id.times_payment);
		times_rl.setVisibility(View.GONE);

		left_ll = (LinearLayout) findViewById(R.id.left_ll);

		timer_rl.setOnClickListener(this);
		mouth_rl.setOnClickListener(this);
		times_rl.setOnClickListener(this);

		left_ll.setVisibility(View.VISIBLE);
		left_ll.setOnClickListener(this);

		center_title = (TextView) findViewById(R.id.center);
		center_title.setVisibility(View.VISIBLE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// onResume also runs right after onCreate, so the switch offer appears on first display
		// and every time the screen returns to the front.
		showChargingStyle();
		center_title.setText(R.string.charge_style_charge);
		// Re-reads the stored style on each resume so the icons match it.
		settingCallStyle();
	};

	@Override
	protected void handleStateMessage(Message msg) {
		super.handleStateMessage(msg);
		switch (msg.what) {
		// Messages posted by onClick and by the dialog end here. settingMouthly and settingTimer
		// redraw all three icons and write the key again.
		case ChargingMsg.MOUTHLY_PAY:
			settingMouthly();
			break;

		case ChargingMsg.TIMER_PAY:
			settingTimer();
			break;

		default:
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.timer_payment:
			// clearOption resets all three icons before the chosen one is marked. The posted
			// TIMER_PAY then repeats the same work through settingTimer.
			clearOption();
			timer_choiced.setBackgroundResource(R.drawable.agree);
			PlatformConfig.setValue("charging_style", Types.ChargingType.timer);
			sendEmptyMessage(ChargingMsg.TIMER_PAY);
			break;

		case R.id.mouthly_payment:
			clearOption();
			mouthly_choiced.setBackgroundResource(R.drawable.agree);
			PlatformConfig.setValue("charging_style", Types.ChargingType.mouthly);
			sendEmptyMessage(ChargingMsg.MOUTHLY_PAY);
			break;
		case R.id.left_ll:
			finish();
			break;

		default:
			break;
		}
	}

	private void clearOption() {
		mouthly_choiced.setBackgroundResource(R.drawable.unagree);
		timer_choiced.setBackgroundResource(R.drawable.unagree);
		times_choiced.setBackgroundResource(R.drawable.unagree);
	}

	private void settingMouthly() {
		mouthly_choiced.setBackgroundResource(R.drawable.agree);
		timer_choiced.setBackgroundResource(R.drawable.unagree);
		times_choiced.setBackgroundResource(R.drawable.unagree);
		PlatformConfig.setValue("charging_style", Types.ChargingType.mouthly);
	}

	private void settingTimes() {
		mouthly_choiced.setBackgroundResource(R.drawable.unagree);
		timer_choiced.setBackgroundResource(R.drawable.unagree);
		times_choiced.setBackgroundResource(R.drawable.agree);
		PlatformConfig.setValue("charging_style", Types.ChargingType.times);
	}

	private void settingTimer() {
		mouthly_choiced.setBackgroundResource(R.drawable.unagree);
		timer_choiced.setBackgroundResource(R.drawable.agree);
		times_choiced.setBackgroundResource(R.drawable.unagree);
		PlatformConfig.setValue("charging_style", Types.ChargingType.timer);
	}

	private void showChargingStyle() {
		ConfirmDialog dialog = new ConfirmDialog(this,
				new ConfirmDialog.DialogCallBack() {

					@Override
					public void submit() {
						// Toggles only between monthly and timer. If monthly is stored, it
						// switches to timer; any other stored value, times included, switches to
						// monthly.
						if (PlatformConfig.getInt("charging_style") == Types.ChargingType.mouthly) {
							PlatformConfig.setValue("charging_style", Types.ChargingType.timer);
							sendEmptyMessage(ChargingMsg.TIMER_PAY);
						} else {
							PlatformConfig.setValue("charging_style", Types.ChargingType.mouthly);
							sendEmptyMessage(ChargingMsg.MOUTHLY_PAY);
						}

					}

					@Override
					public void cancel() {
					}
				});

		// The tip is chosen from the style stored when the dialog is built and offers the other
		// option. Cancelling leaves the stored style unchanged.
		if (PlatformConfig.getInt("charging_style") == Types.ChargingType.mouthly) {
			dialog.setTip(getString(R.string.timer_user));
		} else {
			dialog.setTip(getString(R.string.mouthly_user));
		}
		dialog.show();
	}

}
