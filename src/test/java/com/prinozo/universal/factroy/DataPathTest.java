/*
 * Follows the request path below the UI, with no activity. ParametersFactroy builds a request body
 * from a ViewBean, HttpClientExecutor posts it to the stub server, UnZipDataFactroy checks and
 * parses the reply, and DataBeanFactroy turns the parsed items into DataBeans. The tests also
 * cover DataLoader serving a stored reply while the server is down, and the null or false results
 * of failed calls.
 */
package com.prinozo.universal.factroy;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.prinozo.universal.AppTest;
import com.prinozo.universal.bean.DataBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.data.DataLoader;
import com.prinozo.universal.pb.PbUniversal.PBCMD;
import com.prinozo.universal.pb.PbUniversal.PbAppContentSC;
import com.prinozo.universal.pb.PbUniversal.PbAppPageCatelogSC;
import com.prinozo.universal.pb.PbUniversal.PbPageContentPageSC;
import com.prinozo.universal.pb.PbUniversalBasic.PbPageView;
import com.prinozo.universal.task.common.HttpClientExecutor;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

public class DataPathTest extends AppTest {
	private Context context;

	@Before
	public void setUp() {
		context = RuntimeEnvironment.getApplication();
	}

	private byte[] request(ViewBean viewBean) {
		// The parameters are stored on the bean first, because the post reads them back from it
		// together with the command number.
		viewBean.setRequestParameters(ParametersFactroy.factroy(context, viewBean, null));
		return HttpClientExecutor.getInstance().executePost(viewBean.getRequestDataStyle(), viewBean.getRequestParameters());
	}

	@Test
	public void pageGivesItsViewsAndItems() {
		ViewBean viewBean = new ViewBean();
		viewBean.setRequestDataStyle(PBCMD.PbAppPageCatelogCMD.getNumber());
		viewBean.setNextPage(1);
		byte[] reply = request(viewBean);
		// checkResultError is true for this good reply; failedRepliesGiveNullOrFalse shows it
		// false for an error code, for junk and for null.
		assertTrue(UnZipDataFactroy.checkResultError(context, viewBean.getRequestDataStyle(), reply));
		PbAppPageCatelogSC sc = (PbAppPageCatelogSC) UnZipDataFactroy.factroy(context, viewBean.getRequestDataStyle(), reply);
		assertEquals("首页", sc.getPbAppPage().getVarPageName());
		assertEquals(3, sc.getPbAppPage().getPbPageViewList().getPbPageViewCount());

		// View 1 of the three is the content list, with style 2051 and page number 2.
		PbPageView list = sc.getPbAppPage().getPbPageViewList().getPbPageView(1);
		assertEquals(2051, list.getIntModuleStyleId());
		assertEquals(2, list.getIntPageNum());
		// Contents go in as the third argument and catalogs as the second; the other arguments are
		// null here.
		List<DataBean> contents = DataBeanFactroy.factroy(context, null, list.getPbAppPageContentList(), null, null);
		assertEquals(4, contents.size());
		assertEquals("新店开业", contents.get(0).getTitle());
		// Each DataBean keeps in myType the command its item came from: content items carry the
		// content command and catalog items the catalog command.
		assertEquals(PBCMD.PbAppPageContentCMD.getNumber(), contents.get(0).getMyType());
		assertEquals(2, contents.get(0).getDetailPageType());
		// Image URLs point at the stub server's base, which changes with its port on every run.
		assertEquals(server.getBase() + "/images/news_1.png", contents.get(0).getImageUrl());

		List<DataBean> catalogs = DataBeanFactroy.factroy(context,
				sc.getPbAppPage().getPbPageViewList().getPbPageView(2).getPbPageViewCatelogList(), null, null, null);
		assertEquals(4, catalogs.size());
		assertEquals(PBCMD.PbAppPageCatelogCMD.getNumber(), catalogs.get(2).getMyType());
		assertEquals(8, catalogs.get(2).getIntCateType());
		assertEquals(-1, catalogs.get(2).getActionType());
	}

	@Test
	public void contentListSecondPage() {
		ViewBean viewBean = new ViewBean();
		viewBean.setRequestDataStyle(PBCMD.PbPageContentPageCMD.getNumber());
		viewBean.setViewId(102);
		// Page 2 of view 102 returns 2 items.
		viewBean.setPageNum(2);
		byte[] reply = request(viewBean);
		PbPageContentPageSC sc = (PbPageContentPageSC) UnZipDataFactroy.factroy(context, viewBean.getRequestDataStyle(), reply);
		List<DataBean> page = DataBeanFactroy.factroy(context, null, sc.getPbAppPageContentList(), null, null);
		assertEquals(2, page.size());
		assertEquals("服务热线升级", page.get(0).getTitle());
	}

	@Test
	public void cachedReplyServesWhenTheServerIsDown() {
		ViewBean viewBean = new ViewBean();
		viewBean.setRequestDataStyle(PBCMD.PbAppPageCatelogCMD.getNumber());
		viewBean.setNextPage(2);
		byte[] reply = request(viewBean);
		// The reply is stored under the cache name that ParametersFactroy set on the bean, so a
		// later request with the same bean uses the same key.
		DataLoader.getInstance(context).add(viewBean.getCacheName(), reply);
		server.stop();

		// With the server down the post returns null, and the stored copy is byte for byte the
		// reply and still passes the check.
		assertNull(request(viewBean));
		byte[] cached = DataLoader.getInstance(context).getCacheObject(viewBean.getCacheName());
		assertArrayEquals(reply, cached);
		assertTrue(UnZipDataFactroy.checkResultError(context, viewBean.getRequestDataStyle(), cached));
		DataLoader.getInstance(context).removeCacheObject(viewBean.getCacheName());
		assertNull(DataLoader.getInstance(context).getCacheObject(viewBean.getCacheName()));
	}

	@Test
	public void failedRepliesGiveNullOrFalse() {
		ViewBean missing = new ViewBean();
		missing.setRequestDataStyle(PBCMD.PbAppContentCMD.getNumber());
		missing.setViewId(999);
		byte[] reply = request(missing);
		// An unknown view id still gets a reply that parses, but it carries result code 2, which
		// checkResultError rejects.
		assertNotNull(UnZipDataFactroy.factroy(context, missing.getRequestDataStyle(), reply));
		assertEquals(2, ((PbAppContentSC) UnZipDataFactroy.factroy(context, missing.getRequestDataStyle(), reply))
				.getExeResult().getNumber());
		assertFalse(UnZipDataFactroy.checkResultError(context, missing.getRequestDataStyle(), reply));

		// Bytes that are not a reply parse to null instead of throwing.
		byte[] notAReply = "<html>error</html>".getBytes();
		assertNull(UnZipDataFactroy.factroy(context, missing.getRequestDataStyle(), notAReply));
		assertFalse(UnZipDataFactroy.checkResultError(context, missing.getRequestDataStyle(), notAReply));

		// The unknown command number 99 gets no reply.
		assertNull(HttpClientExecutor.getInstance().executePost(99, new byte[0]));
		server.stop();
		// A stopped server gives null, and checkResultError takes that null and returns false.
		assertNull(request(missing));
		assertFalse(UnZipDataFactroy.checkResultError(context, missing.getRequestDataStyle(), null));
	}
}
