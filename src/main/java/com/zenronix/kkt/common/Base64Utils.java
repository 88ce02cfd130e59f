package com.zenronix.kkt.common;

public class Base64Utils {

    private Base64Utils() {

    }

    public static byte[] decode(String str, int flags) {
        // Base64 text is ASCII, so the default charset gives the same bytes as any
        // ASCII-compatible one.
        return decode(str.getBytes(), flags);
    }

    public static byte[] decode(byte[] input, int flags) {
        return decode(input, 0, input.length, flags);
    }

    /**
     * The buffer holds len*3/4 bytes, so 8 input chars give 6. It is trimmed when padding or
     * skipped characters yield fewer. Bad input throws IllegalArgumentException.
     */
    public static byte[] decode(byte[] input, int offset, int len, int flags) {
        // Allocate space for the most data the input could represent.
        // (It could contain less if it contains whitespace, etc.)
        Base64Decoder decoder = new Base64Decoder(flags, new byte[len*3/4]);

        if (!decoder.decode(input, offset, len, true)) {
            throw new IllegalArgumentException("bad base-64");
        }

        // Maybe we got lucky and allocated exactly enough output space.
        if (decoder.outputLength == decoder.output.length) {
            return decoder.output;
        }

        // Need to shorten the array, so allocate a new one of the
        // right size and copy.
        byte[] temp = new byte[decoder.outputLength];
        System.arraycopy(decoder.output, 0, temp, 0, decoder.outputLength);
        return temp;
    }
}
