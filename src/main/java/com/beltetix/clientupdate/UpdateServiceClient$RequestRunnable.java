package com.beltetix.clientupdate;

import java.io.IOException;

import org.json.JSONException;

/**
 * Request body run by request, which wraps its checked exceptions.
 */
interface UpdateServiceClient$RequestRunnable<T> {
  T run() throws IOException, JSONException;
}
