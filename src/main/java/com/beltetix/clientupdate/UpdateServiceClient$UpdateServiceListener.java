package com.beltetix.clientupdate;

/**
 * UpdateServiceClient defines the status codes 0 to 3 as STATUS_ constants.
 */
public interface UpdateServiceClient$UpdateServiceListener {
  void onStatusChanged(int status);
}
