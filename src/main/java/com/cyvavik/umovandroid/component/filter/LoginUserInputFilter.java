package com.cyvavik.umovandroid.component.filter;

/**
 * The user field takes any character but spaces, up to the given length.
 */
public class LoginUserInputFilter extends LoginInputFilter {

	public LoginUserInputFilter(int maxLength) {
		super(maxLength);
	}

	@Override
	boolean isAllowed(char c) {
		return !Character.isWhitespace(c);
	}
}
