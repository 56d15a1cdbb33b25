// Stand-in for Firebase's Transaction (stubs/): DatabaseReference.runTransaction hands the handler the
// path's current value; a success result is written in the same step, an abort leaves the path as it is.
package com.google.firebase.database;

public class Transaction {
    public static Result success(MutableData data) {
        return new Result(data);
    }

    public static Result abort() {
        return new Result(null);
    }

    /**
     * Firebase's Result also exposes isSuccess(); this one keeps its data package-private.
     */
    public static final class Result {
        final MutableData data;

        private Result(MutableData data) {
            this.data = data;
        }
    }

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }
}
