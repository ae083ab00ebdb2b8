/*
 * Shows a feedback form with a text box and a commit button, and sends the entered text to the
 * server as a multipart POST. The POST also carries a fresh copy of the bundled config.ini asset,
 * the package-named log file, the user's access token and an app version string. A click with
 * empty text shows an alert, and any other text goes through commitFeedback, which shows a
 * progress dialog, builds the body with getFeedbackEntity and starts a Requestor. The Requestor
 * reports back to commitFeedbackCallback. Only rc2000 (success) and rc5555 (failure) act: each
 * closes the dialog, shows a toast and navigates back, and success also starts a new log file.
 */
package com.prinozo.universal.ui.view;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.app.UniversalApplication;
import com.prinozo.universal.app.config.AppConfiger;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.ui.login.UserBean;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal1655.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;

import org.apache.http.HttpEntity;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

public class FeedbackView extends RootView
{
    private EditText edtFeedback;

    private TextView ivCommitFeedback;

    /**
     * Created on the first commit and reused by later commits; the callback closes it only while
     * it is showing.
     */
    private ProgressDialog mProgressDialog = null;

    public FeedbackView(Context context)
    {
        super(context);
    }

    public FeedbackView(Context context, ViewBean viewBean, boolean isRefresh)
    {
        super(context, viewBean, isRefresh);
    }

    /**
     * 初始化view
     */
    public void initView()
    {
        setDisplayView(R.layout.feedback);
        
        edtFeedback = (EditText) findViewById(R.id.feedback_edt);
        ivCommitFeedback = (TextView) findViewById(R.id.version_info_commit_feedback);
        
        edtFeedback.setOnTouchListener(new View.OnTouchListener()
        {

            @Override
            public boolean onTouch(View v, MotionEvent event)
            {
                // Clears the hint on any touch; returning false leaves the event unconsumed, so
                // the EditText still takes focus and places the cursor.
                edtFeedback.setHint("");
                return false;
            }
        });
        
        ivCommitFeedback.setOnClickListener(new View.OnClickListener()
        {
            
            @Override
            public void onClick(View v)
            {
                String feedback = edtFeedback.getText().toString();
                // isEmpty is true only for null or zero length, so text made only of spaces passes
                // and is sent.
                if (TextUtils.isEmpty(feedback))
                {
                    AlertDialog.Builder builder = new AlertDialog.Builder(getContext());
                    builder.setTitle("提示");
                    builder.setMessage("反馈内容不能为空");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) 
                        {
                            dialog.cancel();
                        }
                    }).show();
                    
                    // Stops here so empty feedback never reaches commitFeedback.
                    return;
                }

                commitFeedback(feedback);
            }
        });
    }

    /**
     * 提交反馈信息
     * 
     * @param feedback
     */
    private void commitFeedback(String feedback)
    {
        if (null == mProgressDialog)
        {
            mProgressDialog =
                new ProgressDialog(getContext());
            mProgressDialog.setTitle(getResources().getString(R.string.data_is_uploading_and_wait));
        }

        // Shown before the request starts; only rc2000 and rc5555 close it, and the other result
        // codes leave it up.
        mProgressDialog.show();
        String feedbackParam = RequestParams.getFeedbackParams();
        HttpEntity entity = getFeedbackEntity(feedback);
        Requestor mFeedbackRequest = new Requestor(feedbackParam, entity, Requestor.Type.POST, false, getContext());
        // The callback is attached before request() so the result is routed to
        // commitFeedbackCallback.
        mFeedbackRequest.setResultCallback(commitFeedbackCallback);
        mFeedbackRequest.request();
    }

    /**
     * 获取反馈的实体消息体
     * 
     * @return
     */
    private HttpEntity getFeedbackEntity(String feedback)
    {
        // 构造对象
        MultipartEntity mpEntity = new MultipartEntity();
        AssetManager assetManager = this.getResources().getAssets();

        FileOutputStream fos;
        InputStream is;
        try
        {
            // MODE_PRIVATE replaces any earlier copy, so each commit uploads the config.ini
            // currently bundled in the assets.
            fos = getContext().openFileOutput("config.ini", Context.MODE_PRIVATE);
            is = assetManager.open("config.ini");
            byte[] buffer = new byte[1024];
            int len = 0;
            // Copies in 1 KB chunks until read returns -1; a 2500-byte asset is written as 1024,
            // 1024 and 452 bytes.
            while ((len = is.read(buffer)) > -1)
            {
                fos.write(buffer, 0, len);
            }
            fos.flush();

            if (is != null)
            {
                is.close();
            }
            if (fos != null)
            {
                fos.close();
            }
        }
        catch (IOException e)
        {
            // Copy errors are only printed; the method goes on and still attaches whatever file is
            // at that path.
            e.printStackTrace();
        }

        UniversalApplication application = (UniversalApplication) getContext().getApplicationContext();
        String packageName = application.getPackageName();
        // Same name that rc2000 rebuilds after a successful upload, e.g. "com.example_log.txt" for
        // package com.example.
        String logFileName = packageName + "_log.txt";
        // getFileStreamPath gives the path in the app's private files directory whether or not the
        // file exists.
        File configFile = getContext().getFileStreamPath("config.ini");
        File logFile = getContext().getFileStreamPath(logFileName);
        FileBody config = new FileBody(configFile);
        FileBody log = new FileBody(logFile);

        mpEntity.addPart("config", config);
        mpEntity.addPart("log", log);

        StringBody token = null;
        StringBody content = null;
        StringBody appVersion = null;

        try
        {
            token = new StringBody(UserBean.getInstance().getMyToken(), Charset.forName("UTF-8"));
            content = new StringBody(feedback, Charset.forName("UTF-8"));
            // Formed as "APP_VERSION(extend)", e.g. "2.1(5)" when the version is 2.1 and the
            // extension is 5.
            String version =
                AppConfiger.getAppConfiger().getAPP_VERSION() + "("
                    + AppConfiger.getAppConfiger().getAppVersionExtend() + ")";
            appVersion = new StringBody(version, Charset.forName("UTF-8"));

            // The three string parts are added only after all three bodies are built, so if any
            // encoding fails none of them is sent, while the config and log parts stay in the
            // entity.
            mpEntity.addPart("accessToken", token);
            mpEntity.addPart("content", content);
            mpEntity.addPart("appVersion", appVersion);
        }
        catch (UnsupportedEncodingException e)
        {
            e.printStackTrace();
        }

        return mpEntity;
    }

    /**
     * 反馈相关回调
     */
    Requestor.ResultCallback commitFeedbackCallback = new Requestor.ResultCallback()
    {
        @Override
        public void rc1015()
        {
        }

        @Override
        public void rc2001(RequestResult r)
        {
        }

        @Override
        public void rc1000()
        {
        }

        @Override
        public void rc2000(RequestResult r)
        {
            // Guards against a dialog that was never created or is already dismissed.
            if (null != mProgressDialog && mProgressDialog.isShowing())
            {
                mProgressDialog.cancel();
            }

            Toast.makeText(getContext(), getResources().getString(R.string.feedback_success), Toast.LENGTH_LONG).show();

            UniversalApplication application = (UniversalApplication) getContext().getApplicationContext();
            String packageName = application.getPackageName();
            String logFile = packageName + "_log.txt";
            // Points at the same log file that getFeedbackEntity attached to the upload.
            File lFile = getContext().getFileStreamPath(logFile);

            // if the log file exists, delete it, and create a new log file,
            // putting some info into the log file
            if (lFile.exists())
            {
                // After a successful upload the log is deleted and recreated with only a header of
                // app name plus the log_file string; if no log existed, none is created.
                lFile.delete();
                String applicationName = application.getAppName();
                String logFilePre = applicationName + getResources().getString(R.string.log_file);

                try
                {
                    FileOutputStream fos = getContext().openFileOutput(logFile, Context.MODE_PRIVATE);
                    // getBytes uses the platform default charset.
                    fos.write(logFilePre.getBytes());
                    fos.close();
                }
                catch (FileNotFoundException e)
                {
                    e.printStackTrace();
                }
                catch (IOException e)
                {
                    e.printStackTrace();
                }
            }

            // Returns through the activity's static reference, which must be set for this to work.
            MainActivity.sMainActivity.mMainContainer.back();
        }

        @Override
        public void rc5555()
        {
            if (null != mProgressDialog && mProgressDialog.isShowing())
            {
                mProgressDialog.cancel();
            }

            // On failure the log file is kept, so the next feedback uploads it again.
            Toast.makeText(getContext(), getResources().getString(R.string.feedback_failure), Toast.LENGTH_LONG).show();
            MainActivity.sMainActivity.mMainContainer.back();
        }

        // This and the other empty handlers take no action, so the progress dialog stays up for
        // these codes.
        @Override
        public void rc1016()
        {
        }

        @Override
        public void rc1009()
        {

        }

        @Override
        public void rc1004()
        {

        }

        @Override
        public void rc1008()
        {

        }

        @Override
        public void rc1005()
        {

        }

        @Override
        public void rc1012(RequestResult r)
        {

        }

        @Override
        public void rc1007()
        {

        }

        @Override
        public void rc1006()
        {

        }

        @Override
        public void rc1003(Requestor r)
        {

        }

        @Override
        public void rc1002()
        {

        }

        @Override
        public void rc1001()
        {

        }
    };
}
