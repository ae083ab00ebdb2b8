/*
 * Page views build their layout in initView, prepare and send their request in initParams (as
 * Detail4c does), and take the reply in handlerMessage.
 */
package com.prinozo.universal.ui.myinterface;

import android.os.Message;

import com.prinozo.universal.bean.ViewBean;

/**
 * What every view of a page does: build itself, send a request for a bean, take the reply.
 */
public interface RootViewInterface {
	void initView();

	void initParams();

	void handlerMessage(Message msg);

	void callBack(ViewBean viewBean, String... params);
}
