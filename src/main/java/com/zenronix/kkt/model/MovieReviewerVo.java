/*
 * A reviewer's id, display name, title and avatar path.
 */
package com.zenronix.kkt.model;

public class MovieReviewerVo extends BaseVo {

	public int id;
	public String viewName; //点评人名称
	public String viewTitle; //点评人头衔
	public String headPath; //点评人头像
}
