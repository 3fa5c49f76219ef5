package com.cyvavik.umovandroid.util.mask;

/**
 * Puts and takes off the CPF ("###.###.###-##") and CNPJ ("##.###.###/####-##") masks.
 */
public class MaskListener {

	public static final String CPF_MASK = "###.###.###-##";
	public static final String CNPJ_MASK = "##.###.###/####-##";

	/** The digits of the text, without the mask's characters. */
	public static String unmask(String text) {
		return text.replaceAll("[^0-9]", "");
	}

	/** The digits laid on the mask, as far as there are digits. */
	public static String mask(String mask, String digits) {
		StringBuilder masked = new StringBuilder();
		int i = 0;
		for (char m : mask.toCharArray()) {
			if (i == digits.length()) {
				break;
			}
			if (m == '#') {
				masked.append(digits.charAt(i++));
			} else {
				masked.append(m);
			}
		}
		return masked.toString();
	}
}
