package app.databinding;

import android.view.View;

import androidx.databinding.DataBindingComponent;

/**
 * The binding of layout sb_view_emoji_reaction: no view of it is looked up, so it holds the root alone.
 */
public class ViewEmojiReactionBinding extends RootBinding {

    public ViewEmojiReactionBinding(DataBindingComponent bindingComponent, View root) {
        super(bindingComponent, root);
    }
}
