// Stand-in for Firebase's Query (stubs/): a path in the in-process tree (FirebaseDatabase) with an order
// (by key, or by a child's value: null < false < true < numbers < strings < objects, ties by key), an
// optional startAt/equalTo bound and a first/last limit; and the listeners that read it.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    final List<String> path;
    private boolean ordered;
    private String order_child;
    private Object start, equal;
    private int first, last;

    Query(List<String> path) {
        this.path = Collections.unmodifiableList(path);
    }

    private Query copy() {
        Query q = new Query(path);
        q.ordered = ordered;
        q.order_child = order_child;
        q.start = start;
        q.equal = equal;
        q.first = first;
        q.last = last;
        return q;
    }

    public Query orderByKey() {
        Query q = copy();
        q.ordered = true;
        return q;
    }

    /**
     * Firebase throws when an order was already chosen; here the later call takes over.
     */
    public Query orderByChild(String child) {
        Query q = orderByKey();
        q.order_child = child;
        return q;
    }

    public Query startAt(String value) {
        Query q = copy();
        q.start = value;
        return q;
    }

    public Query equalTo(double value) {
        Query q = copy();
        q.equal = value;
        return q;
    }

    /**
     * Firebase throws when a limit was already set or n is not positive; here a repeated call
     * replaces the limit, and zero means no limit.
     */
    public Query limitToFirst(int n) {
        Query q = copy();
        q.first = n;
        return q;
    }

    /**
     * Firebase throws after limitToFirst; here both limits are kept, and eval applies the first
     * limit before the last.
     */
    public Query limitToLast(int n) {
        Query q = copy();
        q.last = n;
        return q;
    }

    public DatabaseReference getRef() {
        return new DatabaseReference(path);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        DataSnapshot s = new DataSnapshot(getRef(), FirebaseDatabase.read(this));
        FirebaseDatabase.post(null, () -> listener.onDataChange(s));
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(this, listener);
        return listener;
    }

    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        FirebaseDatabase.listen(this, listener);
        return listener;
    }

    public void removeEventListener(ChildEventListener listener) {
        FirebaseDatabase.unlisten(listener);
    }

    /** The node at path, or for a query the matching children in query order (null when none). */
    Object eval(Object root) {
        Object node = FirebaseDatabase.at(root, path);
        if (!ordered && start == null && equal == null && first == 0 && last == 0) return node;
        if (!(node instanceof Map)) return null;
        List<Map.Entry<String, Object>> list = new ArrayList<>();
        for (Map.Entry<?, ?> e : ((Map<?, ?>) node).entrySet()) {
            @SuppressWarnings("unchecked") Map.Entry<String, Object> entry = (Map.Entry<String, Object>) e;
            if ((start == null || compare(entry, start) >= 0) && (equal == null || compare(entry, equal) == 0)) list.add(entry);
        }
        list.sort((a, b) -> {
            int c = order_child == null ? 0 : compare_values(child(a), child(b));
            return c != 0 ? c : FirebaseDatabase.KEYS.compare(a.getKey(), b.getKey());
        });
        if (first > 0 && list.size() > first) list = list.subList(0, first);
        if (last > 0 && list.size() > last) list = list.subList(list.size() - last, list.size());
        Map<String, Object> result = new LinkedHashMap<>();
        for (Map.Entry<String, Object> e : list) result.put(e.getKey(), e.getValue());
        return result.isEmpty() ? null : result;
    }

    private Object child(Map.Entry<String, Object> e) {
        return e.getValue() instanceof Map ? ((Map<?, ?>) e.getValue()).get(order_child) : null;
    }

    private int compare(Map.Entry<String, Object> e, Object bound) {
        return order_child == null ? FirebaseDatabase.KEYS.compare(e.getKey(), (String) bound) : compare_values(child(e), bound);
    }

    private static int rank(Object v) {
        return v == null ? 0 : v instanceof Boolean ? 1 : v instanceof Number ? 2 : v instanceof String ? 3 : 4;
    }

    private static int compare_values(Object a, Object b) {
        int r = rank(a) - rank(b);
        if (r != 0) return r;
        if (a instanceof Boolean) return Boolean.compare((Boolean) a, (Boolean) b);
        if (a instanceof Number) return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        if (a instanceof String) return ((String) a).compareTo((String) b);
        return 0;
    }
}
