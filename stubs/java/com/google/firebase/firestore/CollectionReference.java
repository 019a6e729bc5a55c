// Stand-in for CollectionReference of the Firestore Android SDK (not served by any registry):
// get() fetches the collection's documents from the backend stand-in, answering
// {"message": .., "data": [{"id": .., "fields": {..}}, ..]}, off the main thread, and completes the
// Task on the main thread.
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class CollectionReference {

    private final String path;

    CollectionReference(String path) {
        this.path = path;
    }

    public Task<QuerySnapshot> get() {
        final TaskCompletionSource<QuerySnapshot> source = new TaskCompletionSource<>();
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    final QuerySnapshot snapshot = fetch();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            source.setResult(snapshot);
                        }
                    });
                } catch (final Exception e) {
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            source.setException(e);
                        }
                    });
                }
            }
        }, "firestore-get").start();
        return source.getTask();
    }

    private QuerySnapshot fetch() throws Exception {
        // Documents are read over plain HTTP from the service at the api.base.url system property,
        // or a local address when it is unset. The Firestore SDK reads from its backend and can
        // fall back to its offline cache. Here a read with no service running fails and gets no
        // cached answer.
        String base = System.getProperty("api.base.url", "http://127.0.0.1:8642/");
        URL url = new URL(base + "firestore/" + URLEncoder.encode(path, "UTF-8"));
        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
        try {
            int code = connection.getResponseCode();
            InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
            String body = in == null ? "" : read(in);
            if (code >= 400) {
                // Failures reach the Task as an IOException or an org.json parse error, not as the
                // FirebaseFirestoreException the SDK uses.
                throw new IOException("Firestore " + path + ": HTTP " + code + " " + body);
            }
            JSONArray data = new JSONObject(body).getJSONArray("data");
            List<QueryDocumentSnapshot> documents = new ArrayList<>();
            for (int i = 0; i < data.length(); i++) {
                JSONObject document = data.getJSONObject(i);
                JSONObject fields = document.optJSONObject("fields");
                documents.add(new QueryDocumentSnapshot(document.getString("id"),
                        fields == null ? new HashMap<String, Object>() : toMap(fields)));
            }
            return new QuerySnapshot(documents);
        } finally {
            connection.disconnect();
        }
    }

    private static String read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        in.close();
        return out.toString("UTF-8");
    }

    private static HashMap<String, Object> toMap(JSONObject object) throws Exception {
        HashMap<String, Object> map = new HashMap<>();
        for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
            String key = keys.next();
            map.put(key, toValue(object.get(key)));
        }
        return map;
    }

    // JSON objects become HashMap, arrays ArrayList, whole numbers Long, null null
    private static Object toValue(Object value) throws Exception {
        if (value instanceof JSONObject) {
            return toMap((JSONObject) value);
        }
        if (value instanceof JSONArray) {
            JSONArray array = (JSONArray) value;
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                list.add(toValue(array.get(i)));
            }
            return list;
        }
        if (value instanceof Integer) {
            return ((Integer) value).longValue();
        }
        return value == JSONObject.NULL ? null : value;
    }
}
