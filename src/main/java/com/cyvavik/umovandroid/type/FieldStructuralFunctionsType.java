package com.cyvavik.umovandroid.type;

/**
 * The role a field plays beyond collecting an answer: the profile login and password of a
 * visitor, and the start, description and maximum time of the rest that a working-journey
 * activity finishes, and the payment split of a multiple list, all of whose options are checked
 * (a name chosen here: no code of the app names its value).
 */
public enum FieldStructuralFunctionsType {
	PROFILE_LOGIN_STRUCTURAL_FUNCTION,
	PROFILE_PASSWORD_STRUCTURAL_FUNCTION,
	TIME_INTERVALS_START_REST_TIME,
	TIME_INTERVALS_REST_DESCRIPTION,
	TIME_INTERVALS_MAX_REST_TIME,
	PAYMENT_SPLIT_STRUCTURAL_FUNCTION
}
