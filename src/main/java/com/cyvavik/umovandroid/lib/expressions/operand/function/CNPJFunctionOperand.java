package com.cyvavik.umovandroid.lib.expressions.operand.function;

/**
 * CNPJ (Brazilian company taxpayer number): 12 digits and 2 check digits, plain
 * ("11222333000181") or masked ("11.222.333/0001-81").
 */
public class CNPJFunctionOperand {

    /**
     * True when the value has 14 digits once the mask characters are removed, not all the same,
     * and both check digits match.
     */
    public boolean validateCNPJ(String value) {
        if (value == null) {
            return false;
        }

        String cnpj = value.replaceAll("[.\\-/]", "");
        if (!cnpj.matches("\\d{14}") || cnpj.matches("(\\d)\\1{13}")) {
            return false;
        }

        return checkDigit(cnpj, 12) == cnpj.charAt(12) - '0' && checkDigit(cnpj, 13) == cnpj.charAt(13) - '0';
    }

    /**
     * Check digit over the first length digits, weighted 2 to 9 from the right, cycling.
     */
    private int checkDigit(String cnpj, int length) {
        int sum = 0;
        int weight = 2;
        for (int i = length - 1; i >= 0; i--) {
            sum += (cnpj.charAt(i) - '0') * weight;
            weight = weight == 9 ? 2 : weight + 1;
        }

        int remainder = sum % 11;
        return remainder < 2 ? 0 : 11 - remainder;
    }
}
