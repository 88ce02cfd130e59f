// The stand-in for the app's back-end service (a small working replacement): one interface code's handler.
package com.zenronix.kkt.server;

public interface Handler {
    /** The returned object goes to JSON (Gson), AES-encrypted as RES_DATA; null gives no RES_DATA. */
    Object handle(Call call) throws Refusal;
}
