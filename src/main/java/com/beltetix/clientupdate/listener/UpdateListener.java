/*
 * Callbacks for an update check: one before it starts, one with its result.
 */
package com.beltetix.clientupdate.listener;

import com.beltetix.clientupdate.model.VersionVo;

public interface UpdateListener {
    void onPreUpdate();
    void onReceivedUpdate(final VersionVo versionVo, int status);
}
