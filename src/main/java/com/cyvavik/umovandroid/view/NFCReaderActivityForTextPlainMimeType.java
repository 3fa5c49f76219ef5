/*
 * Short-lived activity that reads an NFC NDEF text record into the application. It reads only when
 * the application's last activity is WaitingNFCActivity and the intent's action is
 * ACTION_NDEF_DISCOVERED. The tag and MIME type go to NFCReader.readText, and the result is stored
 * with setNFCCollectedValue.
 */
package com.cyvavik.umovandroid.view;

import android.annotation.TargetApi;
import android.content.Intent;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.os.Build;
import android.os.Bundle;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.component.input.NFCReader;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class NFCReaderActivityForTextPlainMimeType extends TTActionBarActivity {

    public static final String MIME_TEXT_PLAIN = "text/plain";
    public static final String TAG = "NfcDemo";

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public void onCreateBusiness(Bundle savedInstanceState) {

        setContentView(R.layout.activity_main);

        String lastActivity = getUMovApplication().getLastActivity();

        // Reads only when the last activity was WaitingNFCActivity. The comparison uses
        // Class.toString(), e.g. "class com.cyvavik.umovandroid.view.WaitingNFCActivity", so the
        // stored value must have that form.
        if (lastActivity != null && lastActivity.equals(WaitingNFCActivity.class.toString())) {

            Intent intent = getIntent();

            String action = intent.getAction();

            // Only NDEF intents are read here; tags reported by other NFC actions are ignored.
            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)) {

                String type = intent.getType();
                // The MIME type and tag come from the discovering intent and are passed on
                // together.
                Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

                NFCReader nfcReader = new NFCReader();
                String nfcCollectedValue = nfcReader.readText(tag, type);

                getUMovApplication().setNFCCollectedValue(nfcCollectedValue);
            }
        }

        // finish runs in every case, so the activity closes right after handling the intent
        // whether or not a value was stored.
        finish();
    }


}
