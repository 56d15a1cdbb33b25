// Stand-in for the Firebase Realtime Database (stubs/): one JSON tree in memory per process, starting with
// the server's global data from the seed file /firebase_seed.json (stubs/firebase_seed.json). Nodes are
// TreeMaps ordered as the service orders keys; leaves are String, Long, Double or Boolean. A write copies
// the maps along its path, so a snapshot once taken never changes. Listeners may be added from any
// thread; every callback is posted to the main looper. After each write the server's work on the used
// lists runs (used_lists).
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.TreeMap;

public class FirebaseDatabase {
    /** Keys that read as 32-bit integers come first, in numeric order, then the others in string order. */
    static final Comparator<String> KEYS = (a, b) -> {
        Long x = int_key(a), y = int_key(b);
        if (x != null && y != null) return x.compareTo(y);
        if (x != null || y != null) return x != null ? -1 : 1;
        return a.compareTo(b);
    };
    private static final FirebaseDatabase instance = new FirebaseDatabase();
    private static final String PUSH_CHARS = "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final Random random = new Random();
    private static final List<Registration> registrations = new ArrayList<>();
    private static Object root = seed();
    private static long last_push;
    private static int push_seq;

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(new ArrayList<>());
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    /** Back to the seed data with no listeners, as when the process starts (for a test's own setup). */
    public static synchronized void reset() {
        for (Registration r : registrations) r.live = false;
        registrations.clear();
        root = seed();
    }

    private static Long int_key(String k) {
        if (!k.matches("-?(0|[1-9][0-9]{0,9})")) return null;
        long v = Long.parseLong(k);
        return v == (int) v ? v : null;
    }

    private static Object seed() {
        try (InputStream in = FirebaseDatabase.class.getResourceAsStream("/firebase_seed.json")) {
            return in == null ? null : Mapper.to_tree(new Gson().fromJson(new InputStreamReader(in, StandardCharsets.UTF_8), Object.class));
        } catch (java.io.IOException e) {
            throw new RuntimeException(e);
        }
    }

    static Object at(Object node, List<String> path) {
        for (String k : path) node = node instanceof Map ? ((Map<?, ?>) node).get(k) : null;
        return node;
    }

    @SuppressWarnings("unchecked")
    private static Object put(Object node, List<String> path, int i, Object value) {
        if (i == path.size()) return value;
        TreeMap<String, Object> m = node instanceof TreeMap ? new TreeMap<>((TreeMap<String, Object>) node) : new TreeMap<>(KEYS);
        Object child = put(m.get(path.get(i)), path, i + 1, value);
        if (child == null) m.remove(path.get(i));
        else m.put(path.get(i), child);
        return m.isEmpty() ? null : m;
    }

    /** Writes value (already a tree) at path and tells the listeners at, above and below it. */
    static synchronized void write(List<String> path, Object value) {
        root = put(root, path, 0, value);
        for (Registration r : new ArrayList<>(registrations)) {
            int n = Math.min(path.size(), r.query.path.size());
            if (path.subList(0, n).equals(r.query.path.subList(0, n))) r.fire();
        }
        used_lists.written(path);
    }

    static synchronized Object read(Query q) {
        return q.eval(root);
    }

    static synchronized void listen(Query q, Object listener) {
        Registration r = new Registration(q, listener);
        registrations.add(r);
        r.fire();
    }

    static synchronized void unlisten(Object listener) {
        for (Registration r : new ArrayList<>(registrations)) {
            if (r.listener == listener) {
                r.live = false;
                registrations.remove(r);
            }
        }
    }

    /** Runs the callback on the main looper, unless its listener has been removed by then. */
    static void post(Registration r, Runnable callback) {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (r == null || r.live) callback.run();
        });
    }

    /** A unique key: 8 characters of time, 4 of a counter within the millisecond, 8 random; so keys sort by time. */
    static synchronized String push_id() {
        long now = System.currentTimeMillis();
        push_seq = now == last_push ? push_seq + 1 : 0;
        last_push = now;
        StringBuilder id = new StringBuilder();
        for (int i = 7; i >= 0; i--) id.append(PUSH_CHARS.charAt((int) (now >> (6 * i)) & 63));
        // The library's push keys end in 12 random characters, raised by one for a second key in
        // the same millisecond; here 4 of them count and 8 are random.
        for (int i = 3; i >= 0; i--) id.append(PUSH_CHARS.charAt((push_seq >> (6 * i)) & 63));
        for (int i = 0; i < 8; i++) id.append(PUSH_CHARS.charAt(random.nextInt(64)));
        return id.toString();
    }

    private static final class Registration {
        final Query query;
        final Object listener;
        volatile boolean live = true;
        Object last;
        boolean fired;

        Registration(Query query, Object listener) {
            this.query = query;
            this.listener = listener;
        }

        /** Compares the query's result with what the listener last got and posts the differences. */
        @SuppressWarnings("unchecked")
        void fire() {
            Object now = query.eval(root);
            DatabaseReference ref = query.getRef();
            if (listener instanceof ValueEventListener) {
                if (fired && java.util.Objects.equals(last, now)) return;
                DataSnapshot s = new DataSnapshot(ref, now);
                post(this, () -> ((ValueEventListener) listener).onDataChange(s));
            } else {
                ChildEventListener l = (ChildEventListener) listener;
                Map<String, Object> old = last instanceof Map ? (Map<String, Object>) last : new TreeMap<>();
                Map<String, Object> cur = now instanceof Map ? (Map<String, Object>) now : new TreeMap<>();
                for (Map.Entry<String, Object> e : old.entrySet()) {
                    if (!cur.containsKey(e.getKey())) {
                        DataSnapshot s = new DataSnapshot(ref.child(e.getKey()), e.getValue());
                        post(this, () -> l.onChildRemoved(s));
                    }
                }
                String previous = null;
                for (Map.Entry<String, Object> e : cur.entrySet()) {
                    DataSnapshot s = new DataSnapshot(ref.child(e.getKey()), e.getValue());
                    String p = previous;
                    if (!old.containsKey(e.getKey())) post(this, () -> l.onChildAdded(s, p));
                    else if (!old.get(e.getKey()).equals(e.getValue())) post(this, () -> l.onChildChanged(s, p));
                    previous = e.getKey();
                }
            }
            last = now;
            fired = true;
        }
    }
}
