package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.widget.RelativeLayout;

import com.cyvavik.umovandroid.adapter.SectionsAndConferenceAdapter;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.PDFCreationExecutionDataServiceWithHtml2PdfFramework;

/**
 * Shares the collected data of the sections and conference as a PDF summary, through the share
 * chooser; tells the user when the summary can't be written.
 */
public class ActionManageSharingConferenceData extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final SectionsAndConferenceAdapter sectionsAndConferenceAdapter;

	public ActionManageSharingConferenceData(Activity activity, RelativeLayout layoutToShare, SectionsAndConferenceAdapter sectionsAndConferenceAdapter) {
		super(activity);
		this.sectionsAndConferenceAdapter = sectionsAndConferenceAdapter;
	}

	@Override
	public void doAction() {
		if (!new PDFCreationExecutionDataServiceWithHtml2PdfFramework().convertHtmlToPdf(getActivity(), sectionsAndConferenceAdapter.getSectionsConference())) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "datacheking.shareDataError"));
		}
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
