/*
 * Supplies the image pages of the moviedialogtv viewer. The count and the items come straight from
 * the activity's imageUrls list, so that list must be set before the gallery asks for views. Each
 * page is an ImageView filled by the shared Universal Image Loader instance.
 */
package com.zenronix.kkt.dialog;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.nostra13.universalimageloader.core.ImageLoader;

class GalleryAdapter extends BaseAdapter {

    private Context context;

    final moviedialogtv activity;

    public GalleryAdapter(moviedialogtv activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public int getCount() {
        return activity.imageUrls.size();
    }

    @Override
    public Object getItem(int position) {
        return activity.imageUrls.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView;
        // A recycled view is reused as it is. The layout params and scale type are reset on every
        // call, so both paths end up full-size and fit-centred.
        if (convertView == null) {
            imageView = new ImageView(activity);
        } else {
            imageView = (ImageView) convertView;
        }
        imageView.setLayoutParams(new Gallery.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
        imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
        String url = activity.imageUrls.get(position);
        if (url != null) ImageLoader.getInstance().displayImage(url, imageView);
        return imageView;
    }

}
