package com.cyvavik.umovandroid.component.multimedia;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.TTComponent;
import com.cyvavik.umovandroid.lib.expressions.operand.ExpressionValue;
import com.cyvavik.umovandroid.lib.expressions.operand.field.FieldManipulationException;
import com.cyvavik.umovandroid.manager.TaskExecutionManager;
import com.cyvavik.umovandroid.model.Field;
import com.cyvavik.umovandroid.service.MultimediaLinksService;
import com.cyvavik.umovandroid.sync.HttpConnector;
import com.cyvavik.umovandroid.sync.HttpConnectorResult;

import java.net.URLConnection;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * A field that shows the media its links point at: an image, or else the page of the link in a
 * web view, which takes the whole page (sub type "H": its HTML shown as static HTML). The links are the field's list data (separated by ";"),
 * or the files an expression gives (one a line); they are its answer. A field without links has
 * no content to show, so the fields page hides it.
 */
public class TTMultiMedia extends TTComponent {

	private String answer;

	public TTMultiMedia(Field field, TaskExecutionManager taskExecutionManager) {
		super(field, R.layout.tt_multimedia, taskExecutionManager);
		answer = field.getListData();
		setFieldFullScreenMode(isMultimediaURL());
	}

	@Override
	public View createView(Activity activity, boolean giveFocus) {
		View view = super.createView(activity);
		if (isComponentViewCreated()) {
			showMedia(activity, (LinearLayout) view.findViewById(R.id.multimedia_container));
		}
		return view;
	}

	/** Puts the views of the media into the container. */
	protected void showMedia(final Activity activity, LinearLayout container) {
		if (isMultimediaImage()) {
			container.addView(createImageView(activity, getLinks().get(0)));
		} else if (isMultimediaURL()) {
			final String link = getLinks().get(0);
			final WebView webView = new WebView(activity);
			webView.setWebViewClient(new WebViewClient());
			if ("H".equalsIgnoreCase(field.getSubType())) {
				// Shown as static HTML: the page's text, downloaded, rather than the page loaded
				download(activity, link, new DownloadCallback() {
					@Override
					public void onDownloaded(byte[] data) {
						String html = data == null ? activity.getString(R.string.multimedia_not_loaded, link) : new String(data, StandardCharsets.UTF_8);
						webView.loadDataWithBaseURL(link, html, "text/html", "UTF-8", null);
					}
				});
			} else {
				webView.loadUrl(link);
			}
			container.addView(webView, LinearLayout.LayoutParams.MATCH_PARENT, activity.getResources().getDisplayMetrics().heightPixels);
		}
	}

	/** An image view loading the image of the link, as wide as the screen. */
	protected ImageView createImageView(Activity activity, String link) {
		ImageView imageView = new ImageView(activity);
		imageView.setAdjustViewBounds(true);
		int width = activity.getResources().getDisplayMetrics().widthPixels;
		new MultimediaLinksService(activity).setImageByUrlOrDefaultImage(null, link, imageView, true, 0, width, width);
		return imageView;
	}

	/**
	 * Downloads the file of the link on a thread of its own (Android forbids the network on the
	 * main thread), then hands its bytes, or null when it could not be had, to the callback on the
	 * UI thread.
	 */
	protected void download(final Activity activity, final String link, final DownloadCallback callback) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				HttpConnectorResult result = new HttpConnector(activity).connectAndGetResponseAsByteArray(link);
				final byte[] data = result.isSuccess() ? result.getReceivedDataByteArrayFormat() : null;
				activity.runOnUiThread(new Runnable() {
					@Override
					public void run() {
						callback.onDownloaded(data);
					}
				});
			}
		}).start();
	}

	protected interface DownloadCallback {
		void onDownloaded(byte[] data);
	}

	protected List<String> getLinks() {
		List<String> links = new ArrayList<String>();
		for (String link : getAnswer().split("[;\n]")) {
			if (!link.trim().isEmpty()) {
				links.add(link.trim());
			}
		}
		return links;
	}

	protected static boolean isImage(String link) {
		String type = URLConnection.guessContentTypeFromName(link);
		return type != null && type.startsWith("image/");
	}

	@Override
	public boolean isMultimediaImage() {
		return hasValidContent() && isImage(getLinks().get(0));
	}

	@Override
	public boolean isMultimediaURL() {
		return hasValidContent() && !isMultimediaImage();
	}

	@Override
	public String getAnswer() {
		return validateAnswer(answer);
	}

	@Override
	public void setAnswer(String answer) throws FieldManipulationException {
		this.answer = answer;
	}

	@Override
	public String getAnswerExternalValue() {
		return "";
	}

	@Override
	public void setExpressionValueForEachFieldType(ExpressionValue expressionValue) throws FieldManipulationException {
		setLastValueSettedByValueExpressions(expressionValue.toJsonString());
		setAnswer(expressionValue.toString());
	}

	@Override
	public boolean hasValidContent() {
		return !getLinks().isEmpty();
	}

	@Override
	public boolean isMediaType() {
		return false;
	}

	@Override
	public void refreshContent() {
	}

	@Override
	public void onEditingEnded() {
	}
}
