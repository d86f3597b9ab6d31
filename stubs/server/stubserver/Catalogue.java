// Part of the local stand-in server for the app's remote hosts.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;

/**
 * The wallpapers every stand-in API presents, each in its own JSON shape: 100 items built the
 * same way on every start, plus helpers for picking, filtering and paging them.
 */
public final class Catalogue {

    /** One wallpaper. */
    public static final class Item {
        /** 1001 .. 1100. */
        public final int id;
        /** 24 hex digits derived from id, for APIs whose ids look like that. */
        public final String hexId;
        public final String title;
        public final String category;
        /** Category first, then the title's words and a couple of style words. */
        public final List<String> tags;
        public final int width;
        public final int height;
        /** "rrggbb", the colour the generated picture is painted in. */
        public final String colour;
        /** Seconds since the epoch; higher id = newer. */
        public final long time;
        /** Popularity, for "hot" orderings. */
        public final int views;

        Item(int id, String title, String category, List<String> tags, int w, int h, String colour, long time, int views) {
            this.id = id;
            this.hexId = String.format(Locale.ROOT, "5c%06x%016x", id, mix(id) & 0x7fffffffffffffffL);
            this.title = title;
            this.category = category;
            this.tags = Collections.unmodifiableList(tags);
            this.width = w;
            this.height = h;
            this.colour = colour;
            this.time = time;
            this.views = views;
        }

        public boolean landscape() {
            return width > height;
        }

        /**
         * Path of this item's picture at a size, e.g. "/img/1001_1080x1920_3a6ea5.jpg"; the media
         * fallback paints it in the item's colour with the item's aspect ratio.
         */
        public String imagePath(String dir, int w, int h) {
            return "/" + dir + "/" + id + "_" + w + "x" + h + "_" + colour + ".jpg";
        }

        /** Full picture URL on the given base ("http://img0.adesk.com"), full size. */
        public String imageUrl(String base) {
            return base + imagePath("img", width, height);
        }

        /** Thumbnail URL on the given base, width 240 and the item's aspect ratio. */
        public String thumbUrl(String base) {
            return base + imagePath("thumb", 240, 240 * height / width);
        }

        /** True if the keyword (any case) is in the title, category or a tag, or is empty. */
        public boolean matches(String keyword) {
            if (keyword == null || keyword.trim().isEmpty()) return true;
            String k = keyword.trim().toLowerCase(Locale.ROOT);
            if (title.toLowerCase(Locale.ROOT).contains(k) || category.contains(k)) return true;
            for (String t : tags) if (t.toLowerCase(Locale.ROOT).contains(k) || k.contains(t)) return true;
            return false;
        }
    }

    private static final String[] CATEGORIES = {
            "风景", "美女", "动漫", "明星", "汽车", "动物", "游戏", "文字", "创意", "影视", "体育", "节日"};

    private static final String[][] TITLES = {
            {"山间晨雾", "海边日落", "星空银河", "雪山湖泊", "秋日森林", "城市夜景", "草原牧歌", "樱花小径", "沙漠驼影"},
            {"清新少女", "古风汉服", "森系女孩", "校园时光", "海边长裙", "复古旗袍", "街拍时尚", "甜美微笑", "花海回眸"},
            {"樱花少女", "机甲战士", "星空下的猫", "魔法少女", "热血少年", "治愈系小屋", "二次元城市", "动漫天空", "星空少年"},
            {"影帝写真", "歌手舞台", "明星街拍", "红毯造型", "杂志封面", "演唱会现场", "剧照回顾", "偶像合影"},
            {"跑车侧影", "越野山路", "复古老爷车", "赛道飞驰", "夜色超跑", "机车少年", "雨中街车", "经典跑车"},
            {"橘猫午睡", "柴犬微笑", "雪地狐狸", "海豚跃水", "熊猫吃竹", "森林小鹿", "萌宠兔子", "雄鹰展翅", "企鹅散步"},
            {"王者英雄", "像素冒险", "赛博都市", "奇幻大陆", "电竞战队", "武侠江湖", "星际舰队", "勇者斗龙"},
            {"励志语录", "晚安心语", "简约文字", "古诗词句", "情话短句", "学习加油", "早安问候", "手写书法"},
            {"几何拼贴", "极简线条", "渐变色彩", "低多边形", "水墨意境", "霓虹光影", "纸艺折叠", "抽象油彩"},
            {"电影海报", "经典台词", "科幻大片", "武侠剧照", "动画电影", "悬疑夜色", "怀旧胶片", "英雄集结"},
            {"篮球扣篮", "足球射门", "网球发球", "跑步清晨", "游泳出发", "滑雪飞跃", "冲浪逐浪", "健身力量"},
            {"新年烟花", "中秋明月", "圣诞雪夜", "春节灯笼", "情人节玫瑰", "端午龙舟", "万圣南瓜", "元宵花灯"}};

    private static final String[] STYLES = {"高清", "唯美", "清新", "简约", "暗色", "治愈", "炫酷", "可爱", "星空", "手机壁纸"};

    private static final List<Item> ITEMS;

    static {
        List<Item> items = new ArrayList<>();
        int id = 1001;
        long now = 1700000000L;
        outer:
        for (int round = 0; ; round++) {
            int before = items.size();
            for (int c = 0; c < CATEGORIES.length; c++) {
                if (round >= TITLES[c].length) continue;
                if (items.size() == 100) break outer;
                String cat = CATEGORIES[c];
                String title = TITLES[c][round];
                long m = mix(id);
                Set<String> tags = new LinkedHashSet<>();
                tags.add(cat);
                tags.add(title.substring(0, 2));
                tags.add(title.substring(title.length() - 2));
                tags.add(STYLES[(int) ((m >>> 8) % STYLES.length)]);
                tags.add(STYLES[(int) ((m >>> 20) % STYLES.length)]);
                boolean land = id % 5 == 0;
                String colour = String.format(Locale.ROOT, "%06x", (m >>> 32) & 0xffffff);
                items.add(new Item(id, title, cat, new ArrayList<>(tags), land ? 1920 : 1080, land ? 1080 : 1920,
                        colour, now + (id - 1000) * 3600L, (int) ((m >>> 40) % 100000)));
                id++;
            }
            if (items.size() == before) break;
        }
        ITEMS = Collections.unmodifiableList(items);
    }

    private Catalogue() {
    }

    /** All items, oldest (lowest id) first. */
    public static List<Item> all() {
        return ITEMS;
    }

    public static List<String> categories() {
        List<String> out = new ArrayList<>();
        Collections.addAll(out, CATEGORIES);
        return out;
    }

    /** Items whose category is cat (all items when cat is null or empty). */
    public static List<Item> inCategory(String cat) {
        if (cat == null || cat.isEmpty()) return ITEMS;
        List<Item> out = new ArrayList<>();
        for (Item it : ITEMS) if (it.category.equals(cat)) out.add(it);
        return out;
    }

    /** Items matching the keyword (see {@link Item#matches}); all items for an empty keyword. */
    public static List<Item> search(String keyword) {
        return search(ITEMS, keyword);
    }

    public static List<Item> search(List<Item> from, String keyword) {
        List<Item> out = new ArrayList<>();
        for (Item it : from) if (it.matches(keyword)) out.add(it);
        return out;
    }

    /** By numeric id ("1001") or hex id; null when there is none. */
    public static Item byId(String id) {
        if (id == null) return null;
        for (Item it : ITEMS) if (id.equals(String.valueOf(it.id)) || id.equalsIgnoreCase(it.hexId)) return it;
        return null;
    }

    /** Newest first. */
    public static List<Item> newest(List<Item> from) {
        List<Item> out = new ArrayList<>(from);
        out.sort(Comparator.comparingLong((Item i) -> i.time).reversed());
        return out;
    }

    /** Most viewed first. */
    public static List<Item> hottest(List<Item> from) {
        List<Item> out = new ArrayList<>(from);
        out.sort(Comparator.comparingInt((Item i) -> i.views).reversed());
        return out;
    }

    /** Portrait (phone) or landscape items only. */
    public static List<Item> oriented(List<Item> from, boolean landscape) {
        List<Item> out = new ArrayList<>();
        for (Item it : from) if (it.landscape() == landscape) out.add(it);
        return out;
    }

    /** The slice [offset, offset + size) of the list, empty past the end. */
    public static <T> List<T> page(List<T> from, int offset, int size) {
        if (offset < 0) offset = 0;
        if (size <= 0 || offset >= from.size()) return new ArrayList<>();
        return new ArrayList<>(from.subList(offset, Math.min(from.size(), offset + size)));
    }

    /** Page number n of the given size; firstPage is the number of the first page (0 or 1). */
    public static <T> List<T> pageNumber(List<T> from, int n, int size, int firstPage) {
        return page(from, (n - firstPage) * size, size);
    }

    /** Deterministic 64-bit scramble, used for colours, views and ids. */
    public static long mix(long x) {
        x += 0x9E3779B97F4A7C15L;
        x = (x ^ (x >>> 30)) * 0xBF58476D1CE4E5B9L;
        x = (x ^ (x >>> 27)) * 0x94D049BB133111EBL;
        return x ^ (x >>> 31);
    }
}
