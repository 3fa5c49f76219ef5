/*
 * Shows the conversation for one message and lets the user reply to it or delete it. The Message
 * comes from the "MESSAGE_SENT" extra, and its conversation entries are loaded by origin id into a
 * list shared with every adapter built here. A reply saves a MessageHistorical, appends its
 * converted entry, rebinds the list and starts ActionSyncResponseMessages. The reply controls are
 * hidden once the list holds two entries. Delete asks for confirmation first, then removes the
 * message and closes the screen.
 */
package com.cyvavik.umovandroid.view;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.ActionBack;
import com.cyvavik.umovandroid.action.ActionSyncResponseMessages;
import com.cyvavik.umovandroid.adapter.ConversationMessageListAdapter;
import com.cyvavik.umovandroid.lib.util.DateFormatter;
import com.cyvavik.umovandroid.model.ConversationMessage;
import com.cyvavik.umovandroid.model.Message;
import com.cyvavik.umovandroid.model.MessageHistorical;
import com.cyvavik.umovandroid.service.ConversationMessageService;
import com.cyvavik.umovandroid.service.LanguageService;
import com.cyvavik.umovandroid.service.MaterialDesignShowMessageService;
import com.cyvavik.umovandroid.service.MessageHistoricalService;
import com.cyvavik.umovandroid.service.MessageService;
import com.cyvavik.umovandroid.service.SyncCounterAndVerbasService;
import com.cyvavik.umovandroid.view.lib.TTActionBarActivity;

import java.util.Date;
import java.util.List;

public class ActivityMessages extends TTActionBarActivity implements View.OnClickListener {

    /**
     * This is a position, not an id: onPrepareOptionsMenu uses it with menu.getItem, so the delete
     * item must be first in menu_activity_messages.
     */
    private static final int MENU_DELETE_MESSAGE = 0;
    private ListView listView;
    private Message currentMessage;
    private MessageHistoricalService messageHistoricalService;
    private ConversationMessageService conversationMessageService;
    private EditText editText;
    private List<ConversationMessage> conversationMessageList;
    private TextView textViewSendDescription;
    private ImageView imageViewSend;

    @Override
    public void onCreateBusiness(Bundle savedInstanceState) {
        setContentView(R.layout.activity_conversation_message);
        listView = (ListView) findViewById(R.id.messages_ListView_ID);

        // The caller must put the Message under the key "MESSAGE_SENT".
        currentMessage = (Message) getIntent().getExtras().getSerializable("MESSAGE_SENT");
        messageHistoricalService = new MessageHistoricalService(this);
        conversationMessageService = new ConversationMessageService(this);
        conversationMessageList = conversationMessageService.retrieveByMessageOriginId(
                currentMessage.getMessageOriginId()).getQueryResult();

        setBackAction(LanguageService.getValue(this, "general.messages"), new ActionBack(this));
        setAdapterOnListView();
        manageReplyMessage();
    }

    private void manageReplyMessage() {

        LinearLayout container = (LinearLayout) findViewById(R.id.containerSendNewMessageRelativeLayout);

        // When replies are not allowed, editText and the send views are never assigned, which is
        // why disableEditTextWhenMoreTwoMessages returns early on a null editText.
        if (currentMessage.isNotCanReply()) {
            container.setVisibility(View.GONE);
        } else {

            editText = (EditText) findViewById(R.id.messageEditText);
            textViewSendDescription = (TextView) findViewById(R.id.textViewSendDescription);
            textViewSendDescription.setText(getResources().getString(R.string.button_send_description));
            textViewSendDescription.setOnClickListener(this);
            imageViewSend = (ImageView) findViewById(R.id.sendImageView);
            imageViewSend.setImageResource(R.drawable.icon_send_message);
            imageViewSend.setOnClickListener(this);

            int primaryColor = getCustomThemeService().getComponentsPrimaryColorInARGB();
            imageViewSend.setColorFilter(primaryColor, PorterDuff.Mode.SRC_ATOP);
        }
    }

    private void setAdapterOnListView() {
        listView.setAdapter(new ConversationMessageListAdapter(this, conversationMessageList));
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_activity_messages, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * getDimension already returns pixels, scaled by density. For example, an 8dp resource at
     * density 2.0 becomes 16.
     */
    public int getPadding(int resource) {
        return (int) getResources().getDimension(resource);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();

        if (id == R.id.textViewSendDescription || id == R.id.sendImageView) {

            String message = editText.getText().toString();

            // Empty text only shows a prompt. Otherwise the message is saved, the box is cleared
            // and a response sync starts.
            if (!TextUtils.isEmpty(message)) {

                this.createNewMessage(message);
                editText.setText("");
                new ActionSyncResponseMessages(this, true).execute();
            } else {
                MaterialDesignShowMessageService.getInstance().showSimpleMessage(this, "",
                        getResources().getString(R.string.button_send_message), null, false, null);
            }
        }
    }

    /**
     * @param message message to be created
     */
    private void createNewMessage(String message) {

        DateFormatter dateFormatter = new DateFormatter();
        MessageHistorical messageHistorical = new MessageHistorical();
        messageHistorical.setMessage(message);
        messageHistorical.setMessageOriginId(currentMessage.getMessageOriginId());
        // The reply is addressed to the agent who sent the original message.
        messageHistorical.setAgentId(currentMessage.getSenderAgentId());
        messageHistorical.setDateAndTimeSend(dateFormatter.convertDateAndTimeToStringInternalFormat(new Date()));
        // Stamps the record with the current sync counter from the shared counter service.
        int syncCounter = SyncCounterAndVerbasService.getInstance().getSyncCounter();
        messageHistorical.setSyncCounter(syncCounter);
        messageHistoricalService.create(messageHistorical);

        ConversationMessage conversationMessage = conversationMessageService.convertMessageHistoricalForConversationMessage(messageHistorical);
        conversationMessageList.add(conversationMessage);
        // A new adapter is bound instead of notifying the old one, and the list it receives now
        // includes the new entry.
        listView.setAdapter(new ConversationMessageListAdapter(this, conversationMessageList));
        disableEditTextWhenMoreTwoMessages();
    }

    // Hides the reply controls once the conversation has two or more messages
    private void disableEditTextWhenMoreTwoMessages() {
        if (editText == null) {
            return;
        }
        // For example, a conversation with one entry reaches two after a reply, and the controls
        // are hidden. onResume also runs this check, so reopening a conversation that already has
        // two entries shows no reply controls.
        if (conversationMessageList.size() >= 2) {
            editText.setVisibility(View.GONE);
            textViewSendDescription.setVisibility(View.GONE);
            imageViewSend.setVisibility(View.GONE);
        }
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {

        MenuItem menuItemDelete = menu.getItem(MENU_DELETE_MESSAGE);
        // Uses the icon from the theme's button icon group, through the customThemeService field
        // inherited from the base activity.
        int drawableIdByButtonsIconsGroup = customThemeService.getDrawableIdByButtonsIconsGroup("icon_trash");
        menuItemDelete.setIcon(drawableIdByButtonsIconsGroup);

        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == R.id.delete_message_ID) {
            onClickDeleteMessage();
        }

        return super.onOptionsItemSelected(item);
    }

    private void onClickDeleteMessage() {
        MaterialDesignShowMessageService.getInstance().showConfirmationMessage(this, "",
                getResources().getString(R.string.delete_message),
                LanguageService.getValue(this, "general.yes"),
                LanguageService.getValue(this, "general.no") , deleteMessage(currentMessage), null);
    }

    private Runnable deleteMessage(final Message message) {

        return new Runnable() {

            @Override
            public void run() {
                // Runs only when the user confirms: it deletes the message and closes this screen.
                new MessageService(ActivityMessages.this).deleteMessage(message);
                finish();
            }
        };
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebinds the list on every resume and rechecks whether the reply controls should be
        // hidden.
        listView.setAdapter(new ConversationMessageListAdapter(this, conversationMessageList));
        disableEditTextWhenMoreTwoMessages();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Empties the list shared with the adapters when the activity is destroyed.
        conversationMessageList.clear();
    }
}
