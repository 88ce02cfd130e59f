package com.zenronix.kkt.model;

import java.util.List;

public class MovieVo extends BaseVo {

	public String actor; // 演员
	public String ageTime; // 年代
	public String author; // 导演
	public Integer bigImageH; // 大图片高度
	public Integer bigImageW; // 大图片宽度
	public String bigMvImagePath; // 高清的电影图片 bigMvImagePath
	public DateVo createDate; // 创建日期
	public String director; // 编剧
	public int id;
	public String screenTime; // 上映时间
	public String movieName; // 电影名称
	public String movieAreaName; // 电影地区
	public String recommendIndex; // 推荐标记；
	public String mdMvImagePath;// 中清的电影图片
	public String smMvImagePath;// 模糊的电影图片
	public MovieReviewerVo movieReviewerVo; // 点评人对象
	public String movieDescribe; // 电影描述
	public int praiseTotal; // 点赞总数
	public String playTime; // 播放时长
	public String presenter;// 主演
	public int praiseFlag; // 点赞标志
	public Integer movieType;
	public String typeName;
	public String typeProperty;
	public List<SysconfigsVo> typePropertyVoList;
	public Integer viewerId;
	public String viewerComment; // 点评
	public String watchFocus; // 观看热点 watchFocus
	public String watchPath;// 播放地址
	public String version;// 版本
	   
}
