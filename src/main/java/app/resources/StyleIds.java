/*
 * Resource ids of the chat's light and dark theme styles.
 */
package app.resources;

import com.cyvavik.umovandroid.R;

/**
 * The chat's themes.
 */
public final class StyleIds {
    public static final int lightTheme = R.style.ChatLightTheme;
    public static final int darkTheme = R.style.ChatDarkTheme;
}
