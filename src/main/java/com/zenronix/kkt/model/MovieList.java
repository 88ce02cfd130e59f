/*
 * One batch of movies, with TOTAL giving the full record count as text.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class MovieList extends BaseVo {

	private static final long serialVersionUID = 6633151022963032525L;
	public String TOTAL;  //总记录数
	public List<MovieVo> MOVIE_LIST;
}
