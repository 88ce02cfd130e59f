/*
 * A question and answer pair set by its two-argument constructor.
 */
package com.zenronix.kkt.model;

/**
 * FAQ
 * 
 */
public class FAQInfo {
	public String question;
	public String answer;
	
	public FAQInfo(String question, String answer) {
		super();
		this.question = question;
		this.answer = answer;
	}
}
