/*
 * Lists broadband sale products, one row each with bandwidth, brand, a two-colour price, a
 * description that can be expanded in place, three tag icons picked by busType and an order
 * button. Products arrive through setProducts, which replaces the list and forgets expanded rows,
 * or through appendProducts, which adds to it and redraws. getView resets every reused row to its
 * collapsed look, then reapplies expansion from expandedPositions, which ExpandClickListener
 * updates. The context, and the city set by setCity, are read by OrderClickListener when a row's
 * order button is tapped.
 */
package com.zenronix.kkt.adapter.broadband;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.model.CityVo;
import com.zenronix.kkt.model.SaleProductVo;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 宽带营销包列表适配器
 */
public class SaleProductAdapter extends BaseAdapter {

    private LayoutInflater inflater;
    private List<SaleProductVo> products = new ArrayList<SaleProductVo>();
    /**
     * Row positions, not product ids, of rows showing the full description. clear and setProducts
     * empty it with the list.
     */
    Set expandedPositions = new HashSet();
    /**
     * Used for colour lookups here and by OrderClickListener to start the order screen.
     */
    Context context;
    /**
     * Passed on with each order; null until setCity is called.
     */
    CityVo city;

    public SaleProductAdapter(Context ctx) {
        context = ctx;
        inflater = LayoutInflater.from(ctx);
    }

    public void clear() {
        products.clear();
        expandedPositions.clear();
    }

    public void setCity(CityVo c) {
        city = c;
    }

    /**
     * Clearing expandedPositions here keeps old expanded positions from applying to the new rows.
     * No notifyDataSetChanged is called, unlike appendProducts.
     */
    public void setProducts(List<SaleProductVo> listObj) {
        products.clear();
        expandedPositions.clear();
        products.addAll(listObj);
    }

    /**
     * Expanded positions are kept, since rows already listed keep their positions when items are
     * added at the end.
     */
    public void appendProducts(List<SaleProductVo> listObj) {
        products.addAll(listObj);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return products.size();
    }

    @Override
    public Object getItem(int position) {
        return products.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is the row position, not a product id.
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        View view = convertView;
        SaleProductViewHolder holder = null;
        if (view == null) {
            view = inflater.inflate(R.layout.broadband_sale_product_list_row, null);
            holder = new SaleProductViewHolder(this);
            holder.bandwidthView = (TextView) view.findViewById(R.id.tvBandwidth);
            holder.brandView = (TextView) view.findViewById(R.id.tvBroadbandBrand);
            holder.priceView = (TextView) view.findViewById(R.id.tvPrice);
            holder.descView = (TextView) view.findViewById(R.id.tvDesc);
            holder.iconLeft = (ImageView) view.findViewById(R.id.ivIconLeft);
            holder.iconMiddle = (ImageView) view.findViewById(R.id.ivIconMiddle);
            holder.iconRight = (ImageView) view.findViewById(R.id.ivIconRight);
            holder.expandedDescView = (TextView) view.findViewById(R.id.tvExpandedDesc);
            holder.toggleView = (TextView) view.findViewById(R.id.tvToggleView);
            holder.orderButton = (Button) view.findViewById(R.id.btnOrder);
            view.setTag(holder);
        } else {
            holder = (SaleProductViewHolder) view.getTag();
        }

        // A recycled view may still show another row's expanded state, so every bind starts
        // collapsed.
        holder.descView.setVisibility(View.VISIBLE);
        holder.expandedDescView.setVisibility(View.GONE);
        holder.toggleView.setText("查看全部");

        SaleProductVo vo = products.get(position);
        // A null entry skips all binding, including the click listeners.
        if (vo != null) {
            holder.bandwidthView.setText(vo.bandWidth);
            holder.brandView.setText(vo.brandName);

            // For postalInfo 99 and postalUnit 月 the text is ￥99/月.
            String priceText = "￥" + vo.postalInfo + "/" + vo.postalUnit;
            SpannableStringBuilder style = new SpannableStringBuilder(priceText);
            // The whole text first gets the dark colour.
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.text_dark)), 0, priceText.length(), Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            // The highlight span ends at the length of postalInfo as text plus one for the ￥ sign;
            // in the example it covers ￥99, three characters, and leaves /月 dark.
            style.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.highlight_color)), 0, String.valueOf(vo.postalInfo).length() + 1, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            holder.priceView.setText(style);
            holder.descView.setText(vo.brandDesc);

            // Types 0 and 2 put the line network icon in the middle, and types 1 and 3 the telecom
            // one; types 2 and 3 swap the combo tag for the gift combo. Any other value sets no
            // icons, so the views keep their previous images.
            if ("0".equals(vo.busType)) {
                holder.iconLeft.setImageResource(R.drawable.icon_broadband_tag_network_dedicated_blue);
                holder.iconMiddle.setImageResource(R.drawable.icon_broadband_tag_network_line);
                holder.iconRight.setImageResource(R.drawable.icon_broadband_tag_combo);
            } else if ("1".equals(vo.busType)) {
                holder.iconLeft.setImageResource(R.drawable.icon_broadband_tag_network_dedicated_blue);
                holder.iconMiddle.setImageResource(R.drawable.icon_broadband_tag_network_telecom);
                holder.iconRight.setImageResource(R.drawable.icon_broadband_tag_combo);
            } else if ("2".equals(vo.busType)) {
                holder.iconLeft.setImageResource(R.drawable.icon_broadband_tag_network_dedicated_blue);
                holder.iconRight.setImageResource(R.drawable.icon_broadband_tag_combo_gift);
                holder.iconMiddle.setImageResource(R.drawable.icon_broadband_tag_network_line);
            } else if ("3".equals(vo.busType)) {
                holder.iconLeft.setImageResource(R.drawable.icon_broadband_tag_network_dedicated_blue);
                holder.iconMiddle.setImageResource(R.drawable.icon_broadband_tag_network_telecom);
                holder.iconRight.setImageResource(R.drawable.icon_broadband_tag_combo_gift);
            }

            // Expansion recorded by ExpandClickListener for this position is restored after the
            // collapsed reset above.
            if (expandedPositions.contains(position)) {
                holder.expandedDescView.setText(vo.brandDesc);
                holder.descView.setVisibility(View.GONE);
                holder.expandedDescView.setVisibility(View.VISIBLE);
                holder.toggleView.setText("收起");
            }

            // 查看全部或者收起点击事件
            holder.toggleView.setOnClickListener(new ExpandClickListener(this, position, holder, vo));

            // 订购按钮点击事件
            holder.orderButton.setOnClickListener(new OrderClickListener(this, vo));
        }

        return view;
    }

}
