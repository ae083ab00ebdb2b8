/*
 * Runs in the RootView cycle: initView lays out a two-column grid, initParams sets the
 * house-detail command on the view bean and sends it, and handlerMessage unpacks the reply and
 * fills the grid. The reply message carries the command in arg1 and the raw bytes in obj.
 */
package com.prinozo.universal.ui.view;

import android.content.Context;
import android.os.Message;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.Toast;

import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.ui.view.adapter.Detail4cAdapter;
import com.prinozo.universal1655.R;

/**
 * The house detail (-1013): asks for the house of the content id in the view id, then shows its
 * four tiles (building page, pictures, map, call) with Detail4cAdapter.
 */
public class Detail4c extends RootView {
	private GridView mGridView;

	public Detail4c(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initParams() {
		getViewBean().setRequestDataStyle(PbUniversal.PBCMD.PBHouseContentDetailCMD.getNumber());
		getViewBean().setRequestParameters(ParametersFactroy.factroy(getContext(), getViewBean(), null));
		// The reply arrives later through handlerMessage, which needs mGridView from initView.
		sendHttpRequest(getViewBean());
	}

	@Override
	public void initView() {
		setDisplayView(R.layout.grid_view);
		mGridView = (GridView) findViewById(R.id.grid_style);
		mGridView.setNumColumns(2);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	@Override
	public void handlerMessage(Message msg) {
		// The loading notice is dismissed first, so it closes on failure as well as on success.
		if (getPageViewGroup() != null) {
			getPageViewGroup().dismissNoticer();
		}
		// Anything other than a byte array is passed on as null.
		byte[] data = msg.obj instanceof byte[] ? (byte[]) msg.obj : null;
		if (!UnZipDataFactroy.checkResultError(getContext(), msg.arg1, data)) {
			Toast.makeText(getContext(), R.string.request_error, Toast.LENGTH_SHORT).show();
			return;
		}
		PbUniversal.PBHouseContentDetailSC sc = (PbUniversal.PBHouseContentDetailSC) UnZipDataFactroy
				.factroy(getContext(), msg.arg1, data);
		mGridView.setAdapter(new Detail4cAdapter(getContext(), sc, this, getViewBean().getDataBean()));
	}
}
