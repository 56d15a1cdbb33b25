// Stand-in for Firebase Storage's StorageReference (stubs/): an object path in the local bucket folder
// (FirebaseStorage); its download URL is the file's file:// Uri.
package com.google.firebase.storage;

import android.net.Uri;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.io.File;
import java.io.FileNotFoundException;

public class StorageReference {
    private final String path;

    StorageReference(String path) {
        this.path = path;
    }

    public StorageReference child(String child_path) {
        String p = (path + "/" + child_path).replaceAll("/+", "/");
        return new StorageReference(p.replaceAll("^/|/$", ""));
    }

    private File file() {
        return new File(FirebaseStorage.folder(), path);
    }

    public UploadTask putFile(Uri uri) {
        return new UploadTask(file(), uri);
    }

    public Task<Uri> getDownloadUrl() {
        File f = file();
        // Fails with FileNotFoundException here; the library fails with a StorageException.
        return f.isFile() ? Tasks.forResult(Uri.fromFile(f)) : Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
    }

    public Task<Void> delete() {
        return file().isFile() && file().delete() ? Tasks.forResult(null) : Tasks.forException(new FileNotFoundException("Object does not exist at location: " + path));
    }

    @Override
    public String toString() {
        return "gs://local/" + path;
    }
}
