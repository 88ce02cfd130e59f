/*
 * Shared output buffer and count of bytes written by the last call.
 */
package com.zenronix.kkt.common;

abstract class Base64Coder {


	public byte [] output;
	
	public int outputLength;

}
