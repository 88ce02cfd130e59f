/*
 * Callback for the broadband picker: it receives either the one chosen entry or a cancel-button
 * press.
 */
package com.zenronix.kkt.widget;

import com.zenronix.kkt.model.BindBroadbandVo;

public interface BroadbandSelectListener {

    void onSelectBroadband(BindBroadbandVo bindBroadband);

    void onCancel();
}
