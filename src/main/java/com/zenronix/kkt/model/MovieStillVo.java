/*
 * One still for the movie with movieId, in large and small versions.
 */
package com.zenronix.kkt.model;

public class MovieStillVo extends BaseVo {
	public int movieId;
	public int id;
	public String bigStillPath;
	public String smallStillPath;

}
