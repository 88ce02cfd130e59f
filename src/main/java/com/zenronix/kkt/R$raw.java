package com.zenronix.kkt;

/**
 * Raw resource IDs, type byte 0x05, read through Resources.openRawResource.
 */
public final class R$raw {
	public static final int area = 0x7f050000;
	public static final int city = 0x7f050001;
}
