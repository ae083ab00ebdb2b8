/*
 * Builds a comment form: a text box, a row of up to six thumbnails from ImageLoader's file list,
 * and a send button. Tapping a thumbnail selects or deselects that file as the single attached
 * picture. Send posts the trimmed text and any picture as a multipart body, then on success
 * returns to the previous page and refreshes it.
 */
package com.prinozo.universal.ui.view.user;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.prinozo.universal.activity.MainActivity;
import com.prinozo.universal.bean.ViewBean;
import com.prinozo.universal.cache.image.ImageLoader;
import com.prinozo.universal.ui.PageView;
import com.prinozo.universal.ui.news.http.RequestParams;
import com.prinozo.universal.ui.news.http.RequestResult;
import com.prinozo.universal.ui.news.http.Requestor;
import com.prinozo.universal.ui.news.http.ResultCallbackAction;
import com.prinozo.universal.ui.view.RootView;
import com.prinozo.universal1655.R;

import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.entity.mime.content.FileBody;
import org.apache.http.entity.mime.content.StringBody;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.List;

/**
 * A comment on the target in arg1 (-1019), with a picture picked, if wanted, from the pictures the
 * app holds. After it is posted, the page that opened this one shows it.
 */
public class PictureCommentView extends RootView implements View.OnClickListener {
	/**
	 * At most this many of ImageLoader's files are offered as thumbnails.
	 */
	private static final int PICTURES = 6;
	private EditText mText;
	private File mPicture;

	public PictureCommentView(Context context, ViewBean viewBean, boolean isRefresh) {
		super(context, viewBean, isRefresh);
	}

	@Override
	public void initView() {
		mText = new EditText(getContext());
		mText.setHint(R.string.user_comment_hint);
		mText.setMinLines(3);
		addView(mText);
		TextView label = new TextView(getContext());
		label.setText(R.string.user_comment_picture);
		addView(label);
		final LinearLayout pictures = new LinearLayout(getContext());
		List<File> files = ImageLoader.getInstance(getContext()).getListFile();
		// 64 dp in pixels: at density 2.0 each thumbnail is 128 px square.
		int size = (int) (64 * getResources().getDisplayMetrics().density);
		for (int i = 0; i < files.size() && i < PICTURES; i++) {
			final File file = files.get(i);
			final ImageView thumb = new ImageView(getContext());
			BitmapFactory.Options options = new BitmapFactory.Options();
			// Decodes at a quarter of each side, a sixteenth of the pixels, to keep thumbnails
			// small in memory.
			options.inSampleSize = 4;
			thumb.setImageBitmap(BitmapFactory.decodeFile(file.getPath(), options));
			thumb.setPadding(4, 4, 4, 4);
			thumb.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the selected file clears the choice and any other tap selects that
					// file, so at most one picture is chosen.
					mPicture = file.equals(mPicture) ? null : file;
					// Every thumbnail loses its highlight first; then only the tapped one is
					// marked blue, and only if it is now selected.
					for (int j = 0; j < pictures.getChildCount(); j++) {
						pictures.getChildAt(j).setBackgroundColor(Color.TRANSPARENT);
					}
					thumb.setBackgroundColor(mPicture == null ? Color.TRANSPARENT : Color.BLUE);
				}
			});
			pictures.addView(thumb, new LayoutParams(size, size));
		}
		HorizontalScrollView scroll = new HorizontalScrollView(getContext());
		scroll.addView(pictures);
		addView(scroll);
		Button send = new Button(getContext());
		send.setText(R.string.user_comment_send);
		send.setOnClickListener(this);
		addView(send);
		setLayoutParams(new FrameLayout.LayoutParams(LayoutParams.FILL_PARENT, LayoutParams.FILL_PARENT));
	}

	@Override
	public void onClick(View v) {
		String text = mText.getText().toString().trim();
		// Blank or whitespace-only text is refused with a toast and nothing is sent.
		if (text.length() == 0) {
			Toast.makeText(getContext(), R.string.user_comment_content, Toast.LENGTH_SHORT).show();
			return;
		}
		MultipartEntity entity = new MultipartEntity();
		try {
			// The text is sent as UTF-8; StringBody's checked exception is rethrown as an
			// unchecked one.
			entity.addPart("content", new StringBody(text, Charset.forName("UTF-8")));
		} catch (UnsupportedEncodingException e) {
			throw new IllegalStateException(e);
		}
		if (mPicture != null) {
			// The picture is added as a file part only when one is selected.
			entity.addPart("picture", new FileBody(mPicture));
		}
		// Posts to the comment address for the target in arg1, the same address UserCircleView
		// reads from.
		Requestor requestor = new Requestor(RequestParams.getUserCommentParams(getViewBean().getArg1()), entity,
				Requestor.Type.POST, false, getContext());
		requestor.setResultCallback(new ResultCallbackAction() {
			@Override
			public void rc2000(RequestResult result) {
				Toast.makeText(getContext(), R.string.user_comment_commit_result_success, Toast.LENGTH_SHORT).show();
				// After success, the page that led here is made current again and auto-refreshed,
				// so a UserCircleView there reloads and shows the new post.
				PageView previous = getPageViewGroup().mPrePageView;
				if (previous != null) {
					MainActivity.sMainActivity.setCurrentPageViewForGuider(previous);
					previous.autoRefresh(null);
				}
			}
		});
		requestor.request();
	}
}
