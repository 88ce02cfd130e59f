/*
 * Wraps the movie type entries returned as MOVIE_TYPE_LIST.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class MovieTypeList extends BaseVo {

	private static final long serialVersionUID = 6633151022963032525L;
	public List<MovieTypeVo> MOVIE_TYPE_LIST;
}
