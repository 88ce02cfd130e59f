/*
 * Lists promotions. getView inflates a row once, caches its image and text views in a
 * PromotionViewHolder on the view tag, and fills them from the PromotionInfoVo at each position.
 * The image loads asynchronously through ImageLoader with a PromotionImageLoadingListener. When
 * the load finishes, that listener hands the bitmap to a PromotionImageLayoutListener, which sizes
 * the image view to the bitmap's aspect ratio once the view has a width. setDataList and
 * getDataList wrap the inherited dataList.
 */
package com.zenronix.kkt.promotion;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.zenronix.kkt.R;
import com.zenronix.kkt.adapter3.ActivityBaseAdapter;
import com.zenronix.kkt.model.PromotionInfoVo;

import java.util.List;

public class PromotionAdapter extends ActivityBaseAdapter {

    private LayoutInflater inflater;

    public PromotionAdapter(Activity activity) {
        super();
        this.activity = activity;
        inflater = LayoutInflater.from(activity);
    }

    public void setDataList(List<PromotionInfoVo> list) {
        setData(list);
    }

    public List<PromotionInfoVo> getDataList() {
        // Returns the inherited list itself, so callers see the adapter's data and can change it.
        return dataList;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        PromotionViewHolder holder = null;

        if (view == null) {
            view = inflater.inflate(R.layout.promotion_item,
                    null);
            holder = new PromotionViewHolder(this);

            holder.image = (ImageView) view.findViewById(R.id.promotion_item_image);
            holder.title = (TextView) view.findViewById(R.id.promotion_item_title);
            holder.time = (TextView) view.findViewById(R.id.promotion_item_time);
            holder.count = (TextView) view.findViewById(R.id.promotion_item_count);
            view.setTag(holder);
        } else {
            holder = (PromotionViewHolder) view.getTag();
        }

        PromotionInfoVo vo = (PromotionInfoVo) getItem(position);
        if (vo != null) {

            // Each bind starts a new load into this row's image view, and the listener sizes that
            // view once the bitmap arrives.
            ImageLoader.getInstance().displayImage(vo.imagePath, holder.image,
                    new PromotionImageLoadingListener(this));

            holder.title.setText(vo.title);

            // Builds "start 至 end" and uses "-" for a missing time; a null end, for example, gives
            // "<start> 至 -".
            StringBuffer time = new StringBuffer();
            if (vo.enableTime != null) {
                time.append(vo.enableTime.toString());
            } else {
                time.append("-");
            }

            time.append(" 至 ");
            if (vo.disableTime != null) {
                time.append(vo.disableTime.toString());
            } else {
                time.append("-");
            }
            holder.time.setText(time.toString());

            // Counts above 9999 are capped, so 12000 shows "9999+人". A null receiveNum shows no
            // count.
            if (vo.receiveNum != null && vo.receiveNum.intValue() <= 9999) {
                holder.count.setText(vo.receiveNum + "人");
            } else if (vo.receiveNum != null && vo.receiveNum.intValue() > 9999) {
                holder.count.setText(9999 + "+人");
            } else {
                // Clearing the text stops a reused row from showing the previous promotion's
                // count.
                holder.count.setText("");
            }
        }
        return view;
    }
}
