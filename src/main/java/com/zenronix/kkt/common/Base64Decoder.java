/*
 * Decodes Base64 text into a caller-supplied byte array, in one call or across several chunks. A
 * lookup table turns each input byte into a 6-bit value, a skip marker or a padding marker. decode
 * takes whole four-character groups on a fast path, then feeds single characters through a state
 * machine whose state and partial bits persist between calls. A final call flushes any partial
 * group, and malformed input leaves a terminal error state.
 */
package com.zenronix.kkt.common;

import java.util.Arrays;

class Base64Decoder extends Base64Coder {

	/**
	 * Indexed by an unsigned input byte; the two tables differ only in the characters for values
	 * 62 and 63.
	 */
	private static final int [] STANDARD_DECODE = new int[256];
	private static final int [] URL_SAFE_DECODE = new int[256];
	
	static {
		// every byte not listed below is skipped while decoding
		Arrays.fill(STANDARD_DECODE, -1);
		Arrays.fill(URL_SAFE_DECODE, -1);

		STANDARD_DECODE['A'] = 0;
		STANDARD_DECODE['B'] = 1;
		STANDARD_DECODE['C'] = 2;
		STANDARD_DECODE['D'] = 3;
		STANDARD_DECODE['E'] = 4;
		STANDARD_DECODE['F'] = 5;
		STANDARD_DECODE['G'] = 6;
		STANDARD_DECODE['H'] = 7;
		STANDARD_DECODE['I'] = 8;
		STANDARD_DECODE['J'] = 9;
		STANDARD_DECODE['K'] = 10;
		STANDARD_DECODE['L'] = 11;
		STANDARD_DECODE['M'] = 12;
		STANDARD_DECODE['N'] = 13;
		STANDARD_DECODE['O'] = 14;
		STANDARD_DECODE['P'] = 15;
		STANDARD_DECODE['Q'] = 16;
		STANDARD_DECODE['R'] = 17;
		STANDARD_DECODE['S'] = 18;
		STANDARD_DECODE['T'] = 19;
		STANDARD_DECODE['U'] = 20;
		STANDARD_DECODE['V'] = 21;
		STANDARD_DECODE['W'] = 22;
		STANDARD_DECODE['X'] = 23;
		STANDARD_DECODE['Y'] = 24;
		STANDARD_DECODE['Z'] = 25;
		STANDARD_DECODE['a'] = 26;
		STANDARD_DECODE['b'] = 27;
		STANDARD_DECODE['c'] = 28;
		STANDARD_DECODE['d'] = 29;
		STANDARD_DECODE['e'] = 30;
		STANDARD_DECODE['f'] = 31;
		STANDARD_DECODE['g'] = 32;
		STANDARD_DECODE['h'] = 33;
		STANDARD_DECODE['i'] = 34;
		STANDARD_DECODE['j'] = 35;
		STANDARD_DECODE['k'] = 36;
		STANDARD_DECODE['l'] = 37;
		STANDARD_DECODE['m'] = 38;
		STANDARD_DECODE['n'] = 39;
		STANDARD_DECODE['o'] = 40;
		STANDARD_DECODE['p'] = 41;
		STANDARD_DECODE['q'] = 42;
		STANDARD_DECODE['r'] = 43;
		STANDARD_DECODE['s'] = 44;
		STANDARD_DECODE['t'] = 45;
		STANDARD_DECODE['u'] = 46;
		STANDARD_DECODE['v'] = 47;
		STANDARD_DECODE['w'] = 48;
		STANDARD_DECODE['x'] = 49;
		STANDARD_DECODE['y'] = 50;
		STANDARD_DECODE['z'] = 51;
		STANDARD_DECODE['0'] = 52;
		STANDARD_DECODE['1'] = 53;
		STANDARD_DECODE['2'] = 54;
		STANDARD_DECODE['3'] = 55;
		STANDARD_DECODE['4'] = 56;
		STANDARD_DECODE['5'] = 57;
		STANDARD_DECODE['6'] = 58;
		STANDARD_DECODE['7'] = 59;
		STANDARD_DECODE['8'] = 60;
		STANDARD_DECODE['9'] = 61;
		STANDARD_DECODE['+'] = 62;
		STANDARD_DECODE['/'] = 63;
		// Padding maps to EQUALS rather than SKIP so the state machine can check where it appears.
		STANDARD_DECODE['='] = -2;
		
		URL_SAFE_DECODE['A'] = 0;
		URL_SAFE_DECODE['B'] = 1;
		URL_SAFE_DECODE['C'] = 2;
		URL_SAFE_DECODE['D'] = 3;
		URL_SAFE_DECODE['E'] = 4;
		URL_SAFE_DECODE['F'] = 5;
		URL_SAFE_DECODE['G'] = 6;
		URL_SAFE_DECODE['H'] = 7;
		URL_SAFE_DECODE['I'] = 8;
		URL_SAFE_DECODE['J'] = 9;
		URL_SAFE_DECODE['K'] = 10;
		URL_SAFE_DECODE['L'] = 11;
		URL_SAFE_DECODE['M'] = 12;
		URL_SAFE_DECODE['N'] = 13;
		URL_SAFE_DECODE['O'] = 14;
		URL_SAFE_DECODE['P'] = 15;
		URL_SAFE_DECODE['Q'] = 16;
		URL_SAFE_DECODE['R'] = 17;
		URL_SAFE_DECODE['S'] = 18;
		URL_SAFE_DECODE['T'] = 19;
		URL_SAFE_DECODE['U'] = 20;
		URL_SAFE_DECODE['V'] = 21;
		URL_SAFE_DECODE['W'] = 22;
		URL_SAFE_DECODE['X'] = 23;
		URL_SAFE_DECODE['Y'] = 24;
		URL_SAFE_DECODE['Z'] = 25;
		URL_SAFE_DECODE['a'] = 26;
		URL_SAFE_DECODE['b'] = 27;
		URL_SAFE_DECODE['c'] = 28;
		URL_SAFE_DECODE['d'] = 29;
		URL_SAFE_DECODE['e'] = 30;
		URL_SAFE_DECODE['f'] = 31;
		URL_SAFE_DECODE['g'] = 32;
		URL_SAFE_DECODE['h'] = 33;
		URL_SAFE_DECODE['i'] = 34;
		URL_SAFE_DECODE['j'] = 35;
		URL_SAFE_DECODE['k'] = 36;
		URL_SAFE_DECODE['l'] = 37;
		URL_SAFE_DECODE['m'] = 38;
		URL_SAFE_DECODE['n'] = 39;
		URL_SAFE_DECODE['o'] = 40;
		URL_SAFE_DECODE['p'] = 41;
		URL_SAFE_DECODE['q'] = 42;
		URL_SAFE_DECODE['r'] = 43;
		URL_SAFE_DECODE['s'] = 44;
		URL_SAFE_DECODE['t'] = 45;
		URL_SAFE_DECODE['u'] = 46;
		URL_SAFE_DECODE['v'] = 47;
		URL_SAFE_DECODE['w'] = 48;
		URL_SAFE_DECODE['x'] = 49;
		URL_SAFE_DECODE['y'] = 50;
		URL_SAFE_DECODE['z'] = 51;
		URL_SAFE_DECODE['0'] = 52;
		URL_SAFE_DECODE['1'] = 53;
		URL_SAFE_DECODE['2'] = 54;
		URL_SAFE_DECODE['3'] = 55;
		URL_SAFE_DECODE['4'] = 56;
		URL_SAFE_DECODE['5'] = 57;
		URL_SAFE_DECODE['6'] = 58;
		URL_SAFE_DECODE['7'] = 59;
		URL_SAFE_DECODE['8'] = 60;
		URL_SAFE_DECODE['9'] = 61;
		URL_SAFE_DECODE['-'] = 62;
		URL_SAFE_DECODE['_'] = 63;
		URL_SAFE_DECODE['='] = -2;

	}

    /**
     * Both markers are negative, so either one in a group makes the fast-path combination negative
     * and stops that path.
     */
    private static final int SKIP = -1;
    private static final int EQUALS = -2;
    private static final int FLAG_BASE64_URL_SAFE = 8;
    
	
	private final int[] decodeTable;
	
    private int accumulator;
    /**
     * Characters taken in the current group (0 to 3); 4 means one '=' seen where a second is
     * needed, 5 means padding is complete and only skipped bytes may follow, 6 means an error was
     * found.
     */
    private int state;
    
    /**
     * The output array must hold the bytes of each call, since every call writes from index 0.
     */
    public Base64Decoder(int flags, byte[] output) {
    	
        super();
        this.output = output;
        this.decodeTable = (flags & FLAG_BASE64_URL_SAFE) == 0 ? STANDARD_DECODE : URL_SAFE_DECODE;
        state = 0;
        this.accumulator = 0;
    }

    /**
     * Returns false on malformed input; on success outputLength counts only this call's bytes.
     * Example: "QQ==" gives Q=16, then 16<<6|16=1040 in state 2; the first '=' writes 1040>>4=65
     * and moves to state 4, the second moves to 5, and finishing leaves outputLength 1.
     */
    public boolean decode(byte[] input, int offset, int length, boolean isFinal) {
        // Once in the error state, every later call fails without reading input.
        if (state == 6) {
            return false;
        }
        // Working copies of the fields, written back only when the call ends without error.
        int state = this.state;
        int i = 0;
        int accumulator = this.accumulator;
        final byte [] outputArray = output;
        final int [] table = decodeTable;

        for (int valueRead, p = offset, end = offset + length; p < end;) {
        	if (state == 0) {
        		// Runs only between groups and stops at the first group holding a skipped byte or
        		// '=', leaving that group to the per-character switch below.
        		while (p + 4 <= end &&
					    (accumulator =
                        (table[input[p    ] & 0xff] << 18) |
                        (table[input[p + 1] & 0xff] << 12) |
                        (table[input[p + 2] & 0xff] <<  6) |
                        (table[input[p + 3] & 0xff]      )
                    ) >= 0) {
          outputArray[i + 2] = (byte) accumulator;
          outputArray[i + 1] = (byte) (accumulator >> 8);
          outputArray[i] = (byte) (accumulator >> 16);
          i += 3;
          p += 4;
        }
					// No character is left for the switch; without this break the read below would
					// go past end.
					if (p >= end) {
                        break;
                    }
        	}
			valueRead = table[input[p++] & 0xff];

			switch (state) {
			case 0:
				if (valueRead >= 0) {
					accumulator = valueRead;
					++state;
				} else if (valueRead != SKIP) {
					this.state = 6;
					return false;
				}
				break;
			case 1:
				if (valueRead >= 0) {
					accumulator = (accumulator << 6) | valueRead;
					++state;
				} else if (valueRead != SKIP) {
					this.state = 6;
					return false;
				}
				break;
			case 2:
				if (valueRead >= 0) {
					accumulator = (accumulator << 6) | valueRead;
					++state;
				} else if (valueRead == EQUALS) {
					// Two characters then '=' carry 12 bits; the top 8 make one byte and the low 4
					// are padding.
					outputArray[i++] = (byte) (accumulator >> 4);
					state = 4;
				} else if (valueRead != SKIP) {
					this.state = 6;
					return false;
				}
				break;
			case 3:
				if (valueRead >= 0) {
					accumulator = (accumulator << 6) | valueRead;
					outputArray[i + 2] = (byte) accumulator;
					outputArray[i + 1] = (byte) (accumulator >> 8);
					outputArray[i] = (byte) (accumulator >> 16);
					i += 3;
					state = 0;
				} else if (valueRead == EQUALS) {
					// Three characters then '=' carry 18 bits; shifting right by 2 drops the
					// padding and leaves two bytes.
					outputArray[i + 1] = (byte) (accumulator >> 2);
					outputArray[i] = (byte) (accumulator >> 10);
					i += 2;
					state = 5;
				} else if (valueRead != SKIP) {
					this.state = 6;
					return false;
				}
				break;
			case 4:
				if (valueRead == EQUALS) {
					++state;
				} else if (valueRead != SKIP) {
					this.state = 6;
					return false;
				}
				break;
			case 5:
				if (valueRead != SKIP) {
					this.state = 6;
					return false;
				}
				break;
			}
		}
        // More input is expected, so a partial group is kept instead of flushed.
        if (!isFinal) {
			this.state = state;
			this.accumulator = accumulator;
			this.outputLength = i;
			return true;
		}
        switch (state) {
			case 0:
				break;
			// A single leftover character holds only 6 bits, too few for a byte.
			case 1:
				this.state = 6;
				return false;
			case 2:
				outputArray[i++] = (byte) (accumulator >> 4);
				break;
			// Example: "QUI" ends here with 16<<12|20<<6|8=66824; 66824>>10 gives byte 65 and
			// 66824>>2 gives 16706, stored as its low byte 66.
			case 3:
				outputArray[i++] = (byte) (accumulator >> 10);
				outputArray[i++] = (byte) (accumulator >> 2);
				break;
			case 4:
				this.state = 6;
				return false;
			case 5:
				break;
			default:
				break;
		}
		this.state = state;
		this.outputLength = i;
        return true;
    }
   
}
