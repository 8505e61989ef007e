/*
 * Edits call settings stored in PlatformConfig. Three check boxes are bound to boolean keys
 * through bindFlag. A single-choice dialog picks the call mode, which is stored 1-based under
 * "flag_call_direct_or_back" while the dialog and string array are 0-based. The other two rows
 * open the area code and charging style screens.
 */
package com.lanrerix.client.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.lanrerix.client.base.BaseActivity;
import com.lanrerix.platform.config.PlatformConfig;
import com.lanrerix.shop8128.R;

/**
 * 通话设置: call mode (Types.CallType, item n of call_setting is mode n + 1), on/off flags, area code
 * and charging style rows.
 */
public class TelSettingActivity extends BaseActivity implements OnClickListener,
		CompoundButton.OnCheckedChangeListener {

	private TextView call_style;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_telsetting);
		View left = findViewById(R.id.left_ll);
		left.setVisibility(View.VISIBLE);
		left.setOnClickListener(this);
		TextView center = (TextView) findViewById(R.id.center);
		center.setText(R.string.setting_tel);
		center.setVisibility(View.VISIBLE);
		call_style = (TextView) findViewById(R.id.call_style);
		showCallStyle();
		findViewById(R.id.rl_call_style).setOnClickListener(this);
		findViewById(R.id.rl_quhao_setting).setOnClickListener(this);
		findViewById(R.id.rl_fare_style_setting).setOnClickListener(this);
		bindFlag(R.id.tel_hide, "flag_hide_call_number");
		bindFlag(R.id.auto_answer, "flag_auto_answer");
		bindFlag(R.id.call_sound, "flag_dial_tone");
	}

	/**
	 * The config key rides on the box's tag, so one onCheckedChanged serves all three boxes.
	 */
	private void bindFlag(int id, String key) {
		CheckBox box = (CheckBox) findViewById(id);
		// Set before the listener is attached, so loading the saved value does not write it back.
		box.setChecked(PlatformConfig.getBoolean(key));
		box.setTag(key);
		box.setOnCheckedChangeListener(this);
	}

	private void showCallStyle() {
		String[] styles = getResources().getStringArray(R.array.call_setting);
		int mode = PlatformConfig.getInt("flag_call_direct_or_back");
		// Mode 2 shows styles[1]; 0, as from an unset key, or any value past the array shows an
		// empty label.
		call_style.setText(mode >= 1 && mode <= styles.length ? styles[mode - 1] : "");
	}

	@Override
	public void onCheckedChanged(CompoundButton box, boolean checked) {
		PlatformConfig.setValue((String) box.getTag(), checked);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.left_ll:
			finish();
			break;
		case R.id.rl_call_style:
			// The preselected index is mode - 1, so an unset mode of 0 gives -1 and no item is
			// checked.
			new AlertDialog.Builder(this).setTitle(R.string.choose_call_style)
					.setSingleChoiceItems(R.array.call_setting, PlatformConfig.getInt("flag_call_direct_or_back") - 1,
							new DialogInterface.OnClickListener() {
								@Override
								public void onClick(DialogInterface dialog, int which) {
									// which is 0-based; adding 1 keeps the stored mode in the
									// range showCallStyle reads.
									PlatformConfig.setValue("flag_call_direct_or_back", which + 1);
									showCallStyle();
									dialog.dismiss();
								}
							}).show();
			break;
		case R.id.rl_quhao_setting:
			startActivity(new Intent(this, QuHaoSettingActivity.class));
			break;
		case R.id.rl_fare_style_setting:
			startActivity(new Intent(this, ChargingStyleActivity.class));
			break;
		default:
			break;
		}
	}
}
