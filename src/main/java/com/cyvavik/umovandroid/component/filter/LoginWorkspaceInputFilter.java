package com.cyvavik.umovandroid.component.filter;

/**
 * The workspace field takes letters, digits, "-" and "_", up to the given length.
 */
public class LoginWorkspaceInputFilter extends LoginInputFilter {

	public LoginWorkspaceInputFilter(int maxLength) {
		super(maxLength);
	}

	@Override
	boolean isAllowed(char c) {
		return Character.isLetterOrDigit(c) || c == '-' || c == '_';
	}
}
