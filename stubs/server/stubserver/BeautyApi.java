// Part of the local stand-in server for the app's remote hosts.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Req.obj;

/**
 * Photo albums: the album lists (beautyreport.file.alimmdn.com/v4/list_{1|5}/album_data/total_page_{n},
 * pages from 1, past the end 404) and each album's pictures (oss.gallery.example/.../Beauty/{id}).
 * An album is a catalogue item with the other items of its category.
 */
public final class BeautyApi implements Api {

    private static final Pattern LIST = Pattern.compile("/v4/list_(1|5)/album_data/total_page_(\\d+)");
    private static final String ALBUM = "/files/app/beautygallery/v4/Beauty/";
    private static final int PAGE_SIZE = 3;
    private static final String PICS = "http://photos.example";

    @Override
    public boolean answers(String host) {
        return host.equals("beautyreport.file.alimmdn.com") || host.equals("oss.gallery.example");
    }

    @Override
    public boolean handle(Req req) throws IOException {
        Matcher m = LIST.matcher(req.path);
        if (req.host.startsWith("beautyreport") && m.matches()) {
            // list_1: newest first; list_5: most viewed first
            List<Catalogue.Item> all = m.group(1).equals("1") ? Catalogue.newest(Catalogue.all()) : Catalogue.hottest(Catalogue.all());
            List<Catalogue.Item> page = Catalogue.pageNumber(all, Integer.parseInt(m.group(2)), PAGE_SIZE, 1);
            if (page.isEmpty()) return false;
            List<Object> out = new ArrayList<>();
            for (Catalogue.Item it : page) {
                out.add(obj("album_name", it.title, "album_address", String.valueOf(it.id),
                        "album_refer", "http://oss.gallery.example" + ALBUM + it.id, "album_thumb", it.thumbUrl(PICS),
                        "album_pics", String.valueOf(album(it).size()), "album_width", String.valueOf(it.width),
                        "album_height", String.valueOf(it.height)));
            }
            req.json(out);
            return true;
        }
        if (req.host.equals("oss.gallery.example") && req.path.startsWith(ALBUM)) {
            Catalogue.Item it = Catalogue.byId(req.path.substring(ALBUM.length()));
            if (it == null) return false;
            List<Object> pics = new ArrayList<>();
            for (Catalogue.Item p : album(it)) pics.add(obj("pic_name", p.title, "pic_url", p.imageUrl(PICS)));
            req.json(obj("pic_total", pics));
            return true;
        }
        return false;
    }

    /** The item first, then the rest of its category. */
    static List<Catalogue.Item> album(Catalogue.Item it) {
        List<Catalogue.Item> out = new ArrayList<>();
        out.add(it);
        for (Catalogue.Item o : Catalogue.inCategory(it.category)) if (o != it) out.add(o);
        return out;
    }
}
