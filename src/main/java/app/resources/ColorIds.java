/*
 * Constants mapping the chat's light and dark primary, secondary and accent colours to their
 * resource ids, so callers pick a colour by theme and role.
 */
package app.resources;

import com.cyvavik.umovandroid.R;

/**
 * The chat's colours in its light and dark themes.
 */
public final class ColorIds {
    public static final int lightPrimary = R.color.chat_light_primary;
    public static final int lightSecondary = R.color.chat_light_secondary;
    public static final int lightAccent = R.color.chat_light_accent;
    public static final int darkPrimary = R.color.chat_dark_primary;
    public static final int darkSecondary = R.color.chat_dark_secondary;
    public static final int darkAccent = R.color.chat_dark_accent;
}
