/*
 * Holds final references to the views of a message input layout: cancel and confirm buttons, a
 * container, the text field, attach and send image buttons, the input layout and the button
 * layout. The protected constructor stores each view once as given, and callers then use these
 * fields directly.
 */
package app.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MessageInputBinding extends ViewDataBinding {

  public final AppCompatButton cancelButton;

  public final AppCompatButton confirmButton;

  public final FrameLayout container;

  public final AppCompatEditText inputField;

  public final AppCompatImageButton attachButton;

  public final AppCompatImageButton sendButton;

  public final ConstraintLayout inputLayout;

  public final LinearLayout buttonLayout;

  /**
   * Arguments are stored without checks, so a subclass must supply them in this parameter order.
   */
  protected MessageInputBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton cancelButton, AppCompatButton confirmButton, FrameLayout container,
      AppCompatEditText inputField, AppCompatImageButton attachButton,
      AppCompatImageButton sendButton, ConstraintLayout inputLayout, LinearLayout buttonLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.cancelButton = cancelButton;
    this.confirmButton = confirmButton;
    this.container = container;
    this.inputField = inputField;
    this.attachButton = attachButton;
    this.sendButton = sendButton;
    this.inputLayout = inputLayout;
    this.buttonLayout = buttonLayout;
  }
}
