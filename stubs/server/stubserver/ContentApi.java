// Part of the local stand-in server for the app's remote hosts.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import static stubserver.Req.obj;

/**
 * The "other content" feeds: the anime wallpaper API (api.wallpaper.example), the meme categories
 * (content.example), the wallpaper tabs (wallpaper.example/Wallpaper/WallpaperHotAll-1-{id}-0-{page}-{size}
 * .html, pages from 1), the newest articles (app-data.example), the video embed pages
 * (player.youku.com/embed/{id}), the mini game pages (app.dict.baidu.com, graph.baidu.com), the
 * newest shared memes (api.jiefu.tv, pageNum from 1, pageSize) and 360's image search /j for GIF
 * searches (a q ending in "gif"; other
 * searches are left to the image search family).
 */
public final class ContentApi implements Api {

    private static final Set<String> HOSTS = new HashSet<>(Arrays.asList("api.wallpaper.example", "content.example", "image.so.com", "api.jiefu.tv",
            "app.dict.baidu.com", "graph.baidu.com", "app-data.example", "player.youku.com",
            "wallpaper.example"));
    private static final Pattern HOT_ALL = Pattern.compile("/Wallpaper/WallpaperHotAll-1-(\\d+)-0-(\\d+)-(\\d+)\\.html");
    /** The wallpaper tabs by category id (0 is all, hottest first); a tab is a keyword search. */
    private static final String[] TABS = {"", "创意", "苹果", "书架", "图标", "碎屏", "锁屏", "非主流", "明星",
            "风景", "卡通", "动漫", "爱情", "植物", "影视", "游戏", "体育"};
    /** The mini games, as plain pages. */
    private static final String[][] GAMES = {{"/dictapp/game/game5", "成语消消乐"}, {"/dictapp/game/game3", "挑战古诗词"},
            {"/dictapp/game/game4", "成语接龙大挑战"}, {"/view/idiomgame", "看图猜成语"}};
    /** The meme categories: catalogue tags, so a "{category}gif" search finds pictures. */
    private static final String[] MEMES = {"可爱", "治愈", "炫酷", "星空", "唯美", "动物", "动漫", "节日"};
    private static final Pattern CAT_SUB = Pattern.compile("/w/showCatSub/+7/1/(\\d+)\\.do");
    private static final String PICS = "http://photos.example";
    private static final int PAGE_51 = 12;

    @Override
    public boolean answers(String host) {
        return HOSTS.contains(host);
    }

    @Override
    public boolean handle(Req req) throws IOException {
        String at = req.host + req.path;
        Matcher m = CAT_SUB.matcher(req.path);
        if (at.equals("api.wallpaper.example/w/showCatHome.do")) {
            req.json(obj("body", categories()));
            return true;
        }
        if (req.host.equals("api.wallpaper.example") && m.matches()) {
            // page n (from 0) of the newest pictures; the sub-categories ride along on every page
            List<Object> list = new ArrayList<>();
            for (Catalogue.Item it : Catalogue.pageNumber(Catalogue.newest(Catalogue.all()), Integer.parseInt(m.group(1)), PAGE_51, 0)) {
                list.add(obj("id", String.valueOf(it.id), "name", it.title, "img", it.thumbUrl(PICS)));
            }
            req.json(obj("body", obj("cats", categories(), "list", list)));
            return true;
        }
        if (at.equals("content.example/dongtaitupian/dongtaitupian.txt")) {
            List<Object> data = new ArrayList<>();
            for (String c : MEMES) {
                data.add(obj("categray", c, "cover", Catalogue.search(c).get(0).thumbUrl(PICS)));
            }
            req.json(obj("data", data));
            return true;
        }
        if (at.equals("image.so.com/j") && req.param("q", "").toLowerCase().endsWith("gif")) {
            String q = req.param("q");
            List<Catalogue.Item> found = Catalogue.search(q.substring(0, q.length() - 3));
            int sn = req.intParam(0, "sn");
            List<Object> list = new ArrayList<>();
            for (Catalogue.Item it : Catalogue.page(found, sn, req.intParam(30, "pn"))) {
                String img = "http://p" + it.id % 6 + ".qhimg.com";
                list.add(obj("_thumb", img + it.imagePath("img", 240, 240 * it.height / it.width).replace(".jpg", ".gif"),
                        "thumb", it.thumbUrl(img), "img", it.imageUrl(img), "title", it.title));
            }
            req.json(obj("total", found.size(), "end", sn + list.size() >= found.size(), "list", list));
            return true;
        }
        if (at.equals("api.jiefu.tv/app2/api/dt/shareItem/newList.html")) {
            List<Object> data = new ArrayList<>();
            for (Catalogue.Item it : Catalogue.pageNumber(Catalogue.newest(Catalogue.all()),
                    req.intParam(1, "pageNum"), req.intParam(20, "pageSize"), 1)) {
                data.add(obj("id", it.id, "name", it.title, "gifPath", it.imageUrl(PICS).replace(".jpg", ".gif")));
            }
            req.json(obj("result", 1, "data", data));
            return true;
        }
        Matcher hot = HOT_ALL.matcher(req.path);
        if (req.host.equals("wallpaper.example") && hot.matches() && Integer.parseInt(hot.group(1)) < TABS.length) {
            // a tab with no matching picture shows the catalogue category at its position instead
            String tab = TABS[Integer.parseInt(hot.group(1))];
            List<Catalogue.Item> items = Catalogue.search(tab);
            if (items.isEmpty()) items = Catalogue.inCategory(Catalogue.categories().get(Integer.parseInt(hot.group(1)) % 12));
            List<Object> list = new ArrayList<>();
            for (Catalogue.Item it : Catalogue.pageNumber(Catalogue.hottest(items), Integer.parseInt(hot.group(2)),
                    Integer.parseInt(hot.group(3)), 1)) {
                list.add(obj("WallPaperMiddle", it.thumbUrl(PICS), "WallPaperBig", it.imageUrl(PICS)));
            }
            req.json(obj("WallpaperListInfo", list));
            return true;
        }
        if (at.equals("app-data.example/DesolateV2/getNewTheme")) {
            List<Object> data = new ArrayList<>();
            for (Catalogue.Item it : Catalogue.page(Catalogue.newest(Catalogue.all()), 0, 20)) {
                data.add(obj("nickname", "壁纸控" + it.id, "headImg", PICS + it.imagePath("thumb", 64, 64),
                        "content", it.title + "：" + String.join("、", it.tags), "picSrc", it.imageUrl(PICS),
                        "createTime", new java.text.SimpleDateFormat("yyyy-MM-dd HH:mm").format(new java.util.Date(it.time * 1000))));
            }
            req.json(obj("success", true, "data", data));
            return true;
        }
        if (req.host.equals("player.youku.com") && req.path.matches("/embed/\\w+")) {
            String id = req.path.substring(7);
            req.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + id + "</title></head><body>"
                    + "<video controls src=\"http://player.youku.com/video/" + id + ".mp4\"></video></body></html>\n");
            return true;
        }
        for (String[] g : GAMES) {
            if (req.path.equals(g[0]) && (req.host.equals("graph.baidu.com") == g[0].startsWith("/view"))) {
                req.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + g[1] + "</title></head><body><h3>"
                        + g[1] + "</h3><p class=\"game\">点击开始游戏</p></body></html>\n");
                return true;
            }
        }
        return false;
    }

    /** One entry per catalogue category, its newest picture as the cover. */
    private static List<Object> categories() {
        List<Object> out = new ArrayList<>();
        for (String cat : Catalogue.categories()) {
            Catalogue.Item first = Catalogue.newest(Catalogue.inCategory(cat)).get(0);
            out.add(obj("id", String.valueOf(Catalogue.categories().indexOf(cat) + 1), "name", cat, "cover", first.thumbUrl(PICS)));
        }
        return out;
    }
}
