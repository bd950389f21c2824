package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.Gson;

/**
 * Stand-in for the Realtime Database reference (see FirebaseDatabase): a path in the process's
 * tree. Values are mapped to the tree with Gson; read results arrive on the main looper.
 */
public class DatabaseReference {
    private final FirebaseDatabase database;

    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, path + "/" + name);
    }

    public void setValue(Object value) {
        database.write(path, new Gson().toJsonTree(value));
    }

    public void addListenerForSingleValueEvent(final ValueEventListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (database.error != null) {
                    listener.onCancelled(database.error);
                } else {
                    listener.onDataChange(new DataSnapshot(database.read(path)));
                }
            }
        });
    }
}
