package com.cyvavik.umovandroid.type;

/**
 * The languages the settings offer: the index is the option's row, the locale id the one the
 * workspace's system parameters keep, the label a text key.
 */
public enum LanguageOption {

	ENGLISH(0, "en_US", "settings.language.english"),
	PORTUGUESE(1, "pt_BR", "settings.language.portuguese"),
	SPANISH(2, "es_ES", "settings.language.spanish");

	private final int index;
	private final String localeId;
	private final String label;

	LanguageOption(int index, String localeId, String label) {
		this.index = index;
		this.localeId = localeId;
		this.label = label;
	}

	public int getIndex() {
		return index;
	}

	public String getLocaleId() {
		return localeId;
	}

	public String getLabel() {
		return label;
	}

	public static LanguageOption getOptionByIndex(int index) {
		for (LanguageOption option : values())
			if (option.index == index)
				return option;
		return ENGLISH;
	}

	/** The option of a locale id such as "pt_BR" or "pt-br" (its language decides); English for any other. */
	public static LanguageOption getOptionByLocaleId(String localeId) {
		String language = localeId == null ? "" : localeId.replace('-', '_').split("_")[0];
		for (LanguageOption option : values())
			if (option.localeId.split("_")[0].equalsIgnoreCase(language))
				return option;
		return ENGLISH;
	}
}
