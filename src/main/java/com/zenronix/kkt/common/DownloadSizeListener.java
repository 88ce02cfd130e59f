/*
 * Callback reporting a download size together with whether the download succeeded.
 */
package com.zenronix.kkt.common;

public interface DownloadSizeListener
{
    void onDownloadSize(int size, boolean is_success);
}
