/*
 * Sends each media waiting in the historical store to the server from the thread that runs
 * doAction. Before each send it posts the count still left to the status callback on the UI
 * thread. At the end it dismisses that status and sets a message with how many sends succeeded out
 * of how many were tried. When the caller says there is nothing to send, only a message is set:
 * the store and the network are not touched.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;

import com.cyvavik.umovandroid.model.MediaHistorical;
import com.cyvavik.umovandroid.service.AgentService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MediaHistoricalService;
import com.cyvavik.umovandroid.sync.SendingMediaShowStatusCallback;

import java.util.List;

/**
 * Sends the medias waiting to be sent now, one by one, showing how many are left; then tells how
 * many the server took.
 */
public class ActionSendMediasNow extends LinkedAction {

	private static final long serialVersionUID = 1L;

	private final SendingMediaShowStatusCallback sendingMediaShowStatusCallback;
	/**
	 * Comes from the caller; when false, doAction retrieves nothing itself.
	 */
	private final boolean thereAreMediasToBeSent;

	public ActionSendMediasNow(Activity activity, SendingMediaShowStatusCallback sendingMediaShowStatusCallback, boolean thereAreMediasToBeSent) {
		super(activity);
		this.sendingMediaShowStatusCallback = sendingMediaShowStatusCallback;
		this.thereAreMediasToBeSent = thereAreMediasToBeSent;
	}

	@Override
	public void doAction() {
		if (!thereAreMediasToBeSent) {
			getResult().setMessage(LanguageService.getValue(getActivity(), "applicationStatus.noMediasToBeSent"));
			return;
		}
		MediaHistoricalService mediaHistoricalService = new MediaHistoricalService(getActivity());
		String token = new AgentService(getActivity()).getCurrentAgent().getToken();
		List<MediaHistorical> medias = mediaHistoricalService.retrieveToBeSent();
		int sent = 0;
		for (int i = 0; i < medias.size(); i++) {
			// Counts down: with 3 medias the status shows 3, then 2, then 1, each posted before
			// its send, so 1 is showing while the last media is in flight.
			showMediaStatus(medias.size() - i);
			// A false return only leaves sent as it was; the loop goes on with the next media.
			if (mediaHistoricalService.sendMedia(medias.get(i), token)) {
				sent++;
			}
		}
		// Posted after every status post, so on the UI queue the dismiss runs after them.
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sendingMediaShowStatusCallback.dismissMediaStatus();
			}
		});
		getResult().setMessage(LanguageService.getValue(getActivity(), "applicationStatus.mediasSent", sent, medias.size()));
	}

	private void showMediaStatus(final int remaining) {
		getActivity().runOnUiThread(new Runnable() {
			@Override
			public void run() {
				sendingMediaShowStatusCallback.showMediaStatus(remaining);
			}
		});
	}

	@Override
	public void undoAction() {
	}

	@Override
	public void saveStateForRestore() {
	}
}
