// Part of the local stand-in server for the app's remote hosts.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Req.obj;

/**
 * Live (video) wallpapers: categories (type.do), a category's or all videos (list.do), a tag's
 * videos (tagList.do), an author's videos (userList.do) and the live-photo search
 * (searchLivePhoto.do). Every catalogue item is a video here: its type is one of the 17 video
 * types by id, its author one of six, its movUrl an .mp4 that the media fallback serves.
 */
public final class VideoApi implements Api {

    private static final Set<String> HOSTS = new HashSet<>(Arrays.asList(
            "wallpaper-api.example", "ddmh.livehk.wsljf.com", "wallpaper.example", "search.example"));

    /** The video types, in the order of the app's bundled assets; type id = index + 1. */
    static final String[] TYPES = {"城市夜景", "动漫", "风景", "歌曲热舞", "流行", "明星", "青春美女", "情侣", "山水风景",
            "视觉", "网红", "唯美", "文字", "影视", "游戏", "溪流", "更多"};

    private static final String MEDIA = "http://wallpaper.example";

    @Override
    public boolean answers(String host) {
        return HOSTS.contains(host);
    }

    @Override
    public boolean handle(Req req) throws IOException {
        int page = Math.max(1, req.intParam(1, "page"));
        int size = req.intParam(21, "pageSize");
        List<Catalogue.Item> items;
        switch (req.host + req.path) {
            case "wallpaper-api.example/liveWallpaper/type.do":
                List<Object> types = new ArrayList<>();
                for (int t = 0; t < TYPES.length; t++) {
                    types.add(obj("id", t + 1, "name", TYPES[t], "image", ofType(t).get(0).thumbUrl(MEDIA)));
                }
                req.json(obj("code", 0, "data", obj("list", Catalogue.pageNumber(types, page, size, 1))));
                return true;
            case "wallpaper-api.example/liveWallpaper/list.do":
                // An empty typeId lists every type.
                int type = req.intParam(0, "typeId");
                items = type == 0 ? Catalogue.newest(Catalogue.all()) : ofType(type - 1);
                req.json(obj("code", 0, "data", obj("list", videos(items, page, size))));
                return true;
            case "ddmh.livehk.wsljf.com/liveWallpaper/tagList.do":
                // The tag's own videos first, then the others as related ones.
                items = matching(req.param("tagTxt", ""));
                for (Catalogue.Item it : Catalogue.newest(Catalogue.all())) if (!items.contains(it)) items.add(it);
                req.json(obj("code", 0, "data", obj("list", videos(items, page, size))));
                return true;
            case "wallpaper.example/liveWallpaper/userList.do":
                int author = req.intParam(0, "authorId");
                items = new ArrayList<>();
                for (Catalogue.Item it : Catalogue.newest(Catalogue.all())) if (authorOf(it) == author) items.add(it);
                req.json(obj("code", 0, "data", obj("images", obj("list", videos(items, page, size)))));
                return true;
            case "search.example/search/searchLivePhoto.do":
                String key = req.param("key", "");
                items = key.isEmpty() ? new ArrayList<Catalogue.Item>() : matching(key);
                if (items.isEmpty()) {
                    // Nothing found is answered as an error, without data.
                    req.json(obj("code", 1, "msg", "没有找到相关内容"));
                } else {
                    req.json(obj("code", 0, "data", obj("list", videos(items, page, size))));
                }
                return true;
            default:
                return false;
        }
    }

    static int typeOf(Catalogue.Item it) {
        return (it.id - 1001) % TYPES.length;
    }

    static int authorOf(Catalogue.Item it) {
        return 1 + it.id % 6;
    }

    /** A type's videos: its own first (newest first), then the others as related ones. */
    static List<Catalogue.Item> ofType(int t) {
        List<Catalogue.Item> own = new ArrayList<>(), rest = new ArrayList<>();
        for (Catalogue.Item it : Catalogue.newest(Catalogue.all())) (typeOf(it) == t ? own : rest).add(it);
        own.addAll(rest);
        return own;
    }

    /** Items whose type is the word or that match it (title, category, tags). */
    static List<Catalogue.Item> matching(String word) {
        List<Catalogue.Item> out = new ArrayList<>();
        for (Catalogue.Item it : Catalogue.all()) {
            if (TYPES[typeOf(it)].equals(word) || it.matches(word)) out.add(it);
        }
        return out;
    }

    /** One page (pages from 1) of the items in the apps' video shape. */
    static List<Object> videos(List<Catalogue.Item> items, int page, int size) {
        List<Object> out = new ArrayList<>();
        for (Catalogue.Item it : Catalogue.pageNumber(items, page, size, 1)) out.add(video(it));
        return out;
    }

    static Map<String, Object> video(Catalogue.Item it) {
        List<String> tags = new ArrayList<>();
        tags.add(TYPES[typeOf(it)]);
        tags.addAll(it.tags);
        int author = authorOf(it);
        return obj("id", it.id, "remark", it.title, "image", it.thumbUrl(MEDIA), "movUrl", MEDIA + "/mov/" + it.id + ".mp4",
                "tags", tags, "authorId", author, "authorAvatar", MEDIA + "/avatar/author_" + author + "_96x96_" + it.colour + ".png");
    }
}
