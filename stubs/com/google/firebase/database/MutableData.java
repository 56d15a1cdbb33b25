// Stand-in for Firebase's MutableData (stubs/): the value at a path that a transaction (Transaction) reads
// and may replace, as a tree of the in-process database.
package com.google.firebase.database;

/**
 * Only the raw value here; Firebase's MutableData also offers children and typed reads.
 */
public class MutableData {
    Object value;

    MutableData(Object value) {
        this.value = value;
    }

    public Object getValue() {
        return Mapper.plain(value);
    }

    public void setValue(Object value) {
        this.value = Mapper.to_tree(value);
    }
}
