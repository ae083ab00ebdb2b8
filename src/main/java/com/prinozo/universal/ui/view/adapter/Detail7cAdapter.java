/*
 * Adds nothing to Detail5cAdapter; the constructor hands the context and the content reply
 * straight to it, so all behaviour is inherited.
 */
package com.prinozo.universal.ui.view.adapter;

import android.content.Context;

import com.prinozo.universal.pb.PbUniversal;

/**
 * The pictures of a Detail7c content: one page a picture, as in Detail5c.
 */
public class Detail7cAdapter extends Detail5cAdapter {

	public Detail7cAdapter(Context context, PbUniversal.PbAppContentSC pbAppContentSC) {
		super(context, pbAppContentSC);
	}
}
