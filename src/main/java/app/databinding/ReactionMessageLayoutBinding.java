package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_other_file_video_message_component, whose views are those of EmojiReactionListBindingImpl's layout.
 */
public class ReactionMessageLayoutBinding extends EmojiReactionListBindingImpl {

    public ReactionMessageLayoutBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
