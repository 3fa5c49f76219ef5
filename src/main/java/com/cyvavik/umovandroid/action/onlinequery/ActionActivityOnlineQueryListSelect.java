/*
 * Runs a foreground sync for one selected online-query list item and sends the item's identifiers
 * as the query data. The listener's begin and end callbacks do nothing, and it supplies no
 * follow-up behavior. The only effect is the sync itself, which the controller runs with this
 * action's processing dialog.
 */
package com.cyvavik.umovandroid.action.onlinequery;

import android.app.Activity;

import com.cyvavik.umovandroid.action.lib.ActionBehavior;
import com.cyvavik.umovandroid.model.SyncResult;
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;
import com.cyvavik.umovandroid.sync.ForegroundSyncController;
import com.cyvavik.umovandroid.sync.SyncListener;
import com.cyvavik.umovandroid.sync.historical.HistoricalRecord;

public class ActionActivityOnlineQueryListSelect extends ActionBehavior{

    private final ListItemOnlineQuery listItemOnlineQuery;

    public ActionActivityOnlineQueryListSelect(Activity activity, ListItemOnlineQuery listItemOnlineQuery) {
        super(activity, true);

        this.listItemOnlineQuery = listItemOnlineQuery;
    }

    /**
     * Builds "entityId=escapedId". For entity id 7 and internal id "A 1", the result is "7="
     * followed by the escaped, URL-encoded form of "A 1".
     */
    private String getData(){
        HistoricalRecord historicalRecord = new HistoricalRecord();

        return listItemOnlineQuery.getSyncEntityId() + "=" +
                historicalRecord.doProtocolCharactersEscapeAndUrlEncode(listItemOnlineQuery.getInternalId(), false, true);

    }

    @Override
    public void run() {
        // 10: synchronization via online query
        ForegroundSyncController controller = new ForegroundSyncController(getActivity(), getProcessingDialog(), 10, new SyncListener() {

            @Override
            public void onSyncBegin() {

            }

            @Override
            public void onSyncEnd(boolean success, SyncResult syncResult, boolean isInternalError) {

            }

            @Override
            public ActionBehavior getActionBehavior() {
                return null;
            }

            // The controller pulls the query data through this callback, so getData runs only when
            // the controller asks for it.
            @Override
            public String getDataOnlineQuery() {
                return getData();
            }
        });

        controller.sync();
    }

}
