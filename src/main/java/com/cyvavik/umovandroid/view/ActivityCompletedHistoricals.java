/*
 * Lists completed historicals passed in the Intent as a serialized DataResult. The adapter and the
 * delete action share one list instance, and refreshAdapter redraws the list from it.
 * onPrepareOptionsMenu sets the delete item's title, in the theme primary color, and its theme
 * icon.
 */
package com.cyvavik.umovandroid.view;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.ListView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionActivityCompletedHistoricalsDelete;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.adapter.CompletedHistoricalsAdapter;
import com.cyvavik.umovandroid.model.ActivityHistorical;
import com.cyvavik.umovandroid.model.DataResult;
import com.cyvavik.umovandroid.service.CustomThemeService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.ServiceProvider;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.List;

public class ActivityCompletedHistoricals extends TTActionBarActivity {
    /**
     * Fully qualified key for the serialized DataResult extra that createList reads.
     */
    public static final String EXTRA_COMPLETED_HISTORICALS = "com.cyvavik.umovandroid.view.ActivityCompletedHistoricals.EXTRA_COMPLETED_HISTORICALS";

    /**
     * Position of the delete item in the inflated menu; onPrepareOptionsMenu finds the item by
     * this index, so it must stay first in menu_completed_historicals.
     */
    private static final int MENU_DELETE_COMPLETED_HISTORICALS = 0;
    private ListView listView;
    private CompletedHistoricalsAdapter completedHistoricalsAdapter;
    /**
     * The same instance is given to the adapter and to ActionActivityCompletedHistoricalsDelete.
     */
    private List<ActivityHistorical> activityHistoricals;

    private void createList() {
        DataResult extra = (DataResult) getIntent().getSerializableExtra(EXTRA_COMPLETED_HISTORICALS);

        // The query result becomes the list the adapter shows.
        activityHistoricals = extra.getQueryResult();
        completedHistoricalsAdapter = new CompletedHistoricalsAdapter(this, activityHistoricals);
        listView = (ListView) findViewById(R.id.completedHistoricalsListView);
        listView.setAdapter(completedHistoricalsAdapter);
        listView.setOnItemClickListener(getListItemClickListener());
    }

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_completed_historicals);

        setBackAction(new ActionBack(this));

        createList();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_completed_historicals, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every selection is reported as handled, whatever its id.
        super.onOptionsItemSelected(item);

        if (item.getItemId() == R.id.completedHistoricalsMenuItemDelete) {
            new ActionActivityCompletedHistoricalsDelete(this, activityHistoricals).execute();
        }

        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        menu.getItem(MENU_DELETE_COMPLETED_HISTORICALS).setTitle(customThemeService.getTextWithThemePrimaryColor(LanguageService.getValue(this, "general.delete")));
        // The icon is looked up by the "icon_trash" name in the theme's button icon group.
        menu.getItem(MENU_DELETE_COMPLETED_HISTORICALS).setIcon(new ServiceProvider(this).getService(CustomThemeService.class).getDrawableIdByButtonsIconsGroup("icon_trash"));
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Tells the adapter its data changed, so the list is redrawn from activityHistoricals.
     */
    public void refreshAdapter() {
        completedHistoricalsAdapter.notifyDataSetChanged();
    }
}
