/*
 * Checks a field value as a Brazilian CPF or CNPJ, choosing which by digit count, and fails the
 * action with a message picked from the two mask flags. The check runs only when validation is
 * switched on and the value is non-empty. The actual digit checks are delegated to the
 * expression-library operands.
 */
package com.cyvavik.umovandroid.action.constraint;

import android.text.TextUtils;

import com.cyvavik.umovandroid.R;
import com.cyvavik.umovandroid.action.LinkedAction;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CNPJFunctionOperand;
import com.cyvavik.umovandroid.lib.expressions.operand.function.CPFFunctionOperand;

public class CheckCPFOrCNPJIsValidConstraint implements ActionConstraint {
    /**
     * When false, as with the no-argument constructor, validate always passes whatever the value
     * holds.
     */
    private boolean shouldValidateCPFCNPJ;
    private String value;

    private boolean usingMaskCPF;
    private boolean usingMaskCNPJ;

    // Returns true when the value is NOT a valid CPF (shorter values) or CNPJ
    private boolean isInvalidCPFOrCNPJ(String value) {
        // The split is by digit count, mask characters excluded: 13 digits or fewer are checked
        // as CPF, 14 or more as CNPJ.
        if (value.replaceAll("\\D", "").length() < 14) {
            // The raw value, mask characters included, is passed on; only the length test strips
            // non-digits.
            CPFFunctionOperand cpfFunctionOperand = new CPFFunctionOperand();
            return !cpfFunctionOperand.validateCPF(value);
        } else {
            CNPJFunctionOperand cnpjFunctionOperand = new CNPJFunctionOperand();
            return !cnpjFunctionOperand.validateCNPJ(value);
        }
    }

    @Override
    public ActionConstraintResult validate(LinkedAction linkedAction) {
        // TextUtils.isEmpty short-circuits first, so a null or empty value passes and never
        // reaches isInvalidCPFOrCNPJ, which would throw on null.
        if (shouldValidateCPFCNPJ && !TextUtils.isEmpty(value) && isInvalidCPFOrCNPJ(value)) {
            // Both masks give the combined message, only the CPF mask gives the CPF message, and
            // every other case gives the CNPJ one. For example, with usingMaskCPF false and
            // usingMaskCNPJ false, an invalid value still gets the CNPJ message.
            String message = (usingMaskCPF && usingMaskCNPJ) ? linkedAction.getActivity().getResources().getString(R.string.field_value_is_incorrect_on_cnpj_and_cpf) :
                    (usingMaskCPF) ? linkedAction.getActivity().getResources().getString(R.string.field_value_is_incorrect_on_cpf) : linkedAction.getActivity().getResources().getString(R.string.field_value_is_incorrect_on_cnpj);
            return new ActionConstraintResult(false, message);
        }

        return new ActionConstraintResult(true);
    }

    public CheckCPFOrCNPJIsValidConstraint() {

    }

    public CheckCPFOrCNPJIsValidConstraint(boolean shouldValidateCPFCNPJ, String value, boolean usingMaskCPF, boolean usingMaskCNPJ) {
        this.shouldValidateCPFCNPJ = shouldValidateCPFCNPJ;
        this.value = value;
        this.usingMaskCPF = usingMaskCPF;
        this.usingMaskCNPJ = usingMaskCNPJ;
    }
}
