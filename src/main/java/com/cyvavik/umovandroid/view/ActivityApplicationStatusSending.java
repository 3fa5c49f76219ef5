/*
 * Shows the app's sending status. It reads three record counts from the launching Intent, formats
 * the last foreground sync time from the stored mobile parameters and shows a version label. The
 * user can start media sending from here, and the activity also acts as the sending callback,
 * showing progress in one snackbar. onCreateBusiness must run first: it creates the snackbar used
 * by both callback methods and stores the sendable count that sendMediasNow later reads.
 */
package com.cyvavik.umovandroid.view;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.google.android.material.snackbar.Snackbar;
import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionSendMediasNow;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.MobileParameters;
import com.cyvavik.umovandroid.service.MobileParametersService;
import com.cyvavik.umovandroid.sync.SendingMediaShowStatusCallback;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityApplicationStatusSending extends TTActionBarActivity implements SendingMediaShowStatusCallback {
    /**
     * Keys of the int extras the launching code must supply; a missing key reads as 0 in the
     * add*Info methods.
     */
    public static final String MEDIA_RECORDS_THAT_CAN_BE_SENT_COUNT = "mediaRecordsThatCanBeSentCount";
    public static final String MEDIA_RECORDS_THAT_CANNOT_BE_SENT_COUNT = "mediaRecordsThatCannotBeSentCount";
    public static final String FINALIZED_DATA_HISTORICALS_COUNT = "finalizedDataHistoricals";
    /**
     * Set from the Intent in addMediaRecordsThatCanBeSentCountInfo and read by sendMediasNow to
     * decide whether there is anything to send.
     */
    private int mediaRecordsThatCanBeSentCount;
    /**
     * Created once in onCreateBusiness with empty text and indefinite duration, then reused by
     * showMediaStatus and dismissMediaStatus.
     */
    private Snackbar snackbar;

    /**
     * The stored timestamp is converted twice: from the internal format to the DB date or time
     * format, then to the localized form.
     */
    private void addLastSyncInfo() {
        MobileParametersService mobileParametersService = getMobileParametersService();
        MobileParameters mobileParameters = mobileParametersService.getMobileParameters();
        DateFormatter dateFormatter = new DateFormatter();

        String transformedDate = dateFormatter.convertStringDateDBFormatToStringLocalizedFormat(dateFormatter.convertStringInternalFormatToStringDateDBFormat(mobileParameters.getLastForegroundSyncDateAndTime()));
        String transformedTime = dateFormatter.convertStringTimeDBFormatToStringLocalizedFormat(dateFormatter.convertStringInternalFormatToStringTimeDBFormat(mobileParameters.getLastForegroundSyncDateAndTime()));

        // If either converted part is empty, the label keeps the text it has in the layout.
        if (!TextUtils.isEmpty(transformedDate) && !TextUtils.isEmpty(transformedTime)) {
            TextView labelLastSync = findViewById(R.id.labelLastSync);

            String text = getString(R.string.lastSync) + " " + transformedDate + " " + transformedTime;

            labelLastSync.setText(text);
        }
    }

    private void addMediaRecordsThatCanBeSentCountInfo() {
        Intent intent = getIntent();
        // Defaults to 0 when the extra is absent, so sendMediasNow then passes false.
        mediaRecordsThatCanBeSentCount = intent.getIntExtra(MEDIA_RECORDS_THAT_CAN_BE_SENT_COUNT, 0);
        TextView labelMediaRecordsToSend = findViewById(R.id.labelMediaRecordsToSend);
        String text = getString(R.string.mediasToBeSentCount) + " " + mediaRecordsThatCanBeSentCount;
        labelMediaRecordsToSend.setText(text);
    }

    private void addMediaRecordsThatCannotBeSentCountInfo() {
        Intent intent = getIntent();
        int mediaRecordsThatCannotBeSentCount = intent.getIntExtra(MEDIA_RECORDS_THAT_CANNOT_BE_SENT_COUNT, 0);
        TextView labelMediaRecordsThatCannotBeSent = findViewById(R.id.labelMediaRecordsThatCannotBeSent);
        String text = getString(R.string.mediasThatCannotBeSentCount) + " " + mediaRecordsThatCannotBeSentCount;
        labelMediaRecordsThatCannotBeSent.setText(text);
    }

    private void addPendingDataInfo() {
        Intent intent = getIntent();
        int finalizedDataHistoricalsCount = intent.getIntExtra(FINALIZED_DATA_HISTORICALS_COUNT, 0);
        String text = getString(R.string.completedHistoricalsCount) + " " + finalizedDataHistoricalsCount;
        TextView labelPendingDataInfo = findViewById(R.id.labelPendingDataInfo);
        labelPendingDataInfo.setText(text);
    }

    private void addVersionInfo() {
        TextView labelVersionInfo = findViewById(R.id.labelVersionInfo);
        // The version text is a fixed literal in this code.
        String text = getString(R.string.version) + ": 09.48";
        labelVersionInfo.setText(text);
    }

    @Override
    public void dismissMediaStatus() {
        snackbar.dismiss();
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_application_status_sending);


        setBackAction(getString(R.string.applicationStatus), new ActionBack(this));

        // Empty text for now; showMediaStatus fills it in before the snackbar is first shown.
        snackbar = createSnackBar("", Snackbar.LENGTH_INDEFINITE);

        addPendingDataInfo();
        addMediaRecordsThatCannotBeSentCountInfo();
        // This call stores mediaRecordsThatCanBeSentCount as well as filling its label.
        addMediaRecordsThatCanBeSentCountInfo();
        addLastSyncInfo();
        addVersionInfo();
    }

    public void sendMediasNow(View view) {
        // This activity is passed twice, as the context and as the status callback. The flag is
        // true only when the count is positive: 3 gives true, 0 gives false.
        ActionSendMediasNow actionSendMedias = new ActionSendMediasNow(this, this, mediaRecordsThatCanBeSentCount > 0);
        actionSendMedias.execute();
    }

    @Override
    public void showMediaStatus(final int remaining) {
        String statusTextSending = getResources().getString(R.string.photosToBeSentCount);
        // For example, remaining = 4 gives the photosToBeSentCount text followed by " 4".
        String text = statusTextSending + " " + remaining;

        snackbar.setText(text);
        // Repeated progress calls only replace the text of the visible snackbar; it is shown only
        // the first time.
        if (!snackbar.isShown()) {
            snackbar.show();
        }
    }
}
