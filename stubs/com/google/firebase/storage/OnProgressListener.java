// Stand-in for Firebase Storage's OnProgressListener (stubs/): told how far an upload has got.
package com.google.firebase.storage;

public interface OnProgressListener<T> {
    void onProgress(T snapshot);
}
