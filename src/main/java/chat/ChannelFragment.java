/*
 * Shows a group channel's latest messages in a list and sends typed text to it. The builder stores
 * the channel URL and two visibility flags in the fragment's arguments; onCreateView inflates the
 * themed layout, applies the flags, then asks for the channel, whose callback builds the view
 * model and loads up to fifty messages. The adapter reads the view model's message list, which the
 * load and each sent message append to. Every callback first checks binding, which onDestroyView
 * clears, so results arriving after the view is gone are dropped.
 */
package chat;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.view.ContextThemeWrapper;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.cyvavik.umovandroid.R;
import com.sendbird.android.BaseMessage;
import com.sendbird.android.GroupChannel;
import com.sendbird.android.SendBird;
import com.sendbird.android.UserMessage;
import com.sendbird.uikit.vm.ChannelViewModel;

import app.databinding.ChannelFragmentBinding;
import app.resources.BindingVariables;
import app.resources.LayoutIds;
import app.resources.ThemeManager;

/**
 * The screen of a group channel: its messages, the newest at the bottom, and the input that sends
 * a text message to it. The channel is the one the builder names; the user must be connected.
 */
public class ChannelFragment extends Fragment {

    /**
     * Argument keys under which the builder stores the channel URL and the two visibility flags
     * that onCreateView reads back.
     */
    private static final String KEY_CHANNEL_URL = "CHANNEL_URL";
    private static final String KEY_HEADER_VISIBLE = "HEADER_VISIBLE";
    private static final String KEY_BACK_BUTTON_VISIBLE = "BACK_BUTTON_VISIBLE";
    /** How many of the latest messages the screen loads. */
    private static final int MESSAGE_LIMIT = 50;

    /**
     * Null before onCreateView and after onDestroyView; the asynchronous callbacks test it to know
     * whether the view still exists.
     */
    private ChannelFragmentBinding binding;
    /**
     * Set only once the channel is fetched; until then getItemCount reports zero and send does
     * nothing.
     */
    private ChannelViewModel viewModel;
    private final MessageAdapter adapter = new MessageAdapter();

    /**
     * Builds a fragment whose arguments name the channel; the header and the back button show
     * unless turned off.
     */
    public static class Builder {

        private final Bundle arguments = new Bundle();

        public Builder(String channelUrl) {
            arguments.putString(KEY_CHANNEL_URL, channelUrl);
            arguments.putBoolean(KEY_HEADER_VISIBLE, true);
            arguments.putBoolean(KEY_BACK_BUTTON_VISIBLE, true);
        }

        public Builder setHeaderVisible(boolean visible) {
            arguments.putBoolean(KEY_HEADER_VISIBLE, visible);
            return this;
        }

        public Builder setBackButtonVisible(boolean visible) {
            arguments.putBoolean(KEY_BACK_BUTTON_VISIBLE, visible);
            return this;
        }

        public ChannelFragment build() {
            ChannelFragment fragment = new ChannelFragment();
            fragment.setArguments(arguments);
            return fragment;
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The screen takes the chat's current theme.
        Context context = new ContextThemeWrapper(requireContext(), ThemeManager.getTheme().getStyleId());
        // The inflater is cloned with the themed context so the layout's views take the theme's
        // attributes; false leaves attaching the view to the fragment.
        binding = DataBindingUtil.inflate(inflater.cloneInContext(context), LayoutIds.sb_fragment_channel, container, false);
        Bundle arguments = requireArguments();
        // Hiding the header hides both the app bar and the header text; GONE also frees the space
        // they took.
        int headerVisibility = arguments.getBoolean(KEY_HEADER_VISIBLE) ? View.VISIBLE : View.GONE;
        binding.appBar.setVisibility(headerVisibility);
        binding.headerText.setVisibility(headerVisibility);
        // The back button's own flag applies inside the app bar, so with the header hidden it
        // stays hidden either way.
        binding.appBar.getBackButton().setVisibility(arguments.getBoolean(KEY_BACK_BUTTON_VISIBLE) ? View.VISIBLE : View.GONE);
        binding.appBar.getBackButton().setOnClickListener(v -> requireActivity().onBackPressed());
        binding.messageRecycler.getRecyclerView().setAdapter(adapter);
        binding.messageInput.getInputText().setHint(R.string.chat_input_hint);
        binding.messageInput.getSendButton().setContentDescription(getString(R.string.chat_send));
        binding.messageInput.getSendButton().setBackgroundTintList(ThemeManager.getTheme().getAccentColors(context));
        binding.messageInput.getSendButton().setOnClickListener(v -> send());
        // The status reads as loading until the message load finishes or fails.
        binding.statusFrame.setStatus(getString(R.string.chat_loading));
        // The fetch is asynchronous; onChannel runs later, possibly after the view is destroyed.
        GroupChannel.getChannel(arguments.getString(KEY_CHANNEL_URL), this::onChannel);
        return binding.getRoot();
    }

    /**
     * The exception is null on success; then the channel's name fills the title and the header and
     * the message load starts.
     */
    private void onChannel(GroupChannel channel, com.sendbird.android.SendBirdException e) {
        if (binding == null) {
            return;
        }
        if (e != null) {
            binding.statusFrame.setStatus(getString(R.string.chat_channel_failed, e.getMessage()));
            return;
        }
        viewModel = new ChannelViewModel(channel);
        binding.setVariable(BindingVariables.viewModel, viewModel);
        binding.appBar.setTitle(channel.getName());
        binding.headerText.setText(channel.getName());
        // Long.MAX_VALUE as the timestamp makes the load count back from the present, taking at
        // most MESSAGE_LIMIT messages.
        channel.getPreviousMessagesByTimestamp(Long.MAX_VALUE, MESSAGE_LIMIT, (messages, error) -> {
            if (binding == null) {
                return;
            }
            if (error != null) {
                binding.statusFrame.setStatus(getString(R.string.chat_channel_failed, error.getMessage()));
                return;
            }
            // The messages are appended and the whole list is redrawn, since the count changes
            // from zero at once.
            viewModel.getMessages().addAll(messages);
            adapter.notifyDataSetChanged();
            showMessages();
        });
    }

    /** Sends the input's text; once the channel keeps it, it shows at the bottom. */
    private void send() {
        // Trimmed, so input of only spaces counts as empty and is not sent.
        String text = binding.messageInput.getInputText().getText().toString().trim();
        // Before the channel is fetched there is no view model, so a tap does nothing.
        if (viewModel == null || text.isEmpty()) {
            return;
        }
        viewModel.getChannel().sendUserMessage(text, (message, e) -> {
            if (binding == null) {
                return;
            }
            // On failure the typed text stays in the input, so it can be sent again.
            if (e != null) {
                Toast.makeText(requireContext(), getString(R.string.chat_send_failed, e.getMessage()), Toast.LENGTH_LONG).show();
                return;
            }
            binding.messageInput.getInputText().setText(null);
            viewModel.getMessages().add(message);
            // The new message is last in the list, so its position is size minus one; with 50
            // messages loaded it goes in at position 50.
            adapter.notifyItemInserted(viewModel.getMessages().size() - 1);
            showMessages();
        });
    }

    private void showMessages() {
        // A null status shows the list; an empty list gets the no-messages text instead.
        binding.statusFrame.setStatus(viewModel.getMessages().isEmpty() ? getString(R.string.chat_no_messages) : null);
        // Math.max keeps the target at 0 for an empty list, where size minus one would be -1.
        binding.messageRecycler.getRecyclerView().scrollToPosition(Math.max(0, viewModel.getMessages().size() - 1));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so channel and send callbacks that arrive later return early instead of touching
        // a destroyed view.
        binding = null;
    }

    /** The messages, the user's own in the theme's primary colour and the others' in its secondary one. */
    private class MessageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

        @Override
        public int getItemCount() {
            return viewModel == null ? 0 : viewModel.getMessages().size();
        }

        @Override
        public int getItemViewType(int position) {
            // The view type is the layout id itself, so onCreateViewHolder inflates it directly; a
            // message counts as mine only when the current user and the sender are both known and
            // their ids match.
            BaseMessage message = viewModel.getMessages().get(position);
            boolean mine = SendBird.getCurrentUser() != null && message.getSender() != null
                    && SendBird.getCurrentUser().getUserId().equals(message.getSender().getUserId());
            return mine ? LayoutIds.sb_view_my_user_message : LayoutIds.sb_view_other_user_message;
        }

        @NonNull
        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int layoutId) {
            ViewDataBinding itemBinding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()), layoutId, parent, false);
            ThemeManager.Theme theme = ThemeManager.getTheme();
            // The background is set once per created holder from the theme of that moment; the
            // layout id tells which side the message is from.
            itemBinding.getRoot().setBackgroundColor((layoutId == LayoutIds.sb_view_my_user_message
                    ? theme.getPrimaryColors(parent.getContext()) : theme.getSecondaryColors(parent.getContext())).getDefaultColor());
            return new RecyclerView.ViewHolder(itemBinding.getRoot()) {
            };
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
            BaseMessage message = viewModel.getMessages().get(position);
            // Only user messages carry text, any other kind shows an empty string; the item's root
            // is used as a TextView, and others' messages get the sender's nickname in front.
            String text = message instanceof UserMessage ? ((UserMessage) message).getMessage() : "";
            ((TextView) holder.itemView).setText(getItemViewType(position) == LayoutIds.sb_view_my_user_message
                    ? text : message.getSender().getNickname() + ": " + text);
        }
    }
}
