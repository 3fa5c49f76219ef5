package com.cyvavik.umovandroid.lib.expressions.operand.function;

/**
 * CPF (Brazilian individual taxpayer number): 9 digits and 2 check digits, plain
 * ("12345678909") or masked ("123.456.789-09").
 */
public class CPFFunctionOperand {

    /**
     * True when the value has 11 digits once the mask characters are removed, not all the same,
     * and both check digits match.
     */
    public boolean validateCPF(String value) {
        if (value == null) {
            return false;
        }

        String cpf = value.replaceAll("[.\\-]", "");
        if (!cpf.matches("\\d{11}") || cpf.matches("(\\d)\\1{10}")) {
            return false;
        }

        return checkDigit(cpf, 9) == cpf.charAt(9) - '0' && checkDigit(cpf, 10) == cpf.charAt(10) - '0';
    }

    /**
     * Check digit over the first length digits, weighted from length + 1 down to 2.
     */
    private int checkDigit(String cpf, int length) {
        int sum = 0;
        for (int i = 0; i < length; i++) {
            sum += (cpf.charAt(i) - '0') * (length + 1 - i);
        }

        int remainder = sum % 11;
        return remainder < 2 ? 0 : 11 - remainder;
    }
}
