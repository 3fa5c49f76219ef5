package com.cyvavik.umovandroid.component;

/**
 * Told by the components of a fields page when their answers change.
 */
public interface ComponentValueChangedListener {

	/**
	 * The agent changed the answer on the screen.
	 */
	void onValueChangedByUser(TTComponent component);

	/**
	 * The answer changed; executeExpressions tells whether the page's value expressions must run
	 * again.
	 */
	void onValueChanged(TTComponent component, boolean executeExpressions);

	/**
	 * A value expression set an answer.
	 */
	void onValueChangedByExpressionValue();
}
