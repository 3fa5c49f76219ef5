package app.adapters;

import android.widget.TextView;

/**
 * The binding adapter of a text view's text.
 */
public class TextViewAdapter {

    /** Sets the text unless the view already shows the same characters, which keeps the cursor. */
    public static void setText(TextView view, CharSequence text) {
        CharSequence oldText = view.getText();
        if (text == oldText || (text == null && oldText.length() == 0)) {
            return;
        }
        if (text != null && text.toString().equals(oldText.toString())) {
            return;
        }
        view.setText(text);
    }
}
