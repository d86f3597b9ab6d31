// Part of the local stand-in server for the app's remote hosts.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * service.picasso.adesk.com portrait wallpapers: /v1/vertical/vertical and /v3/homepage/vertical
 * (newest or hottest, {@code skip} and {@code limit}), /v1/vertical/category (the categories) and
 * /v1/vertical/category/{id}/vertical ({@code order=new|hot}, {@code skip}, {@code limit}).
 * Answers {"code":0,"res":{"vertical":[...]}} with wp / thumb / img on img0.adesk.com.
 */
public final class AdeskApi implements Api {

    static final String IMG = "http://img0.adesk.com";

    /** Category id of Catalogue category number i: 24 hex digits. */
    public static String categoryId(int i) {
        return String.format(Locale.ROOT, "4e4d610cdf714d2966%06x", i);
    }

    @Override
    public boolean answers(String host) {
        return host.equals("service.picasso.adesk.com");
    }

    @Override
    public boolean handle(Req req) throws IOException {
        List<String> s = req.segments();
        if (s.size() == 3 && s.get(1).equals("vertical") && s.get(2).equals("vertical")
                || s.size() == 3 && s.get(0).equals("v3") && s.get(1).equals("homepage") && s.get(2).equals("vertical")) {
            req.json(page(req, Catalogue.oriented(Catalogue.all(), false)));
            return true;
        }
        if (s.size() == 3 && s.get(0).equals("v1") && s.get(1).equals("vertical") && s.get(2).equals("category")) {
            List<Object> cats = new ArrayList<>();
            List<String> names = Catalogue.categories();
            for (int i = 0; i < names.size(); i++) {
                Catalogue.Item first = Catalogue.inCategory(names.get(i)).get(0);
                cats.add(Req.obj("id", categoryId(i), "name", names.get(i), "cover", first.thumbUrl(IMG)));
            }
            req.json(Req.obj("code", 0, "res", Req.obj("category", cats)));
            return true;
        }
        if (s.size() == 5 && s.get(1).equals("vertical") && s.get(2).equals("category") && s.get(4).equals("vertical")) {
            List<String> names = Catalogue.categories();
            for (int i = 0; i < names.size(); i++) {
                if (categoryId(i).equals(s.get(3))) {
                    req.json(page(req, Catalogue.inCategory(names.get(i))));
                    return true;
                }
            }
            req.json(404, Req.obj("code", 1, "msg", "no such category"));
            return true;
        }
        return false;
    }

    private static Map<String, Object> page(Req req, List<Catalogue.Item> from) {
        List<Catalogue.Item> sorted = "hot".equals(req.param("order")) ? Catalogue.hottest(from) : Catalogue.newest(from);
        List<Object> out = new ArrayList<>();
        for (Catalogue.Item it : Catalogue.page(sorted, req.intParam(0, "skip"), req.intParam(30, "limit"))) {
            out.add(Req.obj("id", it.hexId, "tag", it.tags, "wp", it.imageUrl(IMG), "thumb", it.thumbUrl(IMG),
                    "img", IMG + it.imagePath("img", 720, 1280), "views", it.views));
        }
        return Req.obj("code", 0, "res", Req.obj("vertical", out));
    }
}
