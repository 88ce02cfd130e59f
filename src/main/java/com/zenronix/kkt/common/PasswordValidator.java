/*
 * Checks a password against weak patterns. isValidPassword requires 6 to 16 characters and rejects
 * a password that appears within the mobile number, runs in a steady sequence, or is one chunk
 * repeated.
 */
package com.zenronix.kkt.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PasswordValidator {

	/**
	 * 6~25位，至少包含一个数字、一个小写字母和一个大写字母，不含空白字符
	 */
	private static String PASSWORD_PATTERN = "(?=^.{6,25}$)(?=(?:.*?\\d){1})(?=.*[a-z])(?=(?:.*?[A-Z]){1})(?!.*\\s)[0-9a-zA-Z!@#$%*()_+^&]*$";

	/**
	 * Used with matches(), so only a whole string made of one repeated unit, such as "abcabc" or
	 * "aaaaaa", is rejected.
	 */
	private static String REPEAT_PATTERN = "(.+)\\1+";
	
	/**
	 * 检查字符串是否是连续递增或是递减
	 * @param str 要检查的字符串
	 * @return 如果是递进或递减字符串返回true，否则为false
	 */
	private static boolean isSequential(String str) {
		boolean flag = true;
		char[] ch = str.toCharArray();
		// d is the step between neighbours and c is the step fixed at the start. A step of ±9
		// counts as the 9-to-0 wrap, so "789012", "321098" and "abcdef" all count as sequential. A
		// first step of ±9 reads the third character, which the caller's length check guarantees
		// exists.
		int d = 0, c = 0;
		for (int i = 0; i < ch.length; i++) {
			if (i < ch.length - 1) {
				d = ch[i] - ch[i + 1];
			}
			if (i == 0) {
				if (Math.abs(d) == 9) {
					c = ch[1] - ch[2];
				} else {
					c = d;
				}
				if (Math.abs(c) == 1 || Math.abs(c) == 9) {
					flag = true;
				} else {
					flag = false;
					break;
				}
			}
			if (d == c || (Math.abs(d) == 9 && Math.abs((c + d)) == 8)) {
				flag = true;
			} else {
				flag = false;
				break;
			}
		}
		return flag;
	}

	
	/**
	 * 验证密码是否合法
	 * @param password 要验证的密码
	 * @return 合法为true，否则为false
	 */
	public static boolean isValidPassword(String password, String mobileNum) {
		if (password == null || password.length() < 6 || password.length() > 16) {
			return false;
		}
		if (mobileNum != null && mobileNum.equals(password)) {
			return false;
		}
		if (isSequential(password)) {
			return false;
		}
		
		if (mobileNum != null && mobileNum.contains(password)) {
			return false;
		}
		
		Pattern r = Pattern.compile(REPEAT_PATTERN);
        Matcher m = r.matcher(password);
        if (m.matches()) {
            return false;
        }
        return true;
	}
}
