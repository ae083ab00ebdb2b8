/*
 * Shows one checkbox for receiving push messages and saves its state in the pull_settings
 * preferences, which PullService reads before each poll.
 */
package com.prinozo.universal.pull;

import android.content.Context;
import android.content.SharedPreferences;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal1655.R;

/**
 * The push message settings (-1017): whether the user takes push messages, kept on the device.
 */
public class PullSettingsView extends RootView {
	/**
	 * PullService reads the same file and key, so a change to either name must be made in both
	 * places.
	 */
	public static final String PREFS = "pull_settings";
	public static final String RECEIVE = "receive";

	public PullSettingsView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		final SharedPreferences prefs = getContext().getSharedPreferences(PREFS, Context.MODE_PRIVATE);
		CheckBox receive = new CheckBox(getContext());
		receive.setText(R.string.pull_settings_receive);
		// Checked by default when nothing is saved, matching PullService's default.
		receive.setChecked(prefs.getBoolean(RECEIVE, true));
		receive.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				// commit writes synchronously, so the next poll sees the new value.
				prefs.edit().putBoolean(RECEIVE, isChecked).commit();
			}
		});
		addView(receive);
	}
}
