// The stand-in for the app's back-end service (a small working replacement): the plain files its answers name:
// /files/img/<name>.png (a one-colour placeholder picture), /files/speed/<KB>/<name> (that many KB of bytes),
// /files/apk/<version>/<name>.apk (the APK bytes of that version), /files/<name>.apk (another app's APK, e.g. the map
// app that the manifest's ScteleMap_APK_URL names).
package com.zenronix.kkt.server;

import com.sun.net.httpserver.HttpExchange;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.imageio.ImageIO;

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
            } else if (parts.length == 1 && parts[0].endsWith(".apk")) {
                StandInServer.send(ex, 200, "application/vnd.android.package-archive", UpdateCodes.apk(parts[0]));
            } else {
                StandInServer.send(ex, 404, "text/plain", new byte[0]);
            }
        } catch (NumberFormatException e) {
            StandInServer.send(ex, 404, "text/plain", new byte[0]);
        }
    }

    /** A 160x120 picture of one colour that the name picks. */
    static byte[] png(String name) throws IOException {
        int[] colours = {0x4a90d9, 0x7cb342, 0xf5a623, 0xd0021b, 0x9013fe, 0x50e3c2, 0x8b572a, 0x607d8b};
        int w = 160, h = 120, rgb = colours[Math.floorMod(name.hashCode(), colours.length)];
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < h; y++) {
            for (int x = 0; x < w; x++) {
                img.setRGB(x, y, rgb);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
