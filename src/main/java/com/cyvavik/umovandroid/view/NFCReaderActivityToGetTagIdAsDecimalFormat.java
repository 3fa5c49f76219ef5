/*
 * Short-lived activity that stores an NFC tag's identifier, in decimal form, in the application.
 * Like the text reader it acts only when the last activity, as Class.toString(), is
 * WaitingNFCActivity. It also accepts ACTION_TAG_DISCOVERED, so tags without NDEF content are read
 * too. NFCReader.readTagIdAsDecimalFormat produces the value, and the activity finishes in every
 * case.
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

public class NFCReaderActivityToGetTagIdAsDecimalFormat extends TTActionBarActivity {

    public static final String MIME_TEXT_PLAIN = "text/plain";
    public static final String TAG = "NfcDemo";

    @Override
    @TargetApi(Build.VERSION_CODES.GINGERBREAD_MR1)
    public void onCreateBusiness(Bundle savedInstanceState) {

        setContentView(R.layout.activity_main);

        String lastActivity = getUMovApplication().getLastActivity();

        if (lastActivity != null && lastActivity.equals(WaitingNFCActivity.class.toString())) {

            Intent intent = getIntent();

            String action = intent.getAction();

            if (NfcAdapter.ACTION_NDEF_DISCOVERED.equals(action)
                    || NfcAdapter.ACTION_TAG_DISCOVERED.equals(action)) {

                // A TAG_DISCOVERED intent may carry no MIME type, so type can be null here.
                String type = intent.getType();
                Tag tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

                NFCReader nfcReader = new NFCReader();
                String nfcCollectedValue = nfcReader.readTagIdAsDecimalFormat(tag, type);

                // Stored for the waiting screen to pick up; the application keeps only the latest
                // value.
                getUMovApplication().setNFCCollectedValue(nfcCollectedValue);
            }
        }

        finish();
    }


}
