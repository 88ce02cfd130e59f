/*
 * A movie's info, its stills and recommended movies; same fields as MovieDetailVo.
 */
package com.zenronix.kkt.model;

import java.util.List;

public class MovieDetail extends BaseVo {

	public MovieVo MOVIE_INFO;
	public List<MovieStillVo> MOVIE_STILL_LIST;
	public List<MovieVo> RECOMMEND_LIST;
}
