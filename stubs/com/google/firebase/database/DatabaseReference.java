// Stand-in for Firebase's DatabaseReference (stubs/): a path in the in-process tree (FirebaseDatabase).
// Writes apply at once, so the listeners hear of them; the returned Task<Void> and the CompletionListener
// report success on the main looper as the service does once it has stored them.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path);
    }

    public DatabaseReference child(String child_path) {
        List<String> p = new ArrayList<>(path);
        for (String k : child_path.split("/")) {
            if (!k.isEmpty()) p.add(k);
        }
        return new DatabaseReference(p);
    }

    public DatabaseReference push() {
        return child(FirebaseDatabase.push_id());
    }

    public Task<Void> setValue(Object value) {
        FirebaseDatabase.write(path, Mapper.to_tree(value));
        // The Task is already complete when returned, unlike Firebase, where it completes only
        // after the server confirms the write.
        return Tasks.forResult(null);
    }

    public void setValue(Object value, CompletionListener listener) {
        setValue(value);
        FirebaseDatabase.post(null, () -> listener.onComplete(null, this));
    }

    /** Reads, runs the handler and writes its result as one step, then reports on the main looper. */
    public void runTransaction(Transaction.Handler handler) {
        Transaction.Result result;
        Object now;
        synchronized (FirebaseDatabase.class) {
            // doTransaction runs once on the caller's thread here; Firebase may run it several
            // times and off the main thread.
            result = handler.doTransaction(new MutableData(FirebaseDatabase.read(this)));
            if (result.data != null) FirebaseDatabase.write(path, result.data.value);
            now = FirebaseDatabase.read(this);
        }
        FirebaseDatabase.post(null, () -> handler.onComplete(null, result.data != null, new DataSnapshot(this, now)));
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    @Override
    public String toString() {
        return "/" + String.join("/", path);
    }

    public interface CompletionListener {
        void onComplete(DatabaseError error, DatabaseReference ref);
    }
}
