/*
 * Shows conversation messages as rows with linkified message text. Response messages also show a
 * label with a fixed literal text. Detected links get the orange color and become clickable
 * through LinkMovementMethod. Rows are recycled, but their views are looked up again on each bind
 * instead of being cached in a holder.
 */
package com.cyvavik.umovandroid.adapter;

import android.content.Context;
import android.text.SpannableString;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.model.ConversationMessage;

import java.util.List;

public class ConversationMessageListAdapter extends BaseAdapter {
    private Context context;
    private List<ConversationMessage> messages;

    /**
     * These hold only the views of the row bound last, because each getView overwrites them.
     */
    private TextView messageView;
    private TextView responseLabel;

    public ConversationMessageListAdapter(Context context, List<ConversationMessage> messages) {
        this.context = context;
        this.messages = messages;
    }

    @Override
    public int getCount() {
        return this.messages.size();
    }

    @Override
    public ConversationMessage getItem(int i) {
        return messages.get(i);
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.conversation_message_list_item, null);
        }

        ConversationMessage message = getItem(position);

        messageView = convertView.findViewById(R.id.message);
        messageView.setText(getMessageWithLinkify(message));
        messageView.setLinkTextColor(context.getResources().getColor(R.color.orange));
        messageView.setLinksClickable(true);
        // Without this movement method, taps on the link spans do nothing.
        messageView.setMovementMethod(LinkMovementMethod.getInstance());

        responseLabel = convertView.findViewById(R.id.message_label);
        if (message.isResponse()) {
            responseLabel.setVisibility(View.VISIBLE);
            responseLabel.setText("Resposta:");

        } else {
            // Hidden explicitly so a recycled row that last showed a response does not keep the
            // label.
            responseLabel.setVisibility(View.GONE);
        }

        return convertView;
    }

    private SpannableString getMessageWithLinkify(ConversationMessage message) {
        // Linkify.ALL marks every kind of pattern Linkify detects, such as web URLs, email
        // addresses and phone numbers.
        SpannableString spannableMessage = new SpannableString(message.getMessage());
        Linkify.addLinks(spannableMessage, Linkify.ALL);

        return spannableMessage;
    }
}
