// Part of the local stand-in server for the app's remote hosts.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import static stubserver.Req.obj;

/**
 * The adesk avatars, albums, hot words and keyword search:
 * service.picasso /v1/avatar/recommend, /v1/avatar/category/{id}/avatar, /v1/push/keyword?first=n,
 * /v1/wallpaper/album/{id}/wallpaper (also on service.aibizhi); so.picasso
 * /v1/search/vertical|wallpaper/resource/{kw}; service.avatar /v1/avatar/search?key=.
 * Pages by skip and limit; a list with nothing in it is left out of res (the app tests for null).
 */
public final class AdeskAvatarAlbumSearchApi implements Api {

    static final String IMG = "http://img5.adesk.com";
    /** Avatar categories (the ids the avatar tabs ask for) and their names. */
    static final List<String> AVATAR_IDS = Arrays.asList("55f7d4f669401b2286e9e496", "55f7d50669401b227e98de4c",
            "55f7d51469401b227e98de4d", "55f7d51f69401b227e98de4e", "55f7d54e69401b2286e9e498", "55f7d61269401b227e98de50",
            "55f7d52969401b227e98de4f", "55f7d4c069401b2286e9e492", "55f7d4d469401b2286e9e493", "55f7d4e569401b2286e9e494",
            "55f7d4ec69401b2286e9e495", "55f7d53769401b2286e9e497", "55f7e5df69401b22dc65fe03", "55f7e6d769401b22e5797a59",
            "55f7e7f369401b22dc65fe11", "55f908c969401b22dc660045");
    static final List<String> AVATAR_NAMES = Arrays.asList("有趣", "萌宠", "超级英雄", "动漫", "个性非主流", "星座", "欧美",
            "情侣", "治愈", "插画", "卡通", "小清新", "唯美文字", "简约", "明星", "节日");
    static final int WORDS_PER_BATCH = 9;

    @Override
    public boolean answers(String host) {
        return host.equals("service.picasso.adesk.com") || host.equals("so.picasso.adesk.com")
                || host.equals("service.aibizhi.adesk.com") || host.equals("service.avatar.adesk.com");
    }

    @Override
    public boolean handle(Req req) throws IOException {
        String p = req.path;
        List<String> s = req.segments();
        if (req.host.equals("so.picasso.adesk.com") && p.startsWith("/v1/search/") && s.size() >= 4 && s.get(3).equals("resource")) {
            String kw = s.size() > 4 ? s.get(4) : "";
            if (s.get(2).equals("vertical")) {
                req.json(res("vertical", pictures(req, Catalogue.oriented(Catalogue.search(kw), false))));
            } else if (s.get(2).equals("wallpaper")) {
                req.json(res("wallpaper", pictures(req, Catalogue.oriented(Catalogue.search(kw), true))));
            } else {
                return false;
            }
            return true;
        }
        if (req.host.equals("service.avatar.adesk.com") && p.equals("/v1/avatar/search")) {
            req.json(res("avatar", avatars(req, Catalogue.search(req.param("key")))));
            return true;
        }
        if (p.equals("/v1/avatar/recommend")) {
            List<Object> cats = new ArrayList<>();
            for (int i = 0; i < Math.min(req.intParam(6, "limit"), AVATAR_IDS.size()); i++) {
                cats.add(obj("id", AVATAR_IDS.get(i), "name", AVATAR_NAMES.get(i)));
            }
            req.json(res("category", cats));
            return true;
        }
        if (s.size() == 5 && p.startsWith("/v1/avatar/category/") && s.get(4).equals("avatar")) {
            final int k = AVATAR_IDS.indexOf(s.get(3));
            if (k < 0) {
                req.json(404, obj("code", 1, "msg", "no such category"));
                return true;
            }
            List<Catalogue.Item> items = new ArrayList<>(Catalogue.all());
            items.sort(Comparator.comparingLong(it -> Catalogue.mix(it.id * 31L + k)));
            req.json(res("avatar", avatars(req, items)));
            return true;
        }
        if (p.equals("/v1/push/keyword")) {
            List<String> words = new ArrayList<>();
            for (Catalogue.Item it : Catalogue.all()) words.add(it.title);
            int batches = words.size() / WORDS_PER_BATCH;
            int n = Math.floorMod(req.intParam(1, "first") - 1, batches);
            List<String> batch = Catalogue.page(words, n * WORDS_PER_BATCH, WORDS_PER_BATCH);
            req.json(res("keyword", Arrays.asList(obj("items", batch))));
            return true;
        }
        if (s.size() == 5 && p.startsWith("/v1/wallpaper/album/") && s.get(4).equals("wallpaper")
                && !req.host.equals("so.picasso.adesk.com")) {
            String id = s.get(3);
            if (!id.matches("[0-9a-f]{24}")) {
                req.json(404, obj("code", 1, "msg", "no such album"));
                return true;
            }
            List<Catalogue.Item> items = new ArrayList<>();
            for (Catalogue.Item it : Catalogue.all()) if ((Catalogue.mix(id.hashCode() + it.id) & 1) == 0) items.add(it);
            Catalogue.Item cover = items.get(0);
            Map<String, Object> r = res("wallpaper", pictures(req, Catalogue.newest(items)));
            ((Map<String, Object>) r.get("res")).put("album", obj("id", id, "name", cover.title + "专辑",
                    "lcover", IMG + cover.imagePath("cover", 1080, 540)));
            req.json(r);
            return true;
        }
        return false;
    }

    /** {"code":0,"res":{name: list}}, with res empty when the list is. */
    private static Map<String, Object> res(String name, List<Object> list) {
        return obj("code", 0, "res", list.isEmpty() ? obj() : obj(name, list));
    }

    private static List<Object> pictures(Req req, List<Catalogue.Item> from) {
        List<Object> out = new ArrayList<>();
        for (Catalogue.Item it : Catalogue.page(from, req.intParam(0, "skip"), req.intParam(30, "limit"))) {
            out.add(obj("id", it.hexId, "tag", it.tags, "thumb", it.thumbUrl(IMG), "img", it.imageUrl(IMG),
                    "wp", it.imageUrl(IMG)));
        }
        return out;
    }

    private static List<Object> avatars(Req req, List<Catalogue.Item> from) {
        List<Object> out = new ArrayList<>();
        for (Catalogue.Item it : Catalogue.page(from, req.intParam(0, "skip"), req.intParam(30, "limit"))) {
            out.add(obj("id", it.hexId, "tag", it.tags, "thumb", IMG + it.imagePath("avatar", 240, 240)));
        }
        return out;
    }
}
