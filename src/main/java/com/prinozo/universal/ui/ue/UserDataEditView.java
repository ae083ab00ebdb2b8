/*
 * Builds one label and one text box for each UserData, in list order, and keeps the boxes in
 * mEdits so that getValues can pair each box with its field's key by index.
 */
package com.prinozo.universal.ui.ue;

import android.content.Context;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

import java.util.ArrayList;
import java.util.List;

/**
 * The user's data to edit: a label and a text box a field.
 */
public class UserDataEditView extends LinearLayout {
	/**
	 * Kept as given, not copied; getValues reads it again, so its entries must stay in the order
	 * in which the boxes were built.
	 */
	private final List<UserData> mData;
	private final List<EditText> mEdits = new ArrayList<EditText>();

	public UserDataEditView(Context context, List<UserData> data) {
		super(context);
		mData = data;
		setOrientation(VERTICAL);
		// 10 dp in pixels: at density 2.0 the padding is 20 px.
		int padding = (int) (10 * getResources().getDisplayMetrics().density);
		setPadding(padding, padding, padding, padding);
		for (UserData field : data) {
			TextView label = new TextView(context);
			label.setText(field.getName());
			EditText edit = new EditText(context);
			edit.setText(field.getValue());
			addView(label);
			addView(edit);
			mEdits.add(edit);
		}
	}

	/** The fields as edited: key = value. */
	public List<NameValuePair> getValues() {
		List<NameValuePair> values = new ArrayList<NameValuePair>();
		for (int i = 0; i < mData.size(); i++) {
			values.add(new BasicNameValuePair(mData.get(i).getKey(), mEdits.get(i).getText().toString()));
		}
		return values;
	}
}
