package com.google.firebase.database;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.FileReader;
import java.io.Reader;

/**
 * Stand-in for the Firebase Realtime Database client, which is not served here. The process keeps
 * one JSON tree, empty or read from the file that the system property firebase.json names; when
 * that file can't be read, every read is cancelled with the reason.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private JsonObject root = new JsonObject();

    DatabaseError error;

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase(System.getProperty("firebase.json"));
        }
        return instance;
    }

    private FirebaseDatabase(String seed) {
        if (seed == null) {
            return;
        }
        try (Reader reader = new FileReader(seed)) {
            root = JsonParser.parseReader(reader).getAsJsonObject();
        } catch (Exception e) {
            error = new DatabaseError(e.toString());
        }
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(this, path);
    }

    /** The node at path, or null when it is missing. */
    synchronized JsonElement read(String path) {
        JsonElement node = root;
        for (String name : names(path)) {
            if (!node.isJsonObject()) {
                return null;
            }
            node = node.getAsJsonObject().get(name);
            if (node == null) {
                return null;
            }
        }
        return node;
    }

    /** Puts value at path, creating the parents; a null value removes the node. */
    synchronized void write(String path, JsonElement value) {
        String[] names = names(path);
        if (names.length == 0) {
            root = value.isJsonObject() ? value.getAsJsonObject() : new JsonObject();
            return;
        }
        JsonObject parent = root;
        for (int i = 0; i < names.length - 1; i++) {
            JsonElement child = parent.get(names[i]);
            if (child == null || !child.isJsonObject()) {
                child = new JsonObject();
                parent.add(names[i], child);
            }
            parent = child.getAsJsonObject();
        }
        if (value.isJsonNull()) {
            parent.remove(names[names.length - 1]);
        } else {
            parent.add(names[names.length - 1], value);
        }
    }

    private static String[] names(String path) {
        String trimmed = path.replaceAll("^/+|/+$", "");
        return trimmed.isEmpty() ? new String[0] : trimmed.split("/+");
    }
}
