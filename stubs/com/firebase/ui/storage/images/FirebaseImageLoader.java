// Stand-in for FirebaseUI's FirebaseImageLoader (stubs/): a Glide 3 model loader that reads a
// StorageReference's object from the local bucket folder (FirebaseStorage) through its download URL.
package com.firebase.ui.storage.images;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.data.DataFetcher;
import com.bumptech.glide.load.model.stream.StreamModelLoader;
import com.google.firebase.storage.StorageReference;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class FirebaseImageLoader implements StreamModelLoader<StorageReference> {

    @Override
    public DataFetcher<InputStream> getResourceFetcher(StorageReference ref, int width, int height) {
        return new DataFetcher<InputStream>() {
            private InputStream in;

            @Override
            public InputStream loadData(Priority priority) throws Exception {
                in = new FileInputStream(ref.getDownloadUrl().getResult().getPath());
                return in;
            }

            @Override
            public void cleanup() {
                try {
                    if (in != null) in.close();
                } catch (IOException ignored) {
                }
            }

            @Override
            public String getId() {
                return ref.toString();
            }

            // This stub's cancel does nothing. FirebaseUI's loader instead cancels its running
            // download task.
            @Override
            public void cancel() {
            }
        };
    }
}
