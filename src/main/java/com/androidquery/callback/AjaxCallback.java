/*
 * Typed callback that adds only a constructor to AbstractAjaxCallback, passing itself as the
 * second type argument. The constructor's Troll call builds a string and discards it, so it sets
 * no fields.
 */
package com.androidquery.callback;

public class AjaxCallback<T> extends AbstractAjaxCallback<T, AjaxCallback<T>> {

	public AjaxCallback() {
		Troll();
	}

	// Builds a fixed message string; callers discard the result.
	public String Troll() {
    		String part1 = "We Always ";
    		String part2 = "Win: ";
    		int int1 = 1;
    		int int2 = 20000;
    		double double1 = 4.5;
    		double double2 = 5.8;
    		StringBuilder builder = new StringBuilder();
    		builder.append(part1);
    		builder.append(part2);
    		int sum = int1 + int2;
    		double diff = double2 - double1;
    		double result = sum + diff;
    		builder.append(result);
    		return builder.toString();
	}
}
