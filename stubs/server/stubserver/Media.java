// Part of the local stand-in server for the app's remote hosts.
package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.Deflater;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Fallback for any host: pictures, videos, playlists and apks by the path's ending (or, for
 * pictures, an image host or an image-like folder), each a small generated file.
 */
public final class Media {

    /** Hosts that only ever serve pictures, whatever the path looks like. */
    private static final Pattern IMAGE_HOST = Pattern.compile(
            "(img\\d*\\.adesk\\.com|c\\d+\\.res\\.meizu\\.com|p\\d+\\.(ssl\\.)?qhimgs?\\d*\\.com|img\\d+\\.baidu\\.com"
                    + "|ss\\d\\.bdstatic\\.com|img\\d+\\.sogoucdn\\.com|c-ssl\\.duitang\\.com|vthumb\\.ykimg\\.com"
                    + "|hbimg\\.b0\\.upaiyun\\.com|n\\.sinaimg\\.cn|up\\.enterdesk\\.com|d-paper\\.i4\\.cn"
                    + "|[0-9a-f]+\\.cdn\\.sohucs\\.com|photos\\.example)");

    private static final Set<String> IMAGE_DIRS = new HashSet<>(Arrays.asList(
            "img", "imgs", "image", "images", "thumb", "thumbs", "photo", "photos", "fileserver", "uploads", "cover", "banner"));

    /** "..._1080x1920_3a6ea5.jpg" as made by {@link Catalogue.Item#imagePath}. */
    private static final Pattern SIZED = Pattern.compile("(\\d{1,5})x(\\d{1,5})_([0-9a-fA-F]{6})\\.[A-Za-z0-9]+$");

    private Media() {
    }

    /** Answers the request if it asks for a media file; false (nothing sent) otherwise. */
    public static boolean handle(Req req) throws IOException {
        if (!"GET".equals(req.method) && !"HEAD".equals(req.method)) return false;
        String p = req.path.toLowerCase(Locale.ROOT);
        String ext = p.lastIndexOf('.') > p.lastIndexOf('/') ? p.substring(p.lastIndexOf('.') + 1) : "";
        switch (ext) {
            case "gif":
                req.send(200, "image/gif", gif(colourOf(req.path)));
                return true;
            case "jpg":
            case "jpeg":
            case "png":
            case "webp":
            case "bmp":
                image(req);
                return true;
            case "mp4":
                req.send(200, "video/mp4", mp4());
                return true;
            case "m3u8":
                req.send(200, "application/vnd.apple.mpegurl", m3u8(req.path).getBytes(StandardCharsets.UTF_8));
                return true;
            case "ts":
                req.send(200, "video/mp2t", ts());
                return true;
            case "apk":
                req.send(200, "application/vnd.android.package-archive", apk(req.path));
                return true;
            default:
                break;
        }
        boolean imageDir = false;
        for (String s : req.segments()) imageDir |= IMAGE_DIRS.contains(s.toLowerCase(Locale.ROOT));
        if (imageDir || IMAGE_HOST.matcher(req.host).matches()) {
            image(req);
            return true;
        }
        return false;
    }

    private static void image(Req req) throws IOException {
        int w = 27, h = 48;
        Matcher m = SIZED.matcher(req.path);
        if (m.find()) {
            int sw = Integer.parseInt(m.group(1)), sh = Integer.parseInt(m.group(2));
            if (sw > 0 && sh > 0) {
                double k = 48.0 / Math.max(sw, sh);
                w = Math.max(1, (int) Math.round(sw * k));
                h = Math.max(1, (int) Math.round(sh * k));
            }
        }
        // A real image host returns the stored picture, but here every picture is a one-colour PNG
        // sent as image/png, even for a .jpg, .webp or .bmp path. Its longer side is scaled to 48
        // pixels: for a path naming 1080x1920, k is 0.025, so the image is 27x48. A path naming no
        // size also gets 27x48.
        req.send(200, "image/png", png(w, h, colourOf(req.path)));
    }

    /** The colour a path names ("..._rrggbb.jpg"), else one derived from a hash of the path. */
    public static int colourOf(String path) {
        Matcher m = SIZED.matcher(path);
        if (m.find()) return Integer.parseInt(m.group(3), 16);
        return (int) (Catalogue.mix(path.hashCode()) & 0xffffff);
    }

    /** A solid-colour RGB PNG. */
    public static byte[] png(int w, int h, int rgb) {
        try {
            ByteArrayOutputStream raw = new ByteArrayOutputStream();
            for (int y = 0; y < h; y++) {
                raw.write(0);
                for (int x = 0; x < w; x++) {
                    raw.write(rgb >> 16 & 0xff);
                    raw.write(rgb >> 8 & 0xff);
                    raw.write(rgb & 0xff);
                }
            }
            ByteArrayOutputStream z = new ByteArrayOutputStream();
            try (DeflaterOutputStream d = new DeflaterOutputStream(z, new Deflater(9))) {
                d.write(raw.toByteArray());
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
            ByteArrayOutputStream ihdr = new ByteArrayOutputStream();
            DataOutputStream d = new DataOutputStream(ihdr);
            d.writeInt(w);
            d.writeInt(h);
            d.write(new byte[]{8, 2, 0, 0, 0});
            chunk(out, "IHDR", ihdr.toByteArray());
            chunk(out, "IDAT", z.toByteArray());
            chunk(out, "IEND", new byte[0]);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        DataOutputStream d = new DataOutputStream(out);
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        d.writeInt(data.length);
        d.write(t);
        d.write(data);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        d.writeInt((int) crc.getValue());
    }

    /** A 1x1 GIF89a in the colour. */
    public static byte[] gif(int rgb) {
        return new byte[]{'G', 'I', 'F', '8', '9', 'a', 1, 0, 1, 0, (byte) 0x80, 0, 0,
                (byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb, 0, 0, 0,
                0x21, (byte) 0xf9, 4, 0, 0, 0, 0, 0,
                0x2c, 0, 0, 0, 0, 1, 0, 1, 0, 0, 2, 2, 0x44, 1, 0, 0x3b};
    }

    /** An ftyp box and an empty mdat box: the start of an MP4 file. */
    public static byte[] mp4() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            // Unlike a real video file, this MP4 holds only a 32-byte ftyp box and an 8-byte mdat
            // box with no media data, so it has no playable track.
            DataOutputStream d = new DataOutputStream(out);
            d.writeInt(32);
            d.writeBytes("ftypisom");
            d.writeInt(0x200);
            d.writeBytes("isomiso2avc1mp41");
            d.writeInt(8);
            d.writeBytes("mdat");
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }

    /** A two-segment playlist whose segments sit next to it (served as .ts by this fallback). */
    public static String m3u8(String path) {
        String name = path.substring(path.lastIndexOf('/') + 1).replaceAll("\\.m3u8$", "");
        return "#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:5\n#EXT-X-MEDIA-SEQUENCE:0\n"
                + "#EXTINF:5.0,\n" + name + "-0.ts\n#EXTINF:5.0,\n" + name + "-1.ts\n#EXT-X-ENDLIST\n";
    }

    /** Two null MPEG-TS packets. */
    public static byte[] ts() {
        byte[] b = new byte[188 * 2];
        for (int i = 0; i < b.length; i += 188) {
            b[i] = 0x47;
            b[i + 1] = 0x1f;
            b[i + 2] = (byte) 0xff;
            b[i + 3] = 0x10;
            Arrays.fill(b, i + 4, i + 188, (byte) 0xff);
        }
        return b;
    }

    /** A zip (which is what an apk is) holding a manifest that names the path. */
    public static byte[] apk(String path) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Unlike a real apk, the archive holds only this manifest text and no Android manifest or
        // code, so it is a valid zip but cannot be installed.
        try (ZipOutputStream z = new ZipOutputStream(out)) {
            z.putNextEntry(new ZipEntry("META-INF/MANIFEST.MF"));
            z.write(("Manifest-Version: 1.0\nCreated-By: stand-in server\nName: " + path + "\n")
                    .getBytes(StandardCharsets.UTF_8));
            z.closeEntry();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
