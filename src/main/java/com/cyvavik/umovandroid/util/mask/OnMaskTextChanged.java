package com.cyvavik.umovandroid.util.mask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Masks a field as CPF or CNPJ while it is typed. With both masks on, up to 11 digits take the
 * CPF mask and more take the CNPJ mask.
 */
public class OnMaskTextChanged implements TextWatcher {

	private final EditText editText;
	private final boolean usingMaskCPF;
	private final boolean usingMaskCNPJ;
	private boolean updating;

	public OnMaskTextChanged(EditText editText, boolean usingMaskCPF, boolean usingMaskCNPJ) {
		this.editText = editText;
		this.usingMaskCPF = usingMaskCPF;
		this.usingMaskCNPJ = usingMaskCNPJ;
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		if (updating) {
			return;
		}

		String digits = MaskListener.unmask(s.toString());
		String mask = usingMaskCPF && (!usingMaskCNPJ || digits.length() <= 11) ? MaskListener.CPF_MASK : MaskListener.CNPJ_MASK;
		String masked = MaskListener.mask(mask, digits);

		updating = true;
		editText.setText(masked);
		editText.setSelection(masked.length());
		updating = false;
	}
}
