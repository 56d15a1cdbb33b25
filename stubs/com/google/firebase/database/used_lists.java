// Stand-in for the app's own server work on the used lists (stubs/), beside the database stand-in:
// FirebaseDatabase.write calls it after each write. The app reads <company>/<type>/booking_used_list/<key>
// as the server's copy of a master that a document uses; it writes only the masters' booking_list.
// When a document <company>/<doc type>/booking_list/<doc> (a node with a head) is written, each master its
// head and lines refer to is copied from <company>/<type>/booking_list/<key> to booking_used_list/<key>,
// with what the readers read of it:
// - customer (head customer_id, purchase head cutomer_id), material (line id), hsncode (line hsn_code),
//   tax_code (line tax_code): the record's own fields, not its child nodes (a material's opening_stock):
//   sync/fire_dump's used-list steps store the whole record in the other users' SQLite;
// - vendor (head vendor_id): value, country, state_code (the purchase screens and reports);
// - agent (head agent_id): name (the calendar);
// - discount (head and line discount_key), discount_coupon (head discount_coupon_key), status (head
//   stage_key): the key itself, as value (their "in use" checks look for the key only).
// A copy that changed is announced as the app announces a booking_list change, for the types whose
// used-list changes sync/fire_dump reads (customer, material, hsncode, tax_code): the key under
// <company>/sync/change_record/<uid>/<type>/booking_used_list for each member of <company>/account/team
// but the signed-in user. Copies stay when the document goes.
package com.google.firebase.database;

import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseUser;

import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class used_lists {
    private static final String BOOKING_LIST = "booking_list", USED_LIST = "booking_used_list";
    private static final String[][] HEAD = {{"customer_id", "customer"}, {"cutomer_id", "customer"}, {"vendor_id", "vendor"},
            {"agent_id", "agent"}, {"discount_key", "discount"}, {"discount_coupon_key", "discount_coupon"}, {"stage_key", "status"}};
    private static final String[][] LINE = {{"id", "material"}, {"hsn_code", "hsncode"}, {"tax_code", "tax_code"}, {"discount_key", "discount"}};
    private static final List<String> SYNCED = List.of("customer", "material", "hsncode", "tax_code");

    private used_lists() {
    }

    static void written(List<String> path) {
        if (path.size() < 4 || !path.get(2).equals(BOOKING_LIST)) return;
        Object doc = read(path.subList(0, 4));
        Object head = doc instanceof Map ? ((Map<?, ?>) doc).get("head") : null;
        if (!(head instanceof Map)) return;
        String company = path.get(0);
        for (String[] r : HEAD) copy(company, r[1], ((Map<?, ?>) head).get(r[0]));
        Object items = ((Map<?, ?>) doc).get("item");
        if (!(items instanceof Map)) return;
        for (Object item : ((Map<?, ?>) items).values()) {
            if (!(item instanceof Map)) continue;
            Map<?, ?> line = (Map<?, ?>) item;
            // A line split over batches holds one line per batch.
            for (Object l : line.containsKey("id") ? List.of(line) : line.values()) {
                if (l instanceof Map) for (String[] r : LINE) copy(company, r[1], ((Map<?, ?>) l).get(r[0]));
            }
        }
    }

    private static void copy(String company, String type, Object key) {
        if (key == null || key.toString().isEmpty()) return;
        String k = key.toString();
        Object record = read(List.of(company, type, BOOKING_LIST, k));
        if (!(record instanceof Map)) return;
        Object copy = SYNCED.contains(type) ? fields((Map<?, ?>) record)
                : type.equals("vendor") ? fields((Map<?, ?>) record, "value", "country", "state_code")
                : type.equals("agent") ? fields((Map<?, ?>) record, "name") : k;
        List<String> to = List.of(company, type, USED_LIST, k);
        if (copy == null || copy.equals(read(to))) return;
        FirebaseDatabase.write(to, copy);
        if (!SYNCED.contains(type)) return;
        FirebaseUser me = FirebaseAuth.getInstance().getCurrentUser();
        Object team = read(List.of(company, "account", "team"));
        if (!(team instanceof Map)) return;
        for (Object uid : ((Map<?, ?>) team).keySet()) {
            if (me != null && uid.equals(me.getUid())) continue;
            FirebaseDatabase.write(List.of(company, "sync", "change_record", uid.toString(), type, USED_LIST, k), k);
        }
    }

    /** The record's named fields, or with no names all its own fields; null when it has none of them. */
    private static Map<String, Object> fields(Map<?, ?> record, String... names) {
        TreeMap<String, Object> m = new TreeMap<>(FirebaseDatabase.KEYS);
        for (Map.Entry<?, ?> e : record.entrySet()) {
            boolean wanted = names.length == 0 ? !(e.getValue() instanceof Map) : List.of(names).contains(e.getKey());
            if (wanted) m.put((String) e.getKey(), e.getValue());
        }
        return m.isEmpty() ? null : m;
    }

    private static Object read(List<String> path) {
        return FirebaseDatabase.read(new Query(path));
    }
}
