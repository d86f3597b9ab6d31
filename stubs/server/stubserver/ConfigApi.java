// Part of the local stand-in server for the app's remote hosts.
package stubserver;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import static stubserver.Req.enc;
import static stubserver.Req.esc;
import static stubserver.Req.obj;

/**
 * The app's own configuration: splash config, banner list, update info, policy pages, web tab
 * lists (and the pages they name) and the search categories.
 */
public final class ConfigApi implements Api {

    private static final Set<String> HOSTS = new HashSet<>(Arrays.asList(
            "cdn-one.example", "cdn-two.example", "updates.example", "policy.example",
            "market-bucket.example", "market.example", "search-config.example", "content-host.example"));

    /** The version code the update endpoints offer (the manifest says 1). */
    public static final int LATEST_VERSION = 2;
    public static final String APK_URL = "https://updates.example/download/wallpaper-" + LATEST_VERSION + ".apk";
    public static final String FEATURE = "1.新增动态壁纸分类\n2.优化图片加载速度\n3.修复已知问题";

    private static final int WEB_PAGE_SIZE = 20;

    @Override
    public boolean answers(String host) {
        return HOSTS.contains(host);
    }

    @Override
    public boolean handle(Req req) throws IOException {
        // Replies come from fixed data built in this process rather than from the hosts in HOSTS.
        // Each known host-and-path pair gets its canned JSON or text, and every other pair returns
        // false.
        String at = req.host + req.path;
        switch (at) {
            case "cdn-one.example/SplashActivity.json":
            case "cdn-two.example/SplashActivity.json":
            case "cdn-two.example/SplashActivit.json":
                req.json(splash());
                return true;
            case "cdn-one.example/banner_ad.json":
                req.json(banner(req.base()));
                return true;
            case "updates.example/allupdata.json":
                req.json(allUpdates());
                return true;
            case "content-host.example/e/extend/json/sz.php":
                if (!"cp".equals(req.param("enews"))) return false;
                req.json(updateInfo());
                return true;
            case "policy.example/yonghuxieyi.txt":
                req.text(AGREEMENT);
                return true;
            case "policy.example/dtbzdq/soututpduoduo_huawei_yinsi.txt":
                req.text(PRIVACY);
                return true;
            case "market-bucket.example/webtab/tpdqtabweb.TXT":
                req.json(webTabs());
                return true;
            case "market.example/searchwebtab/searchtpdqtabweb.TXT":
                req.json(searchTabs());
                return true;
            case "market.example/webtab/page.html":
                return categoryPage(req);
            case "market.example/websearch/page.html":
                return searchPage(req);
            case "search-config.example/tpdq_searchfenleijson.txt":
                req.json(searchCategories(req.base()));
                return true;
            default:
                return false;
        }
    }

    /** Fields named as in SplashModle (Gson reads them by field name). */
    public static Map<String, Object> splash() {
        String brands = "xiaomi,redmi,vivo,oppo,realme,oneplus,huawei,honor,meizu,samsung,google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";
        String few = "google,nubia,zte,nokia,htc,lg,moto,coolpad,sony";
        String game = "http://app.dict.baidu.com/dictapp/game/game5";
        return obj(
                "openall", "1", "openaddm", "0", "openadbb", "0", "openadurl", "0",
                "csjappid", "stub-csj-app", "csjbannerid", "stub-csj-banner", "csjbanneridp", "stub-csj-banner-p",
                "csjinterid", "stub-csj-inter", "csjinteridkp", "stub-csj-inter-kp",
                "appid", "stub-gdt-app", "bannerid", "stub-gdt-banner", "splashid", "stub-gdt-splash",
                "interid", "stub-gdt-inter", "nativedtkp", "stub-gdt-native-kp", "nativedtnr", "stub-gdt-native-nr",
                "nativestxw", "stub-gdt-native-xw",
                "appidQ", "stub-gdt-app-q", "banneridQ", "stub-gdt-banner-q", "splashidQ", "stub-gdt-splash-q",
                "interidQ", "stub-gdt-inter-q", "nativedtkpQ", "stub-gdt-native-kp-q",
                "nativedtnrQ", "stub-gdt-native-nr-q", "nativestxwQ", "stub-gdt-native-xw-q",
                "version", "1,134,huawei,all,honor", "timectl", "0",
                "opena", "0", "openb", "0", "openc", "0", "opend", "1", "opene", "0", "openf", "1", "openi", "1",
                "adurldm", game, "adurlbb", game, "adurl", game,
                "gzhurl", "https://market-bucket.example/webtab/tpdqtabweb.TXT",
                "downad", "close", "interidnum", "8", "nativeadnum", "3", "marketgood", "close",
                "closenativead", brands, "closebannerad", brands, "splautorun", brands,
                "closespashad", few, "closespashnativead", few,
                "closes51bizhi", "open", "searchindex", "huaban",
                "searchflurl", "http://search-config.example/tpdq_searchfenleijson.txt",
                "arr", Arrays.asList(3, 8, 15));
    }

    /**
     * Constants.upData (sz.php?enews=cp), kept by the splash as "updatajson" for UpgradeUtils:
     * info.vo (version code), info.feature, info.apkfile.
     */
    public static Map<String, Object> updateInfo() {
        return obj("info", obj("vo", String.valueOf(LATEST_VERSION), "feature", FEATURE, "apkfile", APK_URL));
    }

    /** BannerUrl list: title and titlepic (a full picture URL) for the newest five portrait items. */
    public static List<Object> banner(String base) {
        List<Object> out = new ArrayList<>();
        for (Catalogue.Item it : Catalogue.page(Catalogue.oriented(Catalogue.newest(Catalogue.all()), false), 0, 5)) {
            out.add(obj("title", it.title, "titlepic", base + it.imagePath("banner", 1080, 540)));
        }
        return out;
    }

    /** ModleJordan: entry 5 is this app (pictureUrl holds its version code, videoUrl the download). */
    public static Map<String, Object> allUpdates() {
        String[][] apps = {
                {"头像大全", "5"}, {"动态壁纸", "12"}, {"表情包制作", "7"}, {"手机主题", "3"}, {"小游戏合集", "9"}};
        List<Object> aa = new ArrayList<>();
        for (String[] a : apps) {
            aa.add(jordan(a[0], "最新版本 " + a[1], a[1],
                    "https://updates.example/download/app-" + aa.size() + "-" + a[1] + ".apk"));
        }
        aa.add(jordan("壁纸", FEATURE, String.valueOf(LATEST_VERSION), APK_URL));
        return envelope(aa);
    }

    /** One tab per category, each a web page of that category's pictures. */
    public static Map<String, Object> webTabs() {
        List<Object> aa = new ArrayList<>();
        for (String cat : Arrays.asList("风景", "美女", "动漫", "动物", "创意", "节日")) {
            List<Catalogue.Item> items = Catalogue.inCategory(cat);
            aa.add(jordan(cat, items.size() + " 张" + cat + "壁纸",
                    items.get(0).thumbUrl("http://market.example"),
                    "http://market.example/webtab/page.html?cat=" + enc(cat)));
        }
        return envelope(aa);
    }

    /** Search tabs; each page URL ends in "word=" so the keyword is appended to it. */
    public static Map<String, Object> searchTabs() {
        String[][] tabs = {{"综合", "all"}, {"手机壁纸", "phone"}, {"电脑壁纸", "pc"}, {"最新", "new"}, {"最热", "hot"}};
        List<Object> aa = new ArrayList<>();
        for (String[] t : tabs) {
            aa.add(jordan(t[0], t[0] + "搜索结果", "",
                    "http://market.example/websearch/page.html?type=" + t[1] + "&word="));
        }
        return envelope(aa);
    }

    /** MnModle: one entry per category, title and cover picture. */
    public static Map<String, Object> searchCategories(String base) {
        List<Object> aa = new ArrayList<>();
        for (String cat : Catalogue.categories()) {
            List<Catalogue.Item> items = Catalogue.hottest(Catalogue.inCategory(cat));
            aa.add(jordan(cat, String.join(",", items.get(0).tags), items.get(0).thumbUrl(base), ""));
        }
        return envelope(aa);
    }

    private static Map<String, Object> jordan(String title, String description, String pictureUrl, String videoUrl) {
        return obj("title", title, "description", description, "pictureUrl", pictureUrl, "videoUrl", videoUrl);
    }

    private static Map<String, Object> envelope(List<Object> aa) {
        return obj("status", 1, "msg", "ok", "result", obj("aa", aa));
    }

    /** /webtab/page.html?cat=&page= (pages from 1); an unknown category is 404. */
    private static boolean categoryPage(Req req) throws IOException {
        String cat = req.param("cat", "");
        if (!Catalogue.categories().contains(cat)) return false;
        List<Catalogue.Item> items = Catalogue.inCategory(cat);
        int page = Math.max(1, req.intParam(1, "page"));
        String next = "/webtab/page.html?cat=" + enc(cat) + "&page=" + (page + 1);
        req.html(picturePage(req, cat + "壁纸", Catalogue.newest(items), page, next));
        return true;
    }

    /** /websearch/page.html?type=all|phone|pc|new|hot&word=&page= */
    private static boolean searchPage(Req req) throws IOException {
        String type = req.param("type", "all");
        String word = req.param("word", "");
        List<Catalogue.Item> items = Catalogue.search(word);
        switch (type) {
            case "all":
                break;
            case "phone":
                items = Catalogue.oriented(items, false);
                break;
            case "pc":
                items = Catalogue.oriented(items, true);
                break;
            case "new":
                items = Catalogue.newest(items);
                break;
            case "hot":
                items = Catalogue.hottest(items);
                break;
            default:
                return false;
        }
        int page = Math.max(1, req.intParam(1, "page"));
        String next = "/websearch/page.html?type=" + type + "&word=" + enc(word) + "&page=" + (page + 1);
        req.html(picturePage(req, word.isEmpty() ? "全部壁纸" : "搜索: " + word, items, page, next));
        return true;
    }

    private static String picturePage(Req req, String heading, List<Catalogue.Item> items, int page, String next) {
        List<Catalogue.Item> shown = Catalogue.pageNumber(items, page, WEB_PAGE_SIZE, 1);
        StringBuilder b = new StringBuilder();
        b.append("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>").append(esc(heading))
                .append("</title></head><body><h3>").append(esc(heading)).append("</h3>\n");
        if (shown.isEmpty()) b.append("<p class=\"empty\">没有找到相关图片</p>\n");
        for (Catalogue.Item it : shown) {
            b.append("<a href=\"").append(esc(it.imageUrl(req.base()))).append("\"><img id=\"p").append(it.id)
                    .append("\" alt=\"").append(esc(it.title)).append("\" src=\"").append(esc(it.thumbUrl(req.base())))
                    .append("\"></a>\n");
        }
        if (page * WEB_PAGE_SIZE < items.size()) {
            b.append("<p><a class=\"next\" href=\"").append(esc(next)).append("\">下一页</a></p>\n");
        }
        return b.append("</body></html>\n").toString();
    }

    private static final String AGREEMENT = "用户协议\n\n"
            + "一、本应用提供壁纸浏览、搜索、收藏与设置服务。\n"
            + "二、用户应遵守法律法规，不得上传或传播违法内容。\n"
            + "三、图片版权归原作者所有，仅供个人欣赏使用，请勿用于商业用途。\n"
            + "四、本协议的解释权归本应用所有，更新后将在应用内公布。\n";

    private static final String PRIVACY = "隐私政策\n\n"
            + "一、我们仅在您使用相应功能时申请存储、相机等权限，用于保存壁纸与设置相机壁纸。\n"
            + "二、我们不会收集您的通讯录、短信等个人敏感信息。\n"
            + "三、广告服务可能收集设备型号等匿名信息，用于展示相关广告。\n"
            + "四、如有疑问，请通过“意见反馈”与我们联系。\n";
}
