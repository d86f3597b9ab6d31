// Part of the local stand-in server for the app's remote hosts.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static stubserver.Req.obj;

/**
 * The Meizu theme API (api-theme.meizu.com, wallpapers): keyword search, collections, specials
 * and the v5.0/v7.0 index blocks. Pictures live on c5.res.meizu.com; every picture carries both
 * field pairs the app reads (big/small and big_pap_address/small_pap_address). Any numeric
 * collection or special id answers (collections are phone pictures in an order of their own,
 * specials one category each); anything else answers without "value".
 */
public final class MeizuApi implements Api {

    private static final String PICS = "http://c5.res.meizu.com";
    private static final String ADS = "http://c3.res.meizu.com";
    private static final String PREFIX = "/wallpapers/public/";

    @Override
    public boolean answers(String host) {
        return "api-theme.meizu.com".equals(host);
    }

    @Override
    public boolean handle(Req req) throws IOException {
        if (!req.path.startsWith(PREFIX)) return false;
        String p = req.path.substring(PREFIX.length());
        int start = req.intParam(0, "start");
        int max = req.intParam(30, "max");
        if (p.equals("search")) {
            List<Catalogue.Item> found = Catalogue.search(req.param("q"));
            req.json(found.isEmpty() ? answer(obj("more", false)) : pictures(Catalogue.page(found, start, max), found.size() > start + max));
        } else if (p.startsWith("collection/detail/")) {
            Integer id = number(p.substring("collection/detail/".length()));
            if (id == null) {
                req.json(answer(null));
            } else {
                List<Catalogue.Item> all = collection(id);
                req.json(pictures(Catalogue.page(all, start, max), all.size() > start + max));
            }
        } else if (p.equals("v4.1/special/layout")) {
            List<Object> blocks = new ArrayList<>();
            List<String> cats = Catalogue.categories();
            for (int c = 0; c < cats.size(); c++) {
                int sid = 2800 + c;
                blocks.add(obj("id", 500 + c, "name", cats.get(c) + "专题", "type", "special",
                        "data", list(obj("id", sid, "name", cats.get(c) + "专题", "logo", logo(sid)))));
            }
            req.json(answer(obj("more", cats.size() > start + max, "blocks", Catalogue.page(blocks, start, max))));
        } else if (p.startsWith("special/detail/")) {
            Integer id = number(p.substring("special/detail/".length()));
            if (id == null) {
                req.json(answer(null));
            } else {
                String cat = Catalogue.categories().get(Math.floorMod(id - 2800, Catalogue.categories().size()));
                List<Catalogue.Item> items = Catalogue.inCategory(cat);
                Map<String, Object> detail = obj("id", id, "name", cat + "专题", "banner", logo(id),
                        "colors", obj("bg_color", "#" + items.get(0).colour, "text_color", "#FFFFFF"));
                req.json(answer(obj("detail", detail, "wallpapers", entries(items))));
            }
        } else if (p.equals("v5.0/index") || p.equals("v7.0/index")) {
            req.json(answer(obj("more", false, "blocks", indexBlocks())));
        } else {
            return false;
        }
        return true;
    }

    /** Banner row, entry row, then one block per category: its first six pictures and a "more" link. */
    static List<Object> indexBlocks() {
        List<Object> blocks = new ArrayList<>();
        List<Object> banners = new ArrayList<>();
        for (int i = 0; i < 4; i++) banners.add(obj("name", "专题" + (i + 1), "img_url", logo(2800 + i), "url", PREFIX + "special/detail/" + (2800 + i)));
        blocks.add(obj("id", 600, "name", "广告图", "type", "ad_row2_col2", "data", banners));
        blocks.add(obj("id", 601, "name", "入口", "type", "nav", "data", list(
                obj("name", "排行榜", "img_url", ADS + "/img/rank_102x102_e91e63.png"),
                obj("name", "分类", "img_url", ADS + "/img/category_102x102_3f51b5.png"),
                obj("name", "专题", "img_url", ADS + "/img/special_102x102_009688.png"))));
        List<String> cats = Catalogue.categories();
        for (int c = 0; c < 6; c++) {
            int cid = 7000 + c;
            blocks.add(obj("id", 610 + c, "name", cats.get(c) + "精选", "type", "pap_row", "more", true,
                    "url", PREFIX + "collection/detail/" + cid, "data", entries(Catalogue.page(collection(cid), 0, 6))));
        }
        return blocks;
    }

    /** The phone pictures in an order fixed by the collection id. */
    public static List<Catalogue.Item> collection(final int id) {
        List<Catalogue.Item> out = Catalogue.oriented(Catalogue.all(), false);
        out.sort((a, b) -> Long.compare(Catalogue.mix(id * 1000L + a.id), Catalogue.mix(id * 1000L + b.id)));
        return out;
    }

    static Map<String, Object> pictures(List<Catalogue.Item> items, boolean more) {
        return answer(obj("more", more, "data", entries(items)));
    }

    static List<Object> entries(List<Catalogue.Item> items) {
        List<Object> out = new ArrayList<>();
        for (Catalogue.Item it : items) {
            String big = it.imageUrl(PICS);
            String small = it.thumbUrl(PICS);
            out.add(obj("id", it.id, "name", it.title, "tags", it.tags, "big", big, "small", small,
                    "big_pap_address", big, "small_pap_address", small));
        }
        return out;
    }

    static String logo(int id) {
        return ADS + "/banner/" + id + "_984x450_" + String.format("%06x", Catalogue.mix(id) & 0xffffff) + ".jpg";
    }

    static Map<String, Object> answer(Object value) {
        return obj("code", 200, "message", "", "value", value);
    }

    static List<Object> list(Object... xs) {
        List<Object> out = new ArrayList<>();
        for (Object x : xs) out.add(x);
        return out;
    }

    static Integer number(String s) {
        try {
            return Integer.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
