package com.zenronix.kkt.widget;

/**
 * Answer of PhotoSelectDialog: flag 0 take a photo, 1 pick from the gallery; or cancel.
 */
public interface PhotoSelectListener {

    void onSelectPhotoSource(int flag);

    void onCancel();
}
