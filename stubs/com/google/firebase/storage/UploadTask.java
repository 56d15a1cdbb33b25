// Stand-in for Firebase Storage's UploadTask (stubs/): copies the Uri's content (read through the app's
// ContentResolver) into the local bucket file when created; its listeners then hear, on the main looper,
// the progress (all bytes sent) and the success, or the failure.
package com.google.firebase.storage;

import android.app.ActivityThread;
import android.net.Uri;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UploadTask {
    private final Task<TaskSnapshot> task;

    UploadTask(File file, Uri uri) {
        Task<TaskSnapshot> t;
        // The copy runs on the calling thread before putFile returns; the library uploads in the
        // background.
        try (InputStream in = ActivityThread.currentApplication().getContentResolver().openInputStream(uri)) {
            file.getParentFile().mkdirs();
            long n = Files.copy(in, file.toPath(), StandardCopyOption.REPLACE_EXISTING);
            t = Tasks.forResult(new TaskSnapshot(n));
        } catch (Exception e) {
            t = Tasks.forException(e);
        }
        task = t;
    }

    public UploadTask addOnProgressListener(OnProgressListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener::onProgress);
        return this;
    }

    public UploadTask addOnSuccessListener(OnSuccessListener<? super TaskSnapshot> listener) {
        task.addOnSuccessListener(listener);
        return this;
    }

    public UploadTask addOnFailureListener(OnFailureListener listener) {
        task.addOnFailureListener(listener);
        return this;
    }

    public static class TaskSnapshot {
        private final long bytes;

        TaskSnapshot(long bytes) {
            this.bytes = bytes;
        }

        public long getBytesTransferred() {
            return bytes;
        }

        public long getTotalByteCount() {
            return bytes;
        }
    }
}
