/*
 * Builds a settings screen from the version_info layout that shows the app version with its
 * extended label and offers three actions: checking for an update, opening a feedback page, and
 * clearing caches. One click listener sends each tapped view to its action. An update check posts
 * a request on a background thread and hands the reply bytes to a main-thread Handler. That
 * Handler may download a loading image, then shows either an update dialog or a no-update notice.
 * Clearing caches empties the image file cache and, only while a network connection is active,
 * deletes a data-cache directory recursively.
 */
package com.prinozo.universal.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.UniversalApplication;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.PageBean;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.FileCache;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.constant.ViewConstant;
import com.prinozo.universal.factroy.ParametersFactroy;
import com.prinozo.universal.factroy.UnZipDataFactroy;
import com.prinozo.universal.pb.PbUniversal;
import com.prinozo.universal.task.common.HttpClientExecutor;
import com.prinozo.universal.util.StringUtil;
import com.prinozo.universal1655.R;

import java.io.File;

/**
 * @title 版本信息
 * 相关布局version_info
 */
public class VersionInfoView extends RootView {
	private ImageView ivCheckForUpdate;//检查更新
	private RelativeLayout lltFeedback;//意见反馈
	private TextView tvClearData,tvVersion;//清除缓存文本、版本号文本
	/**
	 * Created anew by each checkAppUpdate call before that call starts its worker thread, so the
	 * thread always finds a handler when it sends its reply.
	 */
	private Handler mCheckAppUpdateHandler;
	
	public VersionInfoView(Context context, ViewBean viewBean,
			boolean initializeLayoutParams) {
		super(context, viewBean, initializeLayoutParams);
		initView();
	}
	
	/**
	 * Called from the constructor. A version of 2.1 with extension beta gives the label "2.1
	 * (beta)".
	 */
	public void initView() {
		setDisplayView(R.layout.version_info);
		ivCheckForUpdate = (ImageView)findViewById(R.id.version_info_check_for_update);
		lltFeedback=(RelativeLayout)findViewById(R.id.version_info_feedback);
		tvClearData=(TextView)findViewById(R.id.version_info_clear_data);
		tvVersion=(TextView)findViewById(R.id.version_info_version_txt);
		StringBuffer label=new StringBuffer();
		label.append(AppConfiger.getAppConfiger().getAPP_VERSION())
			 .append(" (")
			 .append(AppConfiger.getAppConfiger().getAppVersionExtend())
			 .append(")");
		tvVersion.setText(label.toString());
		
		// One shared listener serves all three views and tells them apart by view id.
		ClickListener clickListener=new ClickListener();
		ivCheckForUpdate.setOnClickListener(clickListener);
		lltFeedback.setOnClickListener(clickListener);
		tvClearData.setOnClickListener(clickListener);
		
		setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT, FrameLayout.LayoutParams.FILL_PARENT));
	}
	
	private class ClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			PageBean feedbackPageBean;
			switch (v.getId()) {
			case R.id.version_info_check_for_update:
				checkAppUpdate();
				break;
			case R.id.version_info_feedback:
				// Builds a new page with a visible title and a single feedback view that reuses
				// this view's data bean, then makes it the main activity's current page.
				feedbackPageBean=new PageBean();
				feedbackPageBean.setTitleVisibility(View.VISIBLE);
				feedbackPageBean.setPageTitle("意见反馈");
				ViewBean versionViewBean = new ViewBean();
				// 意见反馈页面的视图类型
				versionViewBean.setViewStyle(ViewConstant.VIEW_FEEDBACK_VIEW);
				versionViewBean.setDataBean(getViewBean().getDataBean());
				feedbackPageBean.getListChild().add(versionViewBean);
				MainActivity.sMainActivity.setCurrentPageView(feedbackPageBean);
				break;
			case R.id.version_info_clear_data://清除缓存
				deleteDataCache();
				break;
			default:break;
			}
			
		}
		
	}

	/**
	 * 检查更新
	 */
	public void checkAppUpdate() {
		// The Handler binds to the calling thread's Looper, so this method must run on a thread
		// that has one, normally the UI thread, where the dialogs below are then shown.
		mCheckAppUpdateHandler = new Handler() {

			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// A null or empty reply produces no dialog at all.
				if (msg.obj != null && msg.obj instanceof byte[]
						&& ((byte[]) msg.obj).length > 0) {
					// The reply is decoded as a PbAppUpdateSC only when checkResultError returns
					// true; otherwise nothing is shown.
					if (UnZipDataFactroy.checkResultError(
							MainActivity.sMainActivity,
							PbUniversal.PBCMD.PbAppUpdateCMD.getNumber(), (byte[]) msg.obj)) {
						PbUniversal.PbAppUpdateSC mPbAppUpdateSC = (PbUniversal.PbAppUpdateSC) UnZipDataFactroy
								.factroy(MainActivity.sMainActivity,
										PbUniversal.PBCMD.PbAppUpdateCMD.getNumber(),
										(byte[]) msg.obj);
						// A loading state of 1 downloads the image at the loading URL to a path
						// built from package name and version. For example, package p and version
						// 3 give "/Android/p3/splash.png".
						if (1 == mPbAppUpdateSC.getPbAppUpdate()
								.getIntLoadingState()) {
							Context mContext = getContext();
							if (Environment.MEDIA_MOUNTED
									.equals(Environment.getExternalStorageState())) {
								Environment.getExternalStorageDirectory();
							} else {
								mContext.getCacheDir();
							}
							String path = "/Android/" + mContext.getPackageName()
									+ AppConfiger.getAppConfiger().getAPP_VERSION()
									+ "/" + "splash.png";
							String url = mPbAppUpdateSC.getPbAppUpdate()
									.getVarLoadingUrl();
							ImageLoader.getInstance(mContext).downLoadImage(url, path);
						}
						/**
						 * 后台和本地版本一样或者更新状态为无更新时
						 */
						if (mPbAppUpdateSC.getPbAppUpdate().getDobAppVersion() != AppConfiger.getAppConfiger()
										.getAPP_VERSION()

								&& mPbAppUpdateSC.getPbAppUpdate().getIntUpdateState() != 0) {
							// Reached when the server version differs from the local one and the
							// update state is non-zero; the state then decides whether the dialog
							// forces an exit.
							checkAppUpdateAlertDialog(mPbAppUpdateSC
									.getPbAppUpdate().getVarAppDownloadUrl(),mPbAppUpdateSC
									.getPbAppUpdate().getIntUpdateState(),mPbAppUpdateSC
									.getVarAppUpdateMsg());
						} else {
							// 当前版本无需更新
							AlertDialog.Builder builder = new AlertDialog.Builder(
									getContext());
							builder.setTitle("更新提示");
							builder.setMessage("当前版本无需更新");
							builder.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										@Override
										public void onClick(DialogInterface dialog,
												int which) {
											dialog.dismiss();
										}
									}).show();
						}
					}

				}
			}

		};

		// The request runs off the UI thread after a 100 ms pause, and its result, possibly null,
		// reaches the handler above as msg.obj.
		new Thread(new Runnable() {

			@Override
			public void run() {
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
				ViewBean mViewBean = new ViewBean();
				// Only the request style is set on this throwaway bean; ParametersFactroy builds
				// the POST parameters from it.
				mViewBean.setRequestDataStyle(PbUniversal.PBCMD.PbAppUpdateCMD.getNumber());
				byte[] result = HttpClientExecutor.getInstance()
						.executePost(mViewBean.getRequestDataStyle(),
								ParametersFactroy.factroy(MainActivity.sMainActivity,
										mViewBean, null));
				Message msg = new Message();
				msg.obj = result;
				mCheckAppUpdateHandler.sendMessage(msg);
			}

		}).start();
	}
	
	/**
	 * 提示更新窗口
	 * 
	 */
	private void checkAppUpdateAlertDialog(String wapUrl,int updateState,String updateMsg) {
		// Copied to a final local for the listeners below; the same URL is also stored on the
		// application object.
		final String url = wapUrl;
		((UniversalApplication) getContext().getApplicationContext())
				.setDowloadUrl(wapUrl);
		AlertDialog.Builder mBuilder = new AlertDialog.Builder(getContext());
		mBuilder.setTitle(R.string.alert_title);
		mBuilder.setMessage(updateMsg);

		// State 1 forces the update. Its only button opens the download and then ends the process,
		// and cancelling the dialog, for example with the back key, also ends the process.
		if (updateState == 1) {// 强制退出
			mBuilder.setPositiveButton(R.string.update_now,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							updateNewVersion(url);
							dialog.dismiss();
							if (updateState == 1) {// 1为强制退出app
								System.exit(0);
							}
						}
					});

			mBuilder.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					System.exit(0);
				}
			});

		} else {
			// Any other non-zero state makes the update optional: the positive button only
			// dismisses, while the negative button opens the download.
			mBuilder.setPositiveButton(R.string.ignore,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});

			mBuilder.setNegativeButton(R.string.update,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int whichButton) {
							updateNewVersion(url);
							dialog.dismiss();
						}
					});

		}
		mBuilder.show();
	}

	/**
	 * 更新App版本
	 * @param url 下载的url
	 */
	private final void updateNewVersion(String url) {
		// Hands the URL to an activity that handles ACTION_VIEW. If parsing fails or no activity
		// matches, the exception is only printed and the user sees nothing.
		try {
			Uri uri = Uri.parse(url);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);
			getContext().startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * 清理Cache
	 */
	public void deleteDataCache() {
		// 清理图片文件缓存
		FileCache fileCache = FileCache.getInstance();
		// The image cache is always cleared; the data cache below is cleared only when a network
		// is connected.
		fileCache.clearAllData();
		// 清理DataCache文件
		ConnectivityManager connectivityManager = (ConnectivityManager) getContext()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
		// Without an active network, the data cache is kept and no toast is shown.
		if (networkInfo != null && networkInfo.isConnected()) {
			String path = null;
			if (Environment.MEDIA_MOUNTED.equals(Environment
					.getExternalStorageState())) {
				// For example: <external storage>/Android/data/<package>/cache/cachefu/<version>/
				// followed by the underscored form of "DataCache".
				path = Environment.getExternalStorageDirectory()
						.getAbsolutePath()
						+ "/Android"
						+ "/data/"
						+ getContext().getApplicationContext().getPackageName()
						+ "/cache/"
						+ "cachefu"
						+ "/"
						+ AppConfiger.getAppConfiger().getAPP_VERSION()
						+ "/"
						+ StringUtil.underscore("DataCache".replaceAll("\\s", ""));
			} else {
				File cacheDir = getContext().getApplicationContext()
						.getCacheDir();
				// A null cache directory ends the method before the toast.
				if (cacheDir == null) {
					return;
				}
				// Without external storage, the whole internal cache directory becomes the target.
				path = cacheDir.getAbsolutePath();
			}
			File file = new File(path);
			if (file.exists() && file.isDirectory()) {
				deleteDirectory(path);
			}
			// The toast appears whether or not the directory existed or its deletion succeeded.
			Toast.makeText(getContext(),
					getResources().getString(R.string.data_srased),
					Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 
	 * 删除目录（文件夹）以及目录下的文件
	 * 
	 * @param sPath
	 *            被删除目录的文件路径
	 * 
	 * @return 目录删除成功返回true，否则返回false
	 * */

	public boolean deleteDirectory(String sPath) {
		// 如果sPath不以文件分隔符结尾，自动添加文件分隔符
		if (!sPath.endsWith(File.separator)) {
			sPath = sPath + File.separator;
		}
		File dirFile = new File(sPath);
		// 如果dir对应的文件不存在，或者不是一个目录，则退出
		if (!dirFile.exists() || !dirFile.isDirectory()) {
			return false;
		}
		boolean flag = true;
		// 删除文件夹下的所有文件(包括子目录)
		File[] files = dirFile.listFiles();
		// Depth-first: each child is removed before its parent. The first failure stops the walk
		// and leaves the remaining entries and this directory in place.
		for (int i = 0; i < files.length; i++) {
			// 删除子文件
			if (files[i].isFile()) {
				flag = deleteFile(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
			// 删除子目录
			else {
				flag = deleteDirectory(files[i].getAbsolutePath());
				if (!flag)
					break;
			}
		}
		if (!flag)
			return false;
		// 删除当前目录
		if (dirFile.delete()) {
			return true;
		} else {
			return false;
		}
	}
	
	/**
	 * 删除单个文件
	 * 
	 * @param sPath
	 *            被删除文件的文件名
	 * 
	 * @return 单个文件删除成功返回true，否则返回false
	 * */

	public boolean deleteFile(String sPath) {
		// Returns true for any existing regular file, whatever File.delete returns; a missing path
		// or a directory gives false.
		boolean flag = false;
		File file = new File(sPath);
		// 路径为文件且不为空则进行删除
		if (file.isFile() && file.exists()) {
			file.delete();
			flag = true;
		}
		return flag;
	}
	
}
