/*
 * Loads a scheduling page, whose URL comes from an Intent extra, into a WebView that UMovUtils
 * configures. The chrome client hides the action bar's progress layout once loading reaches 100.
 * SchedulingWebViewClient watches navigation: a link starting with the custom scheme runs
 * ActionProcessCreateSchedulingResult, and any other link is loaded in the same WebView. Back runs
 * ActionBackFromWebCreateScheduling.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBackFromWebCreateScheduling;
import com.cyvavik.umovandroid.action.ActionProcessCreateSchedulingResult;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.util.UMovUtils;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.net.URLDecoder;

public class ActivityCreateSchedulingInWebview extends TTActionBarActivity
{
	private String schema = "umovme://";
	public static final String CREATE_SCHEDULING_URL = "CREATE_SCHEDULING_URL";

	private WebChromeClient getWebChromeClient()
	{
		WebChromeClient webChromeClient = new WebChromeClient()
		{
			@Override
			public void onProgressChanged(WebView view, int newProgress)
			{
				// The progress layout is looked up inside the action bar's custom view, and any
				// exception from that lookup is ignored, so the page keeps loading.
				if (newProgress == 100)
				{
					try
					{
						View llDivProgress = getSupportActionBar().getCustomView().findViewById(R.id.fragment_ttactionbaractivity_ProgressBarLayout);
						llDivProgress.setVisibility(View.GONE);
					}
					catch (Exception ignored)
					{
					}
				}
			}
		};

		return webChromeClient;
	}

	@Override
	public void onCreateBusiness(Bundle savedInstanceState)
	{
		setContentView(R.layout.activity_create_scheduling_in_webview);
		setBackAction(LanguageService.getValue(getActivity(), "listTasks.action.includeTask"), new ActionBackFromWebCreateScheduling(this));

		Intent intent = getIntent();

		String createSchedulingURL = intent.getStringExtra(CREATE_SCHEDULING_URL);
		WebView schedulingWebView = (WebView) findViewById(R.id.activity_create_scheduling_in_web_view);

		UMovUtils uMovUtils = new UMovUtils(this);
		uMovUtils.addSettingsOnWebView(schedulingWebView, new SchedulingWebViewClient(), getWebChromeClient());

		schedulingWebView.loadUrl(createSchedulingURL);
	}

	class SchedulingWebViewClient extends WebViewClient
	{
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url)
		{
			// A link with the custom scheme is never loaded. The decode runs first, so a malformed
			// percent escape makes it throw, and the action is then skipped without notice.
			boolean schemaUrl = url.startsWith(schema);

			if (schemaUrl)
			{
				try
				{
					URLDecoder.decode(url, "ISO-8859-1");

					new ActionProcessCreateSchedulingResult(ActivityCreateSchedulingInWebview.this).execute();
				}
				catch (Exception ignored)
				{
				}
			}
			else
			{
				view.loadUrl(url);
			}

			// Returning true for every URL means the WebView never handles a navigation itself:
			// scheme links stop here and all others are loaded explicitly above.
			return true;
		}

	}
}
