/*
 * Picture with ids, remote and local paths, suffix and a decoded Android Bitmap.
 */
package com.zenronix.kkt.model;

import android.graphics.Bitmap;

public class PictureVo {
	public String picId;
	public String picName;
	public String picNetworkPath;
	public String picLocalPath;
	public String picSuffix;
	public Bitmap picBitmap;
}
