/*
 * Wraps the list of feedback types, each an ID and a name.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class FeedBackVo extends BaseVo {

	public List<FeedBack> SUGGTYPE_LIST;
}
