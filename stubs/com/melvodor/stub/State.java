// Stand-in for the SDK's REST API server: the in-memory data shared by every area of endpoints.
// All access goes through synchronized methods (or synchronized (state) { ... } blocks), because
// the server answers requests on several threads. Areas add their collections here
// (groups, chats, rankings, ...) next to the users. Groups, chats and categories: Group, Chat,
// Category, each with the wire JSON that ApiResponses reads.
package com.melvodor.stub;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;

public final class State {
    private static final SecureRandom RANDOM = new SecureRandom();

    private final Map<String, User> users = new LinkedHashMap<>();   // uid -> user
    private final Map<String, String> tokens = new HashMap<>();      // token -> uid
    private final Map<String, Group> groups = new LinkedHashMap<>(); // uid -> group
    private final Map<String, Chat> chats = new LinkedHashMap<>();   // id -> chat, replies included
    private final Map<String, Category> categories = new LinkedHashMap<>();
    private long lastChatId;
    private final Map<Group, List<BlockingQueue<String>>> streams = new HashMap<>(); // open live streams
    private final Map<String, Group> invitations = new HashMap<>(); // invitation code -> group
    private final Map<String, User> userInvitations = new HashMap<>(); // invitation code -> inviting user
    private final Map<String, Set<String>> unlockedStamps = new HashMap<>(); // uid -> stamp product ids
    private final Map<String, Map<String, Contact>> contacts = new HashMap<>(); // uid -> contact uid -> contact
    private long lastContactId;
    private final Map<String, Set<String>> blocks = new HashMap<>();          // uid -> blocked uids
    private final Map<String, Integer> visibility = new HashMap<>();          // "user uid/group uid" -> level
    private final Map<String, Group> privateChats = new HashMap<>();          // "uid/uid" (sorted) -> 1-on-1 group

    /** A contact of a user: its id and when it was added (seconds). */
    public record Contact(User user, long id, long contactedAt) {}

    /** Adds o to u's contacts (kept when there already); the contact. */
    public synchronized Contact addContact(User u, User o) {
        return contacts.computeIfAbsent(u.uid, k -> new LinkedHashMap<>())
                .computeIfAbsent(o.uid, k -> new Contact(o, ++lastContactId, now()));
    }

    /** false when o was not a contact of u. */
    public synchronized boolean removeContact(User u, User o) {
        return contacts.getOrDefault(u.uid, new HashMap<>()).remove(o.uid) != null;
    }

    /** o as u's contact, or null. */
    public synchronized Contact contact(User u, User o) {
        return u == null || o == null ? null : contacts.getOrDefault(u.uid, Map.of()).get(o.uid);
    }

    /** u's contacts, in the order added (a copy). */
    public synchronized List<Contact> contacts(User u) {
        return new ArrayList<>(contacts.getOrDefault(u.uid, Map.of()).values());
    }

    /** u blocks o, who leaves u's contacts. */
    public synchronized void block(User u, User o) {
        blocks.computeIfAbsent(u.uid, k -> new LinkedHashSet<>()).add(o.uid);
        removeContact(u, o);
    }

    public synchronized void unblock(User u, User o) {
        blocks.getOrDefault(u.uid, new HashSet<>()).remove(o.uid);
    }

    public synchronized boolean blocks(User u, User o) {
        return blocks.getOrDefault(u.uid, Set.of()).contains(o.uid);
    }

    /** The users u blocks, in the order blocked. */
    public synchronized List<User> blocked(User u) {
        List<User> out = new ArrayList<>();
        for (String uid : blocks.getOrDefault(u.uid, Set.of())) out.add(users.get(uid));
        return out;
    }

    /** Who sees group g on u's profile: 2 everybody (the default), 1 u's contacts, 0 nobody. */
    public synchronized int visibility(User u, Group g) {
        return visibility.getOrDefault(u.uid + "/" + g.uid, 2);
    }

    public synchronized void setVisibility(User u, Group g, int level) {
        visibility.put(u.uid + "/" + g.uid, level);
    }

    /** The private group of a and b only, made on first use. */
    public synchronized Group privateChat(User a, User b, String streamHost) {
        String key = a.uid.compareTo(b.uid) < 0 ? a.uid + "/" + b.uid : b.uid + "/" + a.uid;
        Group g = privateChats.get(key);
        if (g == null || !groups.containsKey(g.uid)) {
            g = addGroup(a.name + ", " + b.name, null, "private", null, a, null, streamHost);
            g.members.add(b);
            privateChats.put(key, g);
        }
        return g;
    }

    /** A game unlocked the stamp of this product for the user. */
    public synchronized void unlockStamp(User u, String productId) {
        unlockedStamps.computeIfAbsent(u.uid, k -> new HashSet<>()).add(productId);
    }

    public synchronized boolean stampUnlocked(User u, String productId) {
        return unlockedStamps.getOrDefault(u.uid, Set.of()).contains(productId);
    }

    /** A fresh random id of the given number of hex digits. */
    public static String randomHex(int digits) {
        StringBuilder sb = new StringBuilder(digits);
        for (int i = 0; i < digits; i++) sb.append(Character.forDigit(RANDOM.nextInt(16), 16));
        return sb.toString();
    }

    /** The current time in seconds, the unit of every time in the API. */
    public static long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** Creates a user named baseName (made unique with a number: "Taro", "Taro2", ...). */
    public synchronized User addUser(String baseName, String exId, String encryptedExId) {
        String name = baseName;
        for (int n = 2; nameTaken(name); n++) name = baseName + n;
        String uid;
        do uid = randomHex(32); while (users.containsKey(uid));
        User u = new User(uid, name, null);
        u.exId = exId;
        u.encryptedExId = encryptedExId;
        users.put(uid, u);
        newToken(u);
        return u;
    }

    /** Gives the user a fresh token (the old ones keep working) and returns it. */
    public synchronized String newToken(User u) {
        String token;
        do token = randomHex(40); while (tokens.containsKey(token));
        tokens.put(token, u.uid);
        u.token = token;
        return token;
    }

    public synchronized boolean nameTaken(String name) {
        for (User u : users.values()) if (u.name.equals(name)) return true;
        return false;
    }

    public synchronized User user(String uid) {
        return uid == null ? null : users.get(uid);
    }

    public synchronized User userByToken(String token) {
        return token == null ? null : users.get(tokens.get(token));
    }

    /** All users, oldest first (a copy). */
    public synchronized List<User> users() {
        return new ArrayList<>(users.values());
    }

    /** A group owned (and joined) by owner; type "private" or "public"; streamHost: the server's base URL. */
    public synchronized Group addGroup(String name, String description, String type, String category,
            User owner, String exId, String streamHost) {
        String uid;
        do uid = randomHex(32); while (groups.containsKey(uid));
        Group g = new Group(uid, streamHost);
        g.name = name;
        g.description = description == null ? "" : description;
        g.type = type;
        g.category = category;
        g.owner = owner;
        g.exId = exId;
        if (owner != null) g.members.add(owner);
        groups.put(uid, g);
        return g;
    }

    public synchronized Group group(String uid) {
        return uid == null ? null : groups.get(uid);
    }

    public synchronized Group groupByExId(String exId) {
        for (Group g : groups.values()) if (exId != null && exId.equals(g.exId)) return g;
        return null;
    }

    /** All groups, oldest first (a copy). */
    public synchronized List<Group> groups() {
        return new ArrayList<>(groups.values());
    }

    /** The groups the user is a member of, oldest first. */
    public synchronized List<Group> groupsOf(User u) {
        List<Group> out = new ArrayList<>();
        for (Group g : groups.values()) if (g.members.contains(u)) out.add(g);
        return out;
    }

    /** Deletes the group with its chats; false when there is none. */
    public synchronized boolean removeGroup(String uid) {
        chats.values().removeIf(c -> c.group.uid.equals(uid));
        return groups.remove(uid) != null;
    }

    /** Makes the user a member (an invitation is used up); false when already one. */
    public synchronized boolean join(Group g, User u) {
        g.invited.remove(u);
        if (g.members.contains(u)) return false;
        g.members.add(u);
        publish(g, Json.obj("event", "location", "user", u.toJson()));
        return true;
    }

    /** Removes the member; false when not one. */
    public synchronized boolean part(Group g, User u) {
        if (!g.members.remove(u)) return false;
        publish(g, Json.obj("event", "part", "user", u.toJson()));
        return true;
    }

    /** The group's invitation code (hex), made on first use. */
    public synchronized String invitationCode(Group g) {
        for (Map.Entry<String, Group> e : invitations.entrySet()) if (e.getValue() == g) return e.getKey();
        String code;
        do code = randomHex(16); while (invitations.containsKey(code));
        invitations.put(code, g);
        return code;
    }

    /** The group of an invitation code, or null. */
    public synchronized Group invitation(String code) {
        return code == null ? null : invitations.get(code);
    }

    /** The user's own invitation code (hex; adds the user as a contact), made on first use. */
    public synchronized String invitationCode(User u) {
        for (Map.Entry<String, User> e : userInvitations.entrySet()) if (e.getValue() == u) return e.getKey();
        String code;
        do code = randomHex(16); while (invitations.containsKey(code) || userInvitations.containsKey(code));
        userInvitations.put(code, u);
        return code;
    }

    /** The user of an invitation code, or null. */
    public synchronized User invitingUser(String code) {
        return code == null ? null : userInvitations.get(code);
    }

    public synchronized void invite(Group g, User u) {
        if (!g.members.contains(u)) g.invited.add(u);
    }

    /** Posts a chat (a reply when replyTo names a chat) and makes it the group's last chat. */
    public synchronized Chat addChat(Group g, User u, String type, String imageType, String message,
            String image, List<String> assets, String replyTo) {
        Chat c = new Chat(String.valueOf(++lastChatId), g, u, type, imageType, message, image, assets, replyTo);
        Chat parent = replyTo == null ? null : chats.get(replyTo);
        if (parent != null) parent.replies.add(c);
        chats.put(c.id, c);
        g.updatedAt = c.createdAt;
        Map<String, Object> json = c.toJson();
        // A pushed reply carries its parent's reply count, after it was added.
        if (parent != null) json.put("replies", Json.obj("count", parent.replies.size(), "chats", List.of()));
        publish(g, Json.obj("event", "chat", "chat", json));
        return c;
    }

    public synchronized Chat chat(String id) {
        return id == null ? null : chats.get(id);
    }

    /** The group's chats that are not replies, oldest first. */
    public synchronized List<Chat> chats(Group g) {
        List<Chat> out = new ArrayList<>();
        for (Chat c : chats.values()) if (c.group == g && c.replyTo == null) out.add(c);
        return out;
    }

    /** Deletes the chat (and takes it off its parent's replies); null when there is none. */
    public synchronized Chat removeChat(String id) {
        Chat c = chats.remove(id);
        Chat parent = c == null || c.replyTo == null ? null : chats.get(c.replyTo);
        if (parent != null) parent.replies.remove(c);
        if (c != null) publish(c.group, Json.obj("event", "chat_deleted", "id", c.id));
        return c;
    }

    /** A live stream of the group from now on: each event comes as one JSON line. */
    public synchronized BlockingQueue<String> subscribe(Group g) {
        BlockingQueue<String> q = new LinkedBlockingQueue<>();
        streams.computeIfAbsent(g, k -> new ArrayList<>()).add(q);
        return q;
    }

    /** The number of the group's open live streams. */
    public synchronized int streamCount(Group g) {
        return streams.getOrDefault(g, List.of()).size();
    }

    public synchronized void unsubscribe(Group g, BlockingQueue<String> q) {
        List<BlockingQueue<String>> list = streams.get(g);
        if (list != null) list.remove(q);
    }

    /** Sends the event to every open stream of the group. */
    public synchronized void publish(Group g, Map<String, Object> event) {
        String line = Json.write(event);
        for (BlockingQueue<String> q : streams.getOrDefault(g, List.of())) q.add(line);
    }

    /** A category under parent (null: a top category). */
    public synchronized Category addCategory(String id, String title, String icon, String parent) {
        Category c = new Category(id, title, parent);
        c.icon = icon == null ? "" : icon;
        categories.put(id, c);
        return c;
    }

    public synchronized Category category(String id) {
        return id == null ? null : categories.get(id);
    }

    /** Every category, in the order added (a copy). */
    public synchronized List<Category> categories() {
        return new ArrayList<>(categories.values());
    }

    /**
     * The wire "category" of the id (null: the top, id ""): on page 1 (from 1) its sub-categories
     * that have items, each with its first 3 items (the SDK then loads its pages from page 1), then a
     * page of count of its public groups as the viewer sees them, the latest chat first. next_page:
     * the next page's number, "-1" at the end.
     */
    public synchronized Map<String, Object> categoryJson(String id, int page, int count, User viewer) {
        Category c = categories.get(id);
        List<Object> items = new ArrayList<>();
        for (Category sub : categories.values()) {
            if (page != 1 || !Objects.equals(sub.parent, id)) continue;
            Map<String, Object> json = categoryJson(sub.id, 1, 3, viewer);
            if (!((List<?>) json.get("items")).isEmpty()) items.add(Json.obj("type", "category", "category", json));
        }
        List<Group> in = new ArrayList<>();
        for (Group g : groups.values()) if ("public".equals(g.type) && Objects.equals(g.category, id)) in.add(g);
        in.sort(Comparator.comparingLong((Group g) -> -g.updatedAt).thenComparingLong(g -> -g.createdAt));
        int from = Math.min(in.size(), (page - 1) * count), to = Math.min(in.size(), from + count);
        for (Group g : in.subList(from, to)) items.add(Json.obj("type", "group", "group", g.toJson(viewer)));
        return Json.obj("id", c == null ? "" : c.id, "title", c == null ? "Categories" : c.title,
                "icon", c == null ? "" : c.icon, "next_page", to < in.size() ? String.valueOf(page + 1) : "-1",
                "items", items);
    }
}
