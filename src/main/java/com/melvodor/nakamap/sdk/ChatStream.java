/*
 * Streams a group's live events over HTTP. open builds the request URL, starts a daemon thread
 * that runs the stream, and returns at once. run opens the connection, reads it line by line,
 * parses each non-blank line into a ChatEvent, and deliver posts it to the main looper. close may
 * be called from any thread: the volatile closed flag stops the read loop and suppresses events
 * already posted, and the stored connection is disconnected.
 */
package com.melvodor.nakamap.sdk;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;

import org.json.JSONObject;

/**
 * The live stream of a group: one GET of streamHost/1/group/gid/stream?token=token on its own
 * thread. Each line of the chunked reply is a JSON event, handed to the listener on the UI thread.
 */
public final class ChatStream implements Runnable {
    private static final Handler handler = new Handler(Looper.getMainLooper());

    private final String url;
    private final ChatEventListener listener;
    private volatile boolean closed;
    private volatile HttpURLConnection connection;

    public ChatStream(String streamHost, String gid, String token, ChatEventListener listener) {
        // One trailing slash is stripped, so "host/" and "host" give the same URL.
        String host = streamHost.endsWith("/") ? streamHost.substring(0, streamHost.length() - 1) : streamHost;
        String query;
        try {
            // A null token is sent as an empty value; encoding keeps reserved characters from
            // breaking the query.
            query = URLEncoder.encode(token == null ? "" : token, "UTF-8");
        } catch (IOException e) {
            // UTF-8 is always supported on the platform, so this is not expected to happen.
            throw new IllegalStateException(e);
        }
        url = host + "/1/group/" + gid + "/stream?token=" + query;
        this.listener = listener;
    }

    /**
     * Opens the stream; null when there is no stream host.
     */
    public static ChatStream open(String streamHost, String gid, ChatEventListener listener) {
        if (TextUtils.isEmpty(streamHost)) {
            return null;
        }
        ChatStream stream = new ChatStream(streamHost, gid, NakamapCore.getToken(), listener);
        Thread thread = new Thread(stream, "nakamap-stream");
        // Daemon, so an open stream doesn't keep the process from exiting.
        thread.setDaemon(true);
        thread.start();
        return stream;
    }

    /**
     * Ends the request; no event is delivered afterwards.
     */
    public void close() {
        closed = true;
        HttpURLConnection c = connection;
        if (c != null) {
            c.disconnect();
        }
    }

    @Override
    public void run() {
        try {
            HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
            c.setConnectTimeout(15000);
            // A read timeout of 0 waits without limit, since the stream can stay quiet between
            // events.
            c.setReadTimeout(0);
            // The connection is stored before closed is checked, so a close racing with setup
            // either disconnects it or is caught by the check below.
            connection = c;
            if (closed) {
                c.disconnect();
                return;
            }
            BufferedReader reader = new BufferedReader(new InputStreamReader(c.getInputStream(), "UTF-8"));
            String line;
            // closed is checked before each read, so a close between lines stops the loop.
            while (!closed && (line = reader.readLine()) != null) {
                if (line.trim().length() > 0) {
                    deliver(ChatEvent.fromJson(new JSONObject(line)));
                }
            }
        } catch (Exception e) {
            // Errors after a close come from the disconnect and are not logged. A JSON error on
            // any line also ends the whole stream.
            if (!closed) {
                Log.d("nakamap-sdk", "stream ended: " + e);
            }
        }
    }

    private void deliver(final ChatEvent event) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                // Checked again on the main thread, because close may come after the post but
                // before the post runs.
                if (!closed) {
                    listener.onMessage(event);
                }
            }
        });
    }
}
