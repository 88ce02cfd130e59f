/*
 * Launches the image picker and camera and writes cropped image bytes to external storage. Both
 * file-producing methods build a name with createUniqueName and store it and its full path in the
 * static imageName and imagePath, so a caller reads back whichever file was named last. Request
 * codes 13 for the picker and 11 for the camera let the activity's result handler tell the replies
 * apart.
 */
package com.zenronix.kkt.common;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Random;

public class PictureUtils {
    /**
     * Overwritten on each capture or save and shared by all callers.
     */
    public static String imageName = "";
    public static String imagePath = "";
    public static final String STORAGE_ROOT = Environment
            .getExternalStorageDirectory().getAbsolutePath();
    
    
    public static void pickFromGallery(Activity context) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
        context.startActivityForResult(intent, 13);
    }

    public static boolean saveCroppedImage(byte[] data) {
        // If the folder cannot be made, opening the stream throws and the method returns false.
        File mediaStorageDir = new File(STORAGE_ROOT + "/KKT/Pictures");
        if (!mediaStorageDir.exists())
            mediaStorageDir.mkdirs();
        
        imageName = createUniqueName()+"_crop"+".jpg";
        File f = new File(mediaStorageDir, imageName);
        // Set before writing, so it names the file even when the write then fails.
        imagePath = f.getPath();
        FileOutputStream fosPhoto = null;
        boolean result = true;
        try {
            fosPhoto = new FileOutputStream(f);
            fosPhoto.write(data);
            fosPhoto.flush();
        } catch (Exception e) {
            result = false;
            e.printStackTrace();
        }finally{
            if(fosPhoto!=null){
                // A failing close is logged but does not change the result.
                try {
                    fosPhoto.close();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }
    
    public static void capturePhoto(Activity context) {
        Intent camera = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // Without mounted storage no path is set and no activity starts; the user only sees a
        // short message.
        if (isSdCardMounted()) {
            File imgDirFile = new File(STORAGE_ROOT + "/DCIM/Camera");
            if (!imgDirFile.exists())
                imgDirFile.mkdirs();

            imageName = createUniqueName() + ".jpg";
            File f = new File(imgDirFile, imageName);
            imagePath = f.getPath();

            // EXTRA_OUTPUT asks the camera app to write the full image to this file.
            Uri u = Uri.fromFile(f);
            camera.putExtra(MediaStore.EXTRA_OUTPUT, u);
            camera.putExtra("return-data", true);
            Log.d("ChoosePicturesUtils", "imagePathString == " + imagePath);
            context.startActivityForResult(camera, 11);
        } else {
            Toast.makeText(context, "您的SD卡现在不可用", Toast.LENGTH_SHORT).show();

        }
    }
    
    public static boolean isSdCardMounted() {
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
    }
    
    public static String createUniqueName() {
        Random generator = new Random();
        // nextInt(8999) gives 0 to 8998, so the suffix is always a four-digit number from 1000 to
        // 9998.
        int n = generator.nextInt(8999)+1000;
        // hh is the 12-hour hour, and the pattern has no AM/PM field.
        SimpleDateFormat spd = new SimpleDateFormat("yyyy-MM-dd_hh-mm-ss_SSS");
        return spd.format(new Date()) + n;
    }

}
