// Part of the local stand-in server for the app's remote hosts.
package stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static stubserver.Req.obj;

/**
 * The app's own site, kept in memory: picture classes and their articles, members (register,
 * login, profile, head picture), favourites, posts with their review state, comments and sports
 * meetups. /e/DoInfo/ecms.php and /e/member/doaction.php; "enews" picks the action.
 */
public final class CmsApi implements Api {

    /** Picture classes 2..8, as the app's tabs name them. */
    static final String[] CLASSES = {"性感美女", "清纯美眉", "美女校花", "性感车模", "古装美女", "明星写真", "丝袜美女"};
    static final int PAGE = 10, FAVA_PAGE = 20;
    static final long NOW = 1700000000L;

    static final class Member {
        int userid;
        String username, password, phone, truename = "", rnd, userpic = "", saytext = "";
        int integral = 10;
        byte[] head;
    }

    static final class Post {
        int aid;
        int userid;
        String title, newstext;
        boolean checked;
        long newstime;
    }

    static final class Meetup {
        int aid;
        String title, place, truename, phone, smalltext;
        int number;
        final List<Map<String, Object>> enters = new ArrayList<>();
    }

    private final Map<String, Member> members = new LinkedHashMap<>();
    private final Map<Integer, Map<String, Object>> favas = new LinkedHashMap<>();
    private final List<Post> posts = new ArrayList<>();
    private final Map<String, List<Map<String, Object>>> comments = new HashMap<>();
    private final List<Meetup> meetups = new ArrayList<>();
    private int nextId = 1;

    public CmsApi() {
        Member demo = register("demo", "demo123", "13800000000");
        demo.truename = "演示用户";
        for (int i = 1; i <= 15; i++) {
            Post p = new Post();
            p.aid = 3000 + i;
            p.userid = demo.userid;
            p.title = "我的帖子" + i;
            p.newstext = "帖子内容" + i;
            p.checked = i <= 12;
            p.newstime = NOW + i * 60;
            posts.add(p);
        }
        Member coach = register("coach", "coach123", "13900000000");
        coach.truename = "王教练";
        String[][] m = {{"周末篮球", "市体育馆"}, {"晨跑打卡", "滨江公园"}, {"羽毛球约战", "大学体育馆"}};
        for (int i = 0; i < m.length; i++) {
            Meetup s = new Meetup();
            s.aid = 601 + i;
            s.title = m[i][0];
            s.place = m[i][1];
            s.truename = coach.truename;
            s.phone = coach.phone;
            s.smalltext = "一起来运动";
            s.number = 10;
            enter(s, coach);
            meetups.add(s);
        }
    }

    @Override
    public boolean answers(String host) {
        return host.equals("api-host.example") || host.equals("content-host.example");
    }

    @Override
    public boolean handle(Req req) throws IOException {
        if (req.path.startsWith("/e/upload/head/")) {
            Member m = byId(req.path.replaceAll("\\D", ""));
            if (m == null || m.head == null) return false;
            req.send(200, "image/png", m.head);
            return true;
        }
        Map<String, String> p = params(req);
        String enews = p.getOrDefault("enews", "");
        Object out;
        synchronized (this) {
            if (req.path.equals("/e/member/doaction.php")) {
                out = member(enews, p, req);
            } else if (req.path.equals("/e/DoInfo/ecms.php")) {
                out = info(enews, p);
            } else {
                return false;
            }
        }
        if (out == null) return false;
        req.json(out);
        return true;
    }

    // ---- members and favourites ----

    private Object member(String enews, Map<String, String> p, Req req) {
        if (enews.equals("register")) {
            String name = p.getOrDefault("username", "").trim();
            String pwd = p.getOrDefault("password", "");
            if (name.isEmpty() || pwd.isEmpty()) return fail("用户名和密码不能为空");
            if (!pwd.equals(p.get("repassword"))) return fail("两次密码不一致");
            if (members.containsKey(name)) return fail("此用户名已被注册");
            register(name, pwd, p.getOrDefault("phone", ""));
            return ok("注册成功");
        }
        if (enews.equals("login")) {
            Member m = members.get(p.getOrDefault("username", ""));
            if (m == null || !m.password.equals(p.get("password"))) return fail("用户名或密码错误");
            m.rnd = Long.toHexString(Catalogue.mix(m.userid * 31L + System.nanoTime()));
            return withInfo(ok("登录成功"), memberInfo(m));
        }
        Member m = signedIn(p);
        if (m == null) return "EditInfo|AddFava|GetFavaList|DelFava".contains(enews) && !enews.isEmpty() ? fail("您还未登录") : null;
        switch (enews) {
            case "EditInfo":
                m.truename = p.getOrDefault("truename", m.truename);
                m.phone = p.getOrDefault("phone", m.phone);
                if (files.get() != null && files.get().containsKey("userpic")) {
                    m.head = files.get().get("userpic");
                    m.userpic = "/e/upload/head/" + m.userid + ".png";
                }
                return withInfo(ok("修改成功"), memberInfo(m));
            case "AddFava": {
                String aid = p.getOrDefault("id", "");
                Catalogue.Item it = Catalogue.byId(aid);
                if (it == null) return fail("信息不存在");
                for (Map<String, Object> f : favas.values()) {
                    if (f.get("userid").equals(m.userid) && f.get("aid").equals(aid)) return fail("您已收藏过此信息");
                }
                int favaid = nextId++;
                Map<String, Object> f = obj("favaid", String.valueOf(favaid), "aid", aid,
                        "classid", p.getOrDefault("classid", classOf(it)), "title", it.title,
                        "titlepic", titlepic(it), "favatime", String.valueOf(NOW + favaid));
                f.put("userid", m.userid);
                favas.put(favaid, f);
                return ok("收藏成功");
            }
            case "GetFavaList": {
                List<Object> mine = new ArrayList<>();
                for (Map<String, Object> f : favas.values()) {
                    if (f.get("userid").equals(m.userid)) {
                        Map<String, Object> c = new LinkedHashMap<>(f);
                        c.remove("userid");
                        mine.add(c);
                    }
                }
                if (mine.isEmpty()) return fail("暂无收藏");
                int page = intOf(p.get("page"), 1);
                return withInfo(ok(""), obj("num", String.valueOf(mine.size()),
                        "list", Catalogue.pageNumber(mine, page, FAVA_PAGE, 1)));
            }
            case "DelFava": {
                Map<String, Object> f = favas.get(intOf(p.get("favaid"), -1));
                if (f == null || !f.get("userid").equals(m.userid)) return fail("收藏不存在");
                favas.remove(intOf(p.get("favaid"), -1));
                return ok("删除成功");
            }
            default:
                return null;
        }
    }

    private Member register(String name, String pwd, String phone) {
        Member m = new Member();
        m.userid = members.size() + 1;
        m.username = name;
        m.password = pwd;
        m.phone = phone;
        m.rnd = "";
        members.put(name, m);
        return m;
    }

    private Member byId(String userid) {
        for (Member m : members.values()) if (String.valueOf(m.userid).equals(userid)) return m;
        return null;
    }

    /** The member named by userid whose rnd (from login) matches, else null. */
    private Member signedIn(Map<String, String> p) {
        Member m = byId(p.get("userid"));
        return m != null && !m.rnd.isEmpty() && m.rnd.equals(p.get("rnd")) ? m : null;
    }

    private static Map<String, Object> memberInfo(Member m) {
        return obj("userid", m.userid, "username", m.username, "truename", m.truename, "phone", m.phone,
                "groupname", "普通会员", "rnd", m.rnd, "userpic", m.userpic, "saytext", m.saytext,
                "integral", m.integral);
    }

    // ---- articles, posts, comments and meetups ----

    private Object info(String enews, Map<String, String> p) {
        String classid = p.getOrDefault("classid", "");
        int page = intOf(p.get("page"), 1);
        switch (enews) {
            case "GetClassList": {
                List<Object> list = new ArrayList<>();
                for (int i = 0; i < CLASSES.length; i++) list.add(obj("classid", String.valueOf(i + 2), "classname", CLASSES[i]));
                return withInfo(ok(""), obj("list", list));
            }
            case "GetList": {
                // class 3 with a userid is that member's own posts list
                if (classid.equals("3") && p.containsKey("userid")) {
                    boolean review = "1".equals(p.get("ecmscheck"));
                    List<Object> list = new ArrayList<>();
                    for (Post s : posts) {
                        if (String.valueOf(s.userid).equals(p.get("userid")) && s.checked != review) {
                            list.add(obj("aid", String.valueOf(s.aid), "title", s.title, "titlepic", "",
                                    "newstext", s.newstext, "newstime", String.valueOf(s.newstime)));
                        }
                    }
                    if (list.isEmpty()) return fail("暂无帖子");
                    return withInfo(ok(""), obj("num", String.valueOf(list.size()),
                            "list", Catalogue.pageNumber(list, page, PAGE, 1)));
                }
                List<Catalogue.Item> items = inClass(classid);
                if (items.isEmpty()) return fail("栏目不存在");
                List<Object> list = new ArrayList<>();
                for (Catalogue.Item it : Catalogue.pageNumber(items, page, PAGE, 1)) {
                    list.add(obj("aid", String.valueOf(it.id), "classid", classid, "title", it.title,
                            "titlepic", titlepic(it), "newstime", String.valueOf(it.time)));
                }
                return withInfo(ok(""), obj("num", String.valueOf(items.size()), "list", list));
            }
            case "GetInfo": {
                if (classid.equals("6")) {
                    Meetup s = meetup(p.get("id"));
                    return s == null ? fail("活动不存在") : withInfo(ok("加载成功"), meetupInfo(s));
                }
                Catalogue.Item it = Catalogue.byId(p.get("id"));
                if (it == null) return fail("信息不存在");
                List<String> more = new ArrayList<>();
                for (int i = 1; i <= 3; i++) more.add("/d/file/img/" + it.id + "_" + i + "_1080x1920_" + it.colour + ".jpg");
                return withInfo(ok(""), obj("aid", String.valueOf(it.id), "classid", classOf(it), "title", it.title,
                        "picsay", it.title + "：" + String.join("、", it.tags), "picnum", String.valueOf(more.size()),
                        "morepic", more, "newstext", "http://content-host.example:8099/video/" + it.id + ".mp4"));
            }
            case "GetPl": {
                return withInfo(ok(""), obj("list", comments.getOrDefault(classid + "/" + p.get("id"), new ArrayList<>())));
            }
            case "GetEnterList": {
                List<Object> list = new ArrayList<>();
                for (Meetup s : meetups) {
                    for (Map<String, Object> e : s.enters) {
                        if (String.valueOf(e.get("userid")).equals(p.get("userid"))) {
                            list.add(obj("aid", String.valueOf(s.aid), "classid", "6", "reid", e.get("aid"),
                                    "title", s.title, "stime", String.valueOf(NOW + 86400), "place", s.place,
                                    "truenumber", String.valueOf(s.enters.size())));
                        }
                    }
                }
                if (list.isEmpty()) return withInfo(ok("暂无加入的运动"), null);
                return withInfo(ok("加载成功"), obj("num", String.valueOf(list.size()),
                        "list", Catalogue.pageNumber(list, page, PAGE, 1)));
            }
            default:
                break;
        }
        // The rest act for the signed-in member.
        if (!Arrays.asList("MDelInfoLizhi", "MEditInfo", "AddPl", "AddEnter", "ComplaintEnter", "DellEnter").contains(enews)) return null;
        Member m = signedIn(p);
        if (m == null) return fail("您还未登录");
        switch (enews) {
            case "MDelInfoLizhi":
                for (Post s : posts) {
                    if (String.valueOf(s.aid).equals(p.get("id")) && s.userid == m.userid) {
                        posts.remove(s);
                        return ok("删除成功");
                    }
                }
                return fail("帖子不存在");
            case "MEditInfo":
                for (Post s : posts) {
                    if (String.valueOf(s.aid).equals(p.get("id")) && s.userid == m.userid) {
                        s.title = p.getOrDefault("title", s.title);
                        s.newstext = p.getOrDefault("newstext", s.newstext);
                        s.checked = false;
                        return ok("修改成功，等待审核");
                    }
                }
                return fail("帖子不存在");
            case "AddPl": {
                String text = p.getOrDefault("saytext", "").trim();
                if (text.isEmpty()) return fail("评论不能为空");
                comments.computeIfAbsent(classid + "/" + p.get("id"), k -> new ArrayList<>())
                        .add(obj("username", m.username, "saytext", text, "saytime", String.valueOf(NOW)));
                return ok("评论成功");
            }
            case "AddEnter": {
                Meetup s = meetup(p.get("aid"));
                if (s == null) return fail("活动不存在");
                for (Map<String, Object> e : s.enters) if (e.get("userid").equals(m.userid)) return fail("您已报名");
                if (s.enters.size() >= s.number) return fail("报名人数已满");
                enter(s, m);
                return ok("报名成功");
            }
            default: {
                Meetup s = meetup(p.get("aid"));
                Map<String, Object> e = null;
                if (s != null) for (Map<String, Object> x : s.enters) if (x.get("aid").equals(p.get("id"))) e = x;
                if (e == null) return fail("报名信息不存在");
                if (enews.equals("ComplaintEnter")) {
                    if (e.get("userid").equals(m.userid)) return fail("不能投诉自己");
                    return ok("投诉成功");
                }
                if (!e.get("userid").equals(m.userid)) return fail("只能取消自己的报名");
                s.enters.remove(e);
                return ok("取消成功");
            }
        }
    }

    private void enter(Meetup s, Member m) {
        Map<String, Object> e = obj("aid", String.valueOf(nextId++), "truename", m.truename, "phone", m.phone,
                "username", m.username, "integral", String.valueOf(m.integral), "time", String.valueOf(NOW));
        e.put("userid", m.userid);
        s.enters.add(e);
    }

    private Meetup meetup(String aid) {
        for (Meetup s : meetups) if (String.valueOf(s.aid).equals(aid)) return s;
        return null;
    }

    private static Map<String, Object> meetupInfo(Meetup s) {
        List<Object> enters = new ArrayList<>();
        for (Map<String, Object> e : s.enters) {
            Map<String, Object> c = new LinkedHashMap<>(e);
            c.remove("userid");
            enters.add(c);
        }
        return obj("aid", String.valueOf(s.aid), "title", s.title, "stime", String.valueOf(NOW + 86400),
                "newstime", String.valueOf(NOW), "place", s.place, "truename", s.truename,
                "number", String.valueOf(s.number), "truenumber", String.valueOf(s.enters.size()), "phone", s.phone,
                "smalltext", s.smalltext, "pname", "广东省", "cname", "广州市",
                "status", s.enters.size() >= s.number ? "1" : "0", "enterlist", enters);
    }

    /** Class 2..8 holds every seventh catalogue item. */
    static List<Catalogue.Item> inClass(String classid) {
        int c = intOf(classid, 0) - 2;
        List<Catalogue.Item> out = new ArrayList<>();
        if (c < 0 || c >= CLASSES.length) return out;
        for (Catalogue.Item it : Catalogue.all()) if (it.id % CLASSES.length == c) out.add(it);
        return out;
    }

    static String classOf(Catalogue.Item it) {
        return String.valueOf(it.id % CLASSES.length + 2);
    }

    /** Relative to the site, as the app prefixes it with its host. */
    static String titlepic(Catalogue.Item it) {
        return "/d/file" + it.imagePath("img", 540, 960);
    }

    // ---- answers and parameters ----

    private static Map<String, Object> ok(String text) {
        return obj("zt", 1, "text", text);
    }

    private static Map<String, Object> fail(String text) {
        return obj("zt", 0, "text", text);
    }

    private static Map<String, Object> withInfo(Map<String, Object> answer, Object info) {
        if (info != null) answer.put("info", info);
        return answer;
    }

    private static int intOf(String s, int def) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return def;
        }
    }

    /** Files of the current multipart request, by field name. */
    private final ThreadLocal<Map<String, byte[]>> files = new ThreadLocal<>();

    /** Query and form fields, multipart ones included (file fields go to {@link #files}). */
    private Map<String, String> params(Req req) throws IOException {
        Map<String, String> out = new HashMap<>();
        for (Map.Entry<String, List<String>> e : req.params().entrySet()) out.put(e.getKey(), e.getValue().get(0));
        files.remove();
        String type = req.header("Content-Type");
        if (type == null || !type.startsWith("multipart/form-data") || !type.contains("boundary=")) return out;
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "").trim();
        String body = new String(req.body(), StandardCharsets.ISO_8859_1);
        Map<String, byte[]> fs = new HashMap<>();
        for (String part : body.split(java.util.regex.Pattern.quote(boundary))) {
            int split = part.indexOf("\r\n\r\n");
            if (split < 0) continue;
            String head = part.substring(0, split);
            java.util.regex.Matcher name = java.util.regex.Pattern.compile("name=\"([^\"]*)\"").matcher(head);
            if (!name.find()) continue;
            String value = part.substring(split + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            byte[] bytes = value.getBytes(StandardCharsets.ISO_8859_1);
            if (head.contains("filename=")) {
                fs.put(name.group(1), bytes);
            } else {
                out.put(name.group(1), new String(bytes, StandardCharsets.UTF_8));
            }
        }
        files.set(fs);
        return out;
    }
}
