// Part of the local stand-in server for the app's remote hosts.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import static stubserver.Req.obj;

/**
 * The image search engines: Baidu's resultjson, 360's /j, Sogou's /pics and Duitang's search,
 * each paging the catalogue's matches for the word by the offset (and size) in the URL.
 */
public final class ImageSearchApi implements Api {

    @Override
    public boolean answers(String host) {
        return host.equals("image.baidu.com") || host.equals("image.so.com") || host.equals("pic.sogou.com")
                || host.equals("www.duitang.com");
    }

    @Override
    public boolean handle(Req req) throws IOException {
        // Results for every engine come from the matches for the word in the local catalogue, not
        // from a web search as on the real engines. Picture URLs point at made-up server names
        // picked by the item id.
        switch (req.host + req.path) {
            case "image.baidu.com/search/index":
                baidu(req);
                return true;
            case "image.so.com/j":
                so(req);
                return true;
            case "pic.sogou.com/pics":
                sogou(req);
                return true;
            case "www.duitang.com/napi/blog/list/by_search/":
                duitang(req);
                return true;
            default:
                return false;
        }
    }

    /** word, pn (offset), rn (size); no "data" at all when nothing matches. */
    private static void baidu(Req req) throws IOException {
        String word = req.param("word", "");
        List<Catalogue.Item> found = Catalogue.search(word);
        if (found.isEmpty()) {
            req.json(obj("queryEnc", word, "listNum", 0));
            return;
        }
        List<Object> data = new ArrayList<>();
        for (Catalogue.Item it : Catalogue.page(found, req.intParam(0, "pn"), req.intParam(30, "rn"))) {
            String img = "http://img" + it.id % 3 + ".baidu.com";
            data.add(obj("objURL", it.imageUrl(img), "thumbURL", it.thumbUrl(img), "fromURL", source(it),
                    "fromPageTitle", it.title, "width", it.width, "height", it.height));
        }
        req.json(obj("queryEnc", word, "listNum", found.size(), "data", data));
    }

    /** q, sn (offset), pn (size). */
    private static void so(Req req) throws IOException {
        List<Catalogue.Item> found = Catalogue.search(req.param("q", ""));
        int sn = req.intParam(0, "sn");
        List<Object> list = new ArrayList<>();
        for (Catalogue.Item it : Catalogue.page(found, sn, req.intParam(30, "pn"))) {
            String img = "http://p" + it.id % 6 + ".qhimg.com";
            list.add(obj("img", it.imageUrl(img), "thumb", it.thumbUrl(img), "link", source(it), "title", it.title));
        }
        req.json(obj("total", found.size(), "end", sn + list.size() >= found.size(), "list", list));
    }

    /** query, start (offset); 48 a page. */
    private static void sogou(Req req) throws IOException {
        List<Catalogue.Item> found = Catalogue.search(req.param("query", ""));
        List<Object> items = new ArrayList<>();
        for (Catalogue.Item it : Catalogue.page(found, req.intParam(0, "start"), 48)) {
            String img = "http://img0" + (1 + it.id % 4) + ".sogoucdn.com";
            items.add(obj("pic_url", it.imageUrl(img), "thumbUrl", it.thumbUrl(img), "page_url", source(it), "title", it.title));
        }
        req.json(obj("totalNum", found.size(), "items", items));
    }

    /** kw, start (offset); 47 a page. */
    private static void duitang(Req req) throws IOException {
        List<Catalogue.Item> found = Catalogue.search(req.param("kw", ""));
        int start = req.intParam(0, "start");
        List<Object> blogs = new ArrayList<>();
        for (Catalogue.Item it : Catalogue.page(found, start, 47)) {
            blogs.add(obj("id", it.id, "msg", it.title, "photo",
                    obj("path", it.imageUrl("https://c-ssl.duitang.com"), "width", it.width, "height", it.height)));
        }
        req.json(obj("status", 1, "data", obj("total", found.size(), "next_start", start + blogs.size(),
                "object_list", blogs)));
    }

    /** The page a picture comes from. */
    private static String source(Catalogue.Item it) {
        return "http://wallpaper.example/detail/" + it.id + ".html";
    }
}
