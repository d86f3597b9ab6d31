// Part of the local stand-in server for the app's remote hosts.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * wallpaper.apc.360.cn/index.php landscape wallpapers: {@code a=getAppsByCategory} (by {@code cid}:
 * a tile's cid in {@link #CIDS} gives its title's category, any other the category number cid
 * mod 12) and {@code a=search} (by {@code kw}), both paged by {@code start} and {@code count}.
 * Answers {"errno":"0","total":..,"data":[{url, img_1024_768, ...}]}.
 */
public final class Wp360Api implements Api {

    static final String IMG = "http://p0.qhimg.com";

    /** The cids of the app's 360 tiles whose title names a catalogue category, and that category. */
    static final int[] CIDS = {6, 9, 10, 11, 12, 14, 16, 35};
    static final String[] CID_CATEGORIES = {"美女", "风景", "创意", "明星", "汽车", "动物", "体育", "文字"};

    @Override
    public boolean answers(String host) {
        return host.equals("wallpaper.apc.360.cn");
    }

    @Override
    public boolean handle(Req req) throws IOException {
        if (!req.path.equals("/index.php")) return false;
        String a = req.param("a", "");
        List<Catalogue.Item> from;
        if (a.equals("getAppsByCategory")) {
            List<String> cats = Catalogue.categories();
            int cid = req.intParam(0, "cid");
            String cat = cats.get(Math.floorMod(cid, cats.size()));
            for (int i = 0; i < CIDS.length; i++) if (CIDS[i] == cid) cat = CID_CATEGORIES[i];
            from = Catalogue.inCategory(cat);
        } else if (a.equals("search")) {
            String kw = req.param("kw", "");
            from = new ArrayList<>();
            for (Catalogue.Item it : Catalogue.all()) if (it.matches(kw) || mood(it).equals(kw)) from.add(it);
        } else {
            return false;
        }
        req.json(page(req, from));
        return true;
    }

    /** This site's own mood tag of an item, searched besides its title, category and tags. */
    static String mood(Catalogue.Item it) {
        return MOODS[it.id % MOODS.length];
    }

    private static final String[] MOODS = {"文艺", "唯美", "清新", "伤感", "励志"};

    private static Map<String, Object> page(Req req, List<Catalogue.Item> from) {
        List<Object> out = new ArrayList<>();
        for (Catalogue.Item it : Catalogue.page(from, req.intParam(0, "start"), req.intParam(99, "count"))) {
            out.add(Req.obj("id", String.valueOf(it.id), "class_id", it.category, "utag", it.title + " " + mood(it),
                    "url", IMG + it.imagePath("bdr", 1920, 1080),
                    "img_1024_768", IMG + it.imagePath("bdr", 1024, 768)));
        }
        return Req.obj("errno", "0", "total", String.valueOf(from.size()), "data", out);
    }
}
