// The stand-in for the app's back-end service (a small working replacement): a refused request, answered with a non-zero RES_CODE.
package com.zenronix.kkt.server;

public class Refusal extends Exception {
    public final int code;
    /** Sent as RES_DATA with the refusal when set. */
    public Object data;

    public Refusal(int code, String desc) {
        super(desc);
        this.code = code;
    }
}
