/*
 * Abstract holder for a layout whose single view shows a reaction user. It exposes that view and a
 * protected User slot that the subclass fills through setReaction. The static inflate helpers
 * create the layout under a given parent and return its binding.
 */
package app.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.sendbird.uikit.widgets.EmoijReactionUserView;

import app.resources.LayoutIds;

public abstract class EmojiReactionUserBinding extends ViewDataBinding {

    public final EmoijReactionUserView userView;

    protected com.sendbird.android.User reaction;
    protected EmojiReactionUserBinding(Object _bindingComponent, View _root, int _localFieldCount
        , EmoijReactionUserView userView
    ) {
        super(_bindingComponent, _root, _localFieldCount);
        this.userView = userView;
    }
    /**
     * EmojiReactionUserBindingImpl stores the user, sets its dirty bit and requests a rebind so
     * the view is redrawn.
     */
    public abstract void setReaction(com.sendbird.android.User reaction);

    public static EmojiReactionUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static EmojiReactionUserBinding inflate(LayoutInflater inflater, ViewGroup root, boolean attachToRoot, Object component) {
        // Inflates the emoji reaction user layout into root, attaching it only when attachToRoot
        // is true. The deprecated overload also takes the binding component.
        return ViewDataBinding.inflateInternal(inflater, LayoutIds.emojiReactionUser, root, attachToRoot, component);
    }
}
