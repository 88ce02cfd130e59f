// The stand-in for the app's back-end service (a small working replacement): the plain files its answers name:
// /files/img/<name>.png (a one-colour placeholder picture), /files/speed/<KB>/<name> (that many KB of bytes),
// /files/apk/<version>/<name>.apk (the APK bytes of that version).
package com.zenronix.kkt.server;

import com.sun.net.httpserver.HttpExchange;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

class FileServer {
    static void serve(StandInServer s, HttpExchange ex) throws IOException {
        String[] parts = ex.getRequestURI().getPath().substring("/files/".length()).split("/");
        try {
            if (parts.length == 2 && parts[0].equals("img") && parts[1].endsWith(".png")) {
                StandInServer.send(ex, 200, "image/png", png(parts[1]));
            } else if (parts.length == 3 && parts[0].equals("speed")) {
                StandInServer.send(ex, 200, "application/octet-stream", new byte[Integer.parseInt(parts[1]) * 1024]);
            } else if (parts.length == 3 && parts[0].equals("apk") && parts[2].endsWith(".apk")) {
                StandInServer.send(ex, 200, "application/vnd.android.package-archive", UpdateCodes.apk(parts[1]));
            } else {
                StandInServer.send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (NumberFormatException e) {
            StandInServer.send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** A 160x120 picture of one colour that the name picks (PNG written here, no imaging library). */
    static byte[] png(String name) throws IOException {
        int[] colours = {0x4a90d9, 0x7cb342, 0xf5a623, 0xd0021b, 0x9013fe, 0x50e3c2, 0x8b572a, 0x607d8b};
        int w = 160, h = 120, rgb = colours[Math.floorMod(name.hashCode(), colours.length)];
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        for (int y = 0; y < h; y++) {
            raw.write(0);
            for (int x = 0; x < w; x++) {
                raw.write(rgb >> 16);
                raw.write(rgb >> 8);
                raw.write(rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).put((byte) 0).put((byte) 0).put((byte) 0).array());
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(packed)) {
            raw.writeTo(z);
        }
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] body) throws IOException {
        byte[] typeBytes = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(typeBytes);
        crc.update(body);
        out.write(ByteBuffer.allocate(4).putInt(body.length).array());
        out.write(typeBytes);
        out.write(body);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
