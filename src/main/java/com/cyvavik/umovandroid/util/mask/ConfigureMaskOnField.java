package com.cyvavik.umovandroid.util.mask;

import android.widget.EditText;

/**
 * Masks a field as CPF or CNPJ while it is typed, when either mask is configured.
 */
public class ConfigureMaskOnField {

	public static void setMaskWhenConfigurate(EditText editText, boolean usingMaskCPF, boolean usingMaskCNPJ) {
		if (usingMaskCPF || usingMaskCNPJ) {
			editText.addTextChangedListener(new OnMaskTextChanged(editText, usingMaskCPF, usingMaskCNPJ));
		}
	}
}
