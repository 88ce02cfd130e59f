/*
 * Keeps process-wide session data (the login response and a list of six-month account records) on
 * the Application object, and sets up the image loader at startup. onCreate stores the instance in
 * a static field, so getInstance returns null until the framework has created the application. The
 * session is filled through the setters and cleared by clearSessionData, and isLoggedIn depends
 * only on loginInfo.
 */
package com.zenronix.kkt.application;

import android.app.Application;
import android.content.Context;

import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.zenronix.kkt.R;
import com.zenronix.kkt.common.AreaDataManager;
import com.zenronix.kkt.model.AccSixMonthsVo;
import com.zenronix.kkt.model.BindBroadbandVo;
import com.zenronix.kkt.model.LoginInfoVo;

import java.util.List;

/**
 * 应用顶层类，缓存session数据
 */
public class KKTApplication extends Application {
	/**
	 * Assigned only in onCreate.
	 */
	private static KKTApplication instance;

	/** 无会话时为 null，有会话时为登录响应 */
	private LoginInfoVo loginInfo;
	/**
	 * Has its own lifecycle, separate from loginInfo; clearAccSixMonths drops only this list.
	 */
	private List<AccSixMonthsVo> accSixMonths;
	public static KKTApplication getInstance(){
	
		return instance;
	}
	
	/**
	 * Empty URIs and failed loads both show the default product image. The memory cache is capped
	 * at 2 * 1024 * 1024 = 2,097,152 bytes, and the disk cache at 100 files.
	 */
	public static void initImageLoader(Context context) {
		int myDefaultImgRs = R.drawable.default_product_image;  
		// 创建图片显示配置.
		DisplayImageOptions options = new DisplayImageOptions.Builder()
				.showImageForEmptyUri(myDefaultImgRs)
				.showImageOnFail(myDefaultImgRs).cacheInMemory(true)
				.cacheOnDisk(true).build();
		// Create global configuration and initialize ImageLoader with this configuration
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.denyCacheImageMultipleSizesInMemory()
				.memoryCache(new LruMemoryCache(2 * 1024 * 1024))
				.memoryCacheSize(2 * 1024 * 1024)  
				.diskCacheFileCount(100)
				.diskCacheFileNameGenerator(new Md5FileNameGenerator())
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}

	public void setLoginInfo(LoginInfoVo loginInfo) {
		this.loginInfo = loginInfo;
	}

	/**
	 * 更新内存中登录信息的宽带列表。
	 */
	public void setAdslList(List<BindBroadbandVo> adslList) {
		// Needs an active session: throws NullPointerException if loginInfo or its userInfo is
		// null.
		loginInfo.userInfo.adslList = adslList;
	}

	public LoginInfoVo getLoginInfo() {
		return loginInfo;
	}

	public void setAccSixMonths(List<AccSixMonthsVo> accSixMonths) {
		this.accSixMonths = accSixMonths;
	}
	
	/** 是否已登录（以 {@link #loginInfo} 是否存在为准） */
	public boolean isLoggedIn() {
		return loginInfo != null;
	}

	/** 清除会话相关数据 */
	public void clearSessionData() {
		this.loginInfo = null;
		this.accSixMonths = null;
	}

	public void clearAccSixMonths() {
		this.accSixMonths = null;
	}

	public List<AccSixMonthsVo> getAccSixMonths() {
		return accSixMonths;
	}

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so getInstance is non-null for any code that runs during the rest of
        // onCreate.
        instance = this;  
        initImageLoader(this.getApplicationContext());  
        //预先初始化区域数据  
        AreaDataManager.getInstance();  
    }  

}
