/*
 * Part of the backend stand-in (see Server): the square (posts, likes, comments, news) and its
 * file store. Routes (paged lists answer {records, total}):
 *   /piazza/recommended, /piazza/my_article (examineStatus: 0 all, else that state),
 *   /piazza/search_post ?searchName, /piazza/find_post ?postId -> posts as the caller sees them
 *   /piazza/save/article {postContent, postType (0 text, 1 pictures, 2 video), picUrlList | videoUrl,
 *       videoImgUrl}; a repeated X-Client-Request-Id of the same user answers the first post again.
 *       Review is done at once: a text with a word of Chat.BLOCKED_WORDS is refused (2), else passed (1).
 *   /piazza/post/delete {postId}, /piazza/like and /piazza/cancel_like {postId},
 *   /piazza/discuss/save {postId, discussContent}, /piazza/discuss/delete {discussIdList},
 *   /piazza/like/discuss {discussId, status (1 like, 0 cancel)},
 *   /piazza/discuss_list/post_id and /piazza/find_like/post ?postId: a post's comments and likes,
 *   /piazza/my_news/commented, /piazza/my_news/be_liked: comments on and likes of my posts,
 *   /piazza/my_news/have_news: how many of them are unread, /piazza/my_news/cancel_news: read them
 *   /minio/forever/upload (multipart "files") -> the files' URLs; a video's cover is served at the
 *       same name with ".jpg" (a frame drawn here, as nothing here decodes video)
 */
package server;

import javax.imageio.ImageIO;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class Square {
    public static class Post {
        public int id;
        public String userId;
        public String content;
        public int type;
        public List<String> pics = new ArrayList<>();
        public String videoUrl = "";
        public String videoImgUrl = "";
        public long time;
        public int examineStatus;
        final Set<String> views = new LinkedHashSet<>();
        final Set<String> likes = new LinkedHashSet<>();
        final Map<String, Long> likeTimes = new HashMap<>();
        final List<Discuss> discusses = new ArrayList<>();
    }

    public static class Discuss {
        int id;
        Post post;
        String userId;
        String content;
        long time;
        final Set<String> likes = new LinkedHashSet<>();
    }

    /** Something that happened to a post of its owner: a comment or a like by another user. */
    static class News {
        Post post;
        String userId;
        Discuss discuss;
        long time;
        boolean read;
    }

    public final List<Post> posts = new ArrayList<>();
    private final List<News> news = new ArrayList<>();
    /** user + request id -> the post it made */
    private final Map<String, Post> requests = new HashMap<>();
    private final Server server;
    private int nextId = 1;

    Square(Server server) {
        this.server = server;
        server.route("/piazza/recommended", req -> req.page(list(req, p -> p.examineStatus == 1)));
        server.route("/piazza/my_article", req -> {
            int status = req.num("examineStatus", 0);
            return req.page(list(req, p -> p.userId.equals(req.user.userId) && (status == 0 || p.examineStatus == status)));
        });
        server.route("/piazza/search_post", req -> {
            String key = req.need("searchName");
            return req.page(list(req, p -> p.examineStatus == 1 && (p.content.contains(key)
                    || server.users.need(p.userId).nick.contains(key))));
        });
        server.route("/piazza/find_post", req -> {
            Post p = post(req);
            p.views.add(req.user.userId);
            return bean(p, req.user.userId);
        });
        server.route("/piazza/save/article", this::save);
        server.route("/piazza/post/delete", req -> {
            Post p = post(req);
            if (!p.userId.equals(req.user.userId)) {
                throw new Server.ApiError(403, "只能删除自己的动态");
            }
            posts.remove(p);
            news.removeIf(n -> n.post == p);
            return 1;
        });
        server.route("/piazza/like", req -> {
            like(post(req), req.user.userId);
            return "";
        });
        server.route("/piazza/cancel_like", req -> {
            Post p = post(req);
            p.likes.remove(req.user.userId);
            news.removeIf(n -> n.post == p && n.discuss == null && n.userId.equals(req.user.userId));
            return "";
        });
        server.route("/piazza/discuss/save", req -> {
            comment(post(req), req.user.userId, req.need("discussContent"));
            return "";
        });
        server.route("/piazza/discuss/delete", req -> {
            for (String id : req.list("discussIdList")) {
                Discuss d = discuss(id);
                if (!d.userId.equals(req.user.userId) && !d.post.userId.equals(req.user.userId)) {
                    throw new Server.ApiError(403, "只能删除自己的评论");
                }
                d.post.discusses.remove(d);
                news.removeIf(n -> n.discuss == d);
            }
            return "";
        });
        server.route("/piazza/like/discuss", req -> {
            Discuss d = discuss(req.need("discussId"));
            if (req.num("status", 1) == 1) {
                d.likes.add(req.user.userId);
            } else {
                d.likes.remove(req.user.userId);
            }
            return "";
        });
        server.route("/piazza/discuss_list/post_id", req -> {
            List<Object> out = new ArrayList<>();
            for (Discuss d : post(req).discusses) {
                if (!closed(d.userId)) {
                    out.add(discussBean(d, req.user.userId));
                }
            }
            return req.page(out);
        });
        server.route("/piazza/find_like/post", req -> {
            Post p = post(req);
            List<Object> out = new ArrayList<>();
            for (String userId : live(p.likes)) {
                Map<String, Object> bean = author(userId);
                bean.put("createTime", p.likeTimes.get(userId));
                out.add(0, bean);
            }
            return req.page(out);
        });
        server.route("/piazza/my_news/commented", req -> req.page(news(req.user.userId, true)));
        server.route("/piazza/my_news/be_liked", req -> req.page(news(req.user.userId, false)));
        server.route("/piazza/my_news/have_news", req -> {
            int n = 0;
            for (News item : news) {
                n += item.post.userId.equals(req.user.userId) && !item.read && !closed(item.userId) ? 1 : 0;
            }
            return n;
        });
        server.route("/piazza/my_news/cancel_news", req -> {
            for (News item : news) {
                item.read |= item.post.userId.equals(req.user.userId);
            }
            return "";
        });
        server.route("/minio/forever/upload", this::upload);
    }

    private List<Object> list(Req req, java.util.function.Predicate<Post> which) {
        List<Object> out = new ArrayList<>();
        for (int i = posts.size() - 1; i >= 0; i--) {
            if (!closed(posts.get(i).userId) && which.test(posts.get(i))) {
                out.add(bean(posts.get(i), req.user.userId));
            }
        }
        return out;
    }

    private Object save(Req req) {
        String key = req.header("X-Client-Request-Id");
        if (key != null && requests.containsKey(req.user.userId + key)) {
            return String.valueOf(requests.get(req.user.userId + key).id);
        }
        if (req.str("postContent").isEmpty() && req.list("picUrlList").isEmpty() && req.str("videoUrl").isEmpty()) {
            throw new Server.ApiError(400, "动态内容不能为空");
        }
        if (req.num("postType", 0) == 2 && req.str("videoUrl").isEmpty()) {
            throw new Server.ApiError(400, "缺少视频");
        }
        Post p = publish(req.user.userId, req.str("postContent"), req.num("postType", 0), req.list("picUrlList"),
                req.str("videoUrl"), req.str("videoImgUrl"));
        if (key != null) {
            requests.put(req.user.userId + key, p);
        }
        return String.valueOf(p.id);
    }

    /** A post, reviewed at once: a text with a blocked word is refused. */
    public Post publish(String userId, String content, int type, List<String> pics, String videoUrl, String videoImgUrl) {
        Post p = new Post();
        p.id = nextId++;
        p.userId = userId;
        p.content = content;
        p.type = type;
        p.pics = pics;
        p.videoUrl = videoUrl;
        p.videoImgUrl = videoImgUrl;
        p.time = System.currentTimeMillis();
        p.examineStatus = 1;
        for (String word : Chat.BLOCKED_WORDS) {
            if (content.contains(word)) {
                p.examineStatus = 2;
            }
        }
        posts.add(p);
        return p;
    }

    public void like(Post p, String userId) {
        if (p.likes.add(userId)) {
            p.likeTimes.put(userId, System.currentTimeMillis());
            tell(p, userId, null);
        }
    }

    public void comment(Post p, String userId, String content) {
        Discuss d = new Discuss();
        d.id = nextId++;
        d.post = p;
        d.userId = userId;
        d.content = content;
        d.time = System.currentTimeMillis();
        p.discusses.add(0, d);
        tell(p, userId, d);
    }

    public boolean likes(Post p, String userId) {
        return p.likes.contains(userId);
    }

    /** The texts of a post's comments, newest first. */
    public List<String> comments(Post p) {
        List<String> out = new ArrayList<>();
        for (Discuss d : p.discusses) {
            out.add(d.content);
        }
        return out;
    }

    private Post post(Req req) {
        int id = req.num("postId", -1);
        for (Post p : posts) {
            if (p.id == id) {
                return p;
            }
        }
        throw new Server.ApiError(100404, "动态不存在或已删除");
    }

    private Discuss discuss(String id) {
        for (Post p : posts) {
            for (Discuss d : p.discusses) {
                if (String.valueOf(d.id).equals(id)) {
                    return d;
                }
            }
        }
        throw new Server.ApiError(100404, "评论不存在或已删除");
    }

    private void tell(Post p, String from, Discuss d) {
        if (!p.userId.equals(from)) {
            News n = new News();
            n.post = p;
            n.userId = from;
            n.discuss = d;
            n.time = System.currentTimeMillis();
            news.add(0, n);
        }
    }

    private List<Object> news(String owner, boolean comments) {
        List<Object> out = new ArrayList<>();
        for (News n : news) {
            if (n.post.userId.equals(owner) && (n.discuss != null) == comments && !closed(n.userId)) {
                Map<String, Object> bean = author(n.userId);
                bean.put("postId", n.post.id);
                bean.put("postContent", n.post.content);
                bean.put("postImg", n.post.type == 2 ? n.post.videoImgUrl : n.post.pics.isEmpty() ? "" : n.post.pics.get(0));
                bean.put("createTime", n.time);
                bean.put("isRead", n.read ? 1 : 0);
                if (n.discuss != null) {
                    bean.put("discussId", n.discuss.id);
                    bean.put("discussContent", n.discuss.content);
                }
                out.add(bean);
            }
        }
        return out;
    }

    /** A closed account's posts, comments, likes and news are gone with it. */
    private boolean closed(String userId) {
        return server.users.byId.get(userId).closed;
    }

    private List<String> live(Collection<String> userIds) {
        List<String> out = new ArrayList<>();
        for (String userId : userIds) {
            if (!closed(userId)) {
                out.add(userId);
            }
        }
        return out;
    }

    private Map<String, Object> author(String userId) {
        Users.User u = server.users.need(userId);
        Map<String, Object> bean = new LinkedHashMap<>();
        bean.put("userId", u.userId);
        bean.put("nickName", u.nick);
        bean.put("headImg", u.img);
        return bean;
    }

    private Map<String, Object> bean(Post p, String viewer) {
        Map<String, Object> bean = author(p.userId);
        bean.put("postId", p.id);
        bean.put("postContent", p.content);
        bean.put("postType", p.type);
        bean.put("picUrlList", p.pics);
        bean.put("videoUrl", p.videoUrl);
        bean.put("videoImgUrl", p.videoImgUrl);
        bean.put("createTime", p.time);
        bean.put("examineStatus", p.examineStatus);
        bean.put("browseCount", p.views.size());
        bean.put("likeCount", live(p.likes).size());
        bean.put("discussCount", p.discusses.stream().filter(d -> !closed(d.userId)).count());
        bean.put("isLike", p.likes.contains(viewer) ? 1 : 0);
        return bean;
    }

    private Map<String, Object> discussBean(Discuss d, String viewer) {
        Map<String, Object> bean = author(d.userId);
        bean.put("discussId", d.id);
        bean.put("postId", d.post.id);
        bean.put("discussContent", d.content);
        bean.put("createTime", d.time);
        bean.put("likeCount", live(d.likes).size());
        bean.put("isLike", d.likes.contains(viewer) ? 1 : 0);
        return bean;
    }

    private Object upload(Req req) throws IOException {
        if (req.files.isEmpty()) {
            throw new Server.ApiError(400, "缺少文件");
        }
        List<String> urls = new ArrayList<>();
        for (Map.Entry<String, byte[]> file : req.files) {
            String url = server.store(file.getKey(), file.getValue());
            String name = url.substring(url.lastIndexOf('/') + 1);
            if (name.toLowerCase().endsWith(".mp4") || name.toLowerCase().endsWith(".mov")) {
                BufferedImage frame = new BufferedImage(320, 240, BufferedImage.TYPE_INT_RGB);
                Graphics2D g = frame.createGraphics();
                g.setColor(Color.DARK_GRAY);
                g.fillRect(0, 0, 320, 240);
                g.setColor(Color.WHITE);
                g.fillPolygon(new int[]{140, 140, 190}, new int[]{95, 145, 120}, 3);
                g.dispose();
                ImageIO.write(frame, "jpg", new File(server.files, name.substring(0, name.lastIndexOf('.')) + ".jpg"));
            }
            urls.add(url);
        }
        return urls;
    }
}
