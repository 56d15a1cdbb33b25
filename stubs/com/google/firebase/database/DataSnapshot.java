// Stand-in for Firebase's DataSnapshot (stubs/): an unchanging value of the in-process tree at one path
// (for a query, its matching children in query order), read as plain values or mapped onto a class.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final DatabaseReference ref;
    private final Object value;

    DataSnapshot(DatabaseReference ref, Object value) {
        this.ref = ref;
        this.value = value;
    }

    public String getKey() {
        return ref.getKey();
    }

    public DatabaseReference getRef() {
        return ref;
    }

    public boolean exists() {
        return value != null;
    }

    /** String, Long, Double, Boolean, Map<String, Object> or (for keys 0..n-1) List<Object>; null when absent. */
    public Object getValue() {
        return Mapper.plain(value);
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(Class<T> type) {
        return (T) Mapper.from_tree(value, type);
    }

    public DataSnapshot child(String path) {
        DatabaseReference r = ref.child(path);
        return new DataSnapshot(r, FirebaseDatabase.at(value, r.path.subList(ref.path.size(), r.path.size())));
    }

    public boolean hasChild(String path) {
        return child(path).exists();
    }

    public long getChildrenCount() {
        return value instanceof Map ? ((Map<?, ?>) value).size() : 0;
    }

    public boolean hasChildren() {
        return getChildrenCount() > 0;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> list = new ArrayList<>();
        if (value instanceof Map) {
            // Children follow the stored map's iteration order here, whereas Firebase sorts a
            // plain snapshot's children by key.
            for (Map.Entry<?, ?> e : ((Map<?, ?>) value).entrySet()) {
                list.add(new DataSnapshot(ref.child((String) e.getKey()), e.getValue()));
            }
        }
        return list;
    }
}
