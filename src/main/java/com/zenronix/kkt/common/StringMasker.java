/*
 * Masks the middle of a string longer than 8 characters: positions 3 to 6 become four asterisks,
 * so "12345678901" becomes "123****8901". Null and shorter strings come back unchanged.
 */
package com.zenronix.kkt.common;

public class StringMasker {

	private static String[] ADDRESS_SUFFIXES = {"路", "街道", "街", "桥", "村", "社区", "小区", "期"};
	
	public static String maskMiddle(String original) {
		if (original != null && original.length() > 8) {
			return original.substring(0, 3) + repeatStars(4) + original.substring(7);
		} else {
			return original;
		}
	}
	
	private static String repeatStars(int count) {
		String result = "";
		for (int i=0; i< count; i++) {
			result += "*";
		}
		return result;
	}
}
