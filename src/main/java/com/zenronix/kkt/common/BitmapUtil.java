/*
 * Shrinks pictures in two stages. An image is first decoded at a reduced sample size chosen from a
 * 480 by 800 bound. It is then re-encoded as JPEG at falling quality until the data is at most
 * about 100 KB. The final JPEG bytes are decoded back into the returned bitmap and are also passed
 * to PictureUtils.saveCroppedImage.
 */
package com.zenronix.kkt.common;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;

public class BitmapUtil {
    private static float maxWidth = 480;

    //长图最大高度
    private static float maxHeight = 800;

    public static Bitmap compressBitmap(Bitmap image){
            ByteArrayOutputStream os = new ByteArrayOutputStream();
            image.compress(Bitmap.CompressFormat.JPEG, 100, os);
            int options = 100;
            // Integer division means the loop stops once the byte count is below 101 × 1024 =
            // 103424; quality goes 100, 90, 80 and so on.
            while (os.toByteArray().length/1024 > 100) {
                os.reset(); // 清空os
                options -=10;// 每次都减少10
                image.compress(Bitmap.CompressFormat.JPEG,options, os);
            }
            ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());
            Bitmap bitmap = BitmapFactory.decodeStream(is, null, null);
            PictureUtils.saveCroppedImage(os.toByteArray());
            return bitmap;
    }

    public static Bitmap decodeSampledBitmap(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        // The first pass only fills outWidth and outHeight, so the sample size can be chosen
        // before any pixels are loaded.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path,options);
        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;

        float hh = maxHeight;
        float ww = maxWidth;
        int be = 1;

        // Only the longer side is compared with its bound, and the float ratio is truncated. A
        // 2000×1000 image gives 2000/480 = 4.16, so inSampleSize is 4; a 1000×3000 image gives
        // 3000/800 = 3.75, so 3. Square images are never subsampled.
        if (w > h && w > ww) {
            be = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (options.outHeight / hh);
        }
        if (be <= 0)
            be = 1;

        options.inSampleSize = be;
        Bitmap resultBitmap = BitmapFactory.decodeFile(path,options);
        return compressBitmap(resultBitmap);
    }

    @Deprecated
    public static Bitmap compressAndDecode(Bitmap image) {
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        image.compress(Bitmap.CompressFormat.JPEG, 50, os);

        if (os.toByteArray().length / 1024 > 1024) {//图片大于1M时重新压缩
            os.reset();//重置os即清空os
            image.compress(Bitmap.CompressFormat.JPEG, 50, os);//以质量50压缩，把压缩后的数据存放到os中
        }
        ByteArrayInputStream is = new ByteArrayInputStream(os.toByteArray());

        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;//为true时只读取宽高，不加载图片
        Bitmap bitmap = BitmapFactory.decodeStream(is, null, options);

        options.inJustDecodeBounds = false;
        int w = options.outWidth;
        int h = options.outHeight;

        float hh = maxHeight;
        float ww = maxWidth;
        int be = 1;

        if (w > h && w > ww) {
            be = (int) (options.outWidth / ww);
        } else if (w < h && h > hh) {
            be = (int) (options.outHeight / hh);
        }
        // be=1表示不缩放
        if (be <= 0)
            be = 1;

        options.inSampleSize = be; //设置缩放比例,这个数字越大,图片大小越小.

        is = new ByteArrayInputStream(os.toByteArray());

        // The bounds pass consumed the first stream, so this real decode reads a fresh stream over
        // the same JPEG bytes.
        bitmap = BitmapFactory.decodeStream(is, null, options);
        return compressBitmap(bitmap);
    }

}
