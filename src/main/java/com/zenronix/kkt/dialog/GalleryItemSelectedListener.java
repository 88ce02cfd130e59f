/*
 * Keeps the viewer's counter in step with the gallery. Each selection shows the 1-based position
 * over the list size, so position 2 of 5 images reads "3/5".
 */
package com.zenronix.kkt.dialog;

import android.view.View;
import android.widget.AdapterView;

class GalleryItemSelectedListener implements AdapterView.OnItemSelectedListener {

    final moviedialogtv activity;

    GalleryItemSelectedListener(moviedialogtv activity) {
        this.activity = activity;
    }

    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        activity.counterText.setText((position + 1) + "/" + activity.imageUrls.size());
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
