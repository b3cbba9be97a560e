/*
 * Recursive-descent evaluator: evaluate stores the text and resets position, sum folds terms
 * joined by + or -, and term reads a negation, a parenthesized sum or a number. The parse state
 * lives in instance fields, so one instance must not evaluate two strings at once.
 */
package com.calsalin.weather.util;

/**
 * Works out a sum such as "(25.0)-(-3.5)=": numbers, parentheses, signs, "+" and "-", up to an
 * optional "=".
 */
public class ExpressionEvaluator {

    private String expression;
    private int position;

    public Double evaluate(String expression) {
        this.expression = expression;
        position = 0;
        return sum();
    }

    private double sum() {
        double value = term();
        while (position < expression.length() && (expression.charAt(position) == '+' || expression.charAt(position) == '-')) {
            value += expression.charAt(position++) == '+' ? term() : -term();
        }
        return value;
    }

    private double term() {
        char first = expression.charAt(position++);
        if (first == '-') {
            return -term();
        }
        if (first == '(') {
            double value = sum();
            // This skips the closing parenthesis. For "(25.0)-(-3.5)=", the first term gives 25.0,
            // then -(-3.5) adds 3.5 for 28.5, and sum stops at "=".
            position++;
            return value;
        }
        int start = position - 1;
        while (position < expression.length() && (Character.isDigit(expression.charAt(position)) || expression.charAt(position) == '.')) {
            position++;
        }
        return Double.parseDouble(expression.substring(start, position));
    }
}
