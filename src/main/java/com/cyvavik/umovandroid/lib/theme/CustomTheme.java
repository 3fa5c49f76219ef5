package com.cyvavik.umovandroid.lib.theme;

import java.io.Serializable;

/**
 * Colours of the app's theme: the primary colour of the components and the group of the buttons
 * icons (1 to 3), which also sets the colour of texts drawn over buttons.
 */
public class CustomTheme implements Serializable {

	private static final long serialVersionUID = 1L;

	private final int componentsPrimaryColor;
	private final int buttonsIconsGroup;

	public CustomTheme(int componentsPrimaryColor, int buttonsIconsGroup) {
		this.componentsPrimaryColor = componentsPrimaryColor;
		this.buttonsIconsGroup = buttonsIconsGroup;
	}

	/** Primary colour as an ARGB int. */
	public int getComponentsPrimaryColor() {
		return componentsPrimaryColor;
	}

	public int getButtonsIconsGroup() {
		return buttonsIconsGroup;
	}
}
