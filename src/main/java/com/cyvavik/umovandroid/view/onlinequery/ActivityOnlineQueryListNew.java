/*
 * Displays the items of the ResultTypeOnlineQuery passed in the launching intent as a list and
 * opens the selected one. The layout, the translated titles and the adapter are set up in
 * onCreateBusiness, and the activity registers itself as the list's click listener. A tap looks
 * the row's item up in that same adapter by position and hands it to an action that shows the
 * query result in a web view.
 */
package com.cyvavik.umovandroid.view.onlinequery;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionShowAnaliticalQueryResultOnWebView;
import com.cyvavik.umovandroid.adapter.ListItemOnlineQueryListAdapterNew;
import com.cyvavik.umovandroid.model.onlinequery.ListItemOnlineQuery;
import com.cyvavik.umovandroid.model.onlinequery.ResultTypeOnlineQuery;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

public class ActivityOnlineQueryListNew extends TTActionBarActivity implements AdapterView.OnItemClickListener {
    /**
     * Extra key under which the launching intent must carry the ResultTypeOnlineQuery.
     * onCreateBusiness dereferences the extra without a null check, so starting this screen
     * without it fails at creation.
     */
    public static final String ID_EXTRA_RESULT_TYPE_ONLINE_QUERY = "ID_EXTRA_RESULT_TYPE_ONLINE_QUERY";

    private ListItemOnlineQueryListAdapterNew listItemOnlineQueryListAdapter;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_online_query_list_new);

        setActionBarBackButton(LanguageService.getValue(this, "menu.queries"),
                new ActionBack(this));

        TextView txtViewTitle = (TextView) findViewById(R.id.txt_title);
        txtViewTitle.setText(LanguageService.getValue(this, "onlineQuery.title"));

        ListView listView = (ListView) findViewById(R.id.list);
        // The listener is registered before the adapter exists; clicks can only arrive after the
        // adapter is set at the end of this method.
        listView.setOnItemClickListener(this);

        ResultTypeOnlineQuery groupOnlineQuery = (ResultTypeOnlineQuery) getIntent()
                .getSerializableExtra(ActivityOnlineQueryListNew.ID_EXTRA_RESULT_TYPE_ONLINE_QUERY);

        listItemOnlineQueryListAdapter = new ListItemOnlineQueryListAdapterNew(this,
               groupOnlineQuery.getItems());

        listView.setAdapter(listItemOnlineQueryListAdapter);
    }

    @Override
    public void onItemClick(AdapterView<?> parent,
                            View view,
                            int position,
                            long id) {
        // The row's ListItemOnlineQuery is read back from the adapter by position, so the item
        // passed on is the one drawn in the tapped row. The action is executed at once.
        new ActionShowAnaliticalQueryResultOnWebView(this,
                (ListItemOnlineQuery) listItemOnlineQueryListAdapter.getItem(position))
                .execute();
    }
}
