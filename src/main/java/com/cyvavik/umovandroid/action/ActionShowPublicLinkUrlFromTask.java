/*
 * Shows the task's public link in a confirmation message offering share, copy and ignore buttons,
 * with this action as the message callback. On dismissal a positive answer builds a share chooser
 * intent and places it in the result, and any other answer copies the link to the clipboard and
 * shows a short toast. In both cases the same message object is set on the result again.
 */
package com.cyvavik.umovandroid.action;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.type.ActionMessageType;

public class ActionShowPublicLinkUrlFromTask extends LinkedAction implements ActionMessage.ActionMessageCallback {

    private ActionMessage actionMessage;
    private final String publicLinkUrlFromTask;

    public ActionShowPublicLinkUrlFromTask(Activity activity, String publicLinkUrlFromTask) {
        super(activity, false);
        this.publicLinkUrlFromTask = publicLinkUrlFromTask;
    }

    @Override
    public void doAction() {
        // The link itself is the message body, under the "public link sent to customer" label.
        actionMessage = new ActionMessage(getActivity().getString(R.string.message_public_link_sent_to_customer_label), publicLinkUrlFromTask, ActionMessageType.CONFIRMATION, this);
        actionMessage.setCustomYesButton(getActivity().getString(R.string.button_share));
        actionMessage.setCustomNoButton(getActivity().getString(R.string.copy_link));
        actionMessage.setCustomNeutralButton(getActivity().getString(R.string.button_ignore));
        getResult().setMessage(actionMessage);
    }

    /**
     * Clipboard access and the toast both run on the UI thread; the clip label is an empty string
     * and only the link text matters.
     */
    private void copyLink() {
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ClipboardManager clipboard = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
                ClipData clip = ClipData.newPlainText("", publicLinkUrlFromTask);
                clipboard.setPrimaryClip(clip);
                Toast.makeText(getActivity(), getActivity().getString(R.string.message_link_has_been_copied), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * A plain-text ACTION_SEND wrapped in a chooser titled with the share label; the intent is
     * handed to the result rather than started here.
     */
    private void shareLink() {
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_TEXT, publicLinkUrlFromTask);
        Intent shareIntent = Intent.createChooser(sendIntent, getActivity().getString(R.string.button_share));
        getResult().setIntent(shareIntent);
    }

    @Override
    public void saveStateForRestore() {

    }

    @Override
    public void undoAction() {

    }

    /**
     * Only a positive result shares; every other result falls through to copying.
     */
    @Override
    public void onMessageDismissed(boolean positiveResult) {
        if (positiveResult) {
            shareLink();
        } else {
            copyLink();
        }
        getResult().setMessage(actionMessage);
    }
}
