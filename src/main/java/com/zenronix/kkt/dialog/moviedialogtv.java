/*
 * Shows a list of image URLs in a one-step-per-swipe gallery with an "n/total" counter. initView
 * takes the start index from the "id" extra and the URLs from the "ArrayList" extra. It then hands
 * the list to GalleryAdapter and GalleryItemSelectedListener through the package-private imageUrls
 * and counterText fields, and selects the start image. Tapping an image or the close button
 * finishes the activity.
 */
package com.zenronix.kkt.dialog;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenronix.kkt.R;
import com.zenronix.kkt.activity.BaseActivity;

import java.util.ArrayList;

import net.tsz.afinal.annotation.view.ViewInject;

public class moviedialogtv extends BaseActivity implements View.OnClickListener, AdapterView.OnItemClickListener {
    private GalleryAdapter adapter;
    private int position;
    @ViewInject(id = R.id.dialog_close_button)
    LinearLayout closeLayout;
    @ViewInject(id = R.id.moviedialogtvGallery)
    FlingGallery gallery;
    @ViewInject(id = R.id.dialog_image_counter)
    TextView counterText;

    private boolean initialized = false;

    ArrayList<String> imageUrls;

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_close_button:
                finish();
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.moviedialogtv);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        finish();
    }

    @Override
    protected void initView() {
        super.initView();
        imageUrls = new ArrayList<String>();
        Intent data = getIntent();
        // Without an id extra the index is -1, so the initial counter reads "0/N".
        position = data.getIntExtra("id", -1);
        // Replaces the empty list created above when the extra is present.
        if (data.hasExtra("ArrayList")) imageUrls = data.getStringArrayListExtra("ArrayList");
        adapter = new GalleryAdapter(this, this);
        gallery.setAdapter(adapter);//设置适配器
        // Jumps to the requested image.
        if (imageUrls != null) gallery.setSelection(position);//设置默认位置
        closeLayout.setOnClickListener(this);
        gallery.setOnItemClickListener(this);
        // Shows the counter for the starting image straight away, in the same 1-based form the
        // selection listener uses.
        counterText.setText((position + 1) + "/" + imageUrls.size());
        gallery.setOnItemSelectedListener(new GalleryItemSelectedListener(this));
    }
}
