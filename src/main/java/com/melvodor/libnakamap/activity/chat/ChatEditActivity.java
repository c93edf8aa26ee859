/*
 * Lets the user write a post for the group in "gid", with at most one picture. onClick routes the
 * attach, picture, send and cancel taps. onActivityResult copies a picked image into the cache
 * directory and shows it. post sends the trimmed text, the group and the picture's file path
 * through ApiClient.postChat. A loading dialog is shown during the request and handed to
 * PostCallback, which finishes the screen when the post succeeds.
 */
package com.melvodor.libnakamap.activity.chat;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.melvodor.nakamap.sdk.ApiClient;
import com.melvodor.nakamap.sdk.IOUtil;
import com.melvodor.nakamap.sdk.LoadingDialog;
import com.melvodor.nakamap.sdk.ResourceLookup;
import com.melvodor.nakamap.sdk.SessionManager;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * Composes a post to a group: a text and an optional picture. Extras: "gid", optionally "message"
 * (the text to start with). After the post it closes, back to the chat.
 */
public class ChatEditActivity extends Activity implements View.OnClickListener {
    /**
     * Request code for the picker; onActivityResult ignores results that carry any other code.
     */
    static final int PICK_PICTURE = 1;

    private String gid;
    private EditText text;
    private ImageView picture;
    private View attach;
    private View send;
    private String picturePath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResourceLookup.getResourceId("layout", "lobi_chat_edit_activity"));
        gid = getIntent().getStringExtra("gid");
        text = (EditText) findViewById(id("lobi_chat_edit_message"));
        picture = (ImageView) findViewById(id("lobi_chat_edit_picture"));
        attach = findViewById(id("lobi_chat_edit_attach"));
        send = findViewById(id("lobi_chat_edit_send"));
        String message = getIntent().getStringExtra("message");
        if (message != null) {
            text.setText(message);
            // Places the cursor after the preset text.
            text.setSelection(message.length());
        }
        findViewById(id("lobi_chat_edit_cancel")).setOnClickListener(this);
        attach.setOnClickListener(this);
        send.setOnClickListener(this);
        picture.setOnClickListener(this);
    }

    private static int id(String name) {
        return ResourceLookup.getResourceId("id", name);
    }

    @Override
    public void onClick(View v) {
        if (v == attach) {
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.setType("image/*");
            startActivityForResult(intent, PICK_PICTURE);
        } else if (v == picture) {
            setPicture(null);
        } else if (v == send) {
            post();
        } else {
            finish();
        }
    }

    /**
     * The picked picture is copied to a file, which goes up with the post. Tapping it removes it.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or one without a URI changes nothing.
        if (requestCode != PICK_PICTURE || resultCode != RESULT_OK || data == null || data.getData() == null) {
            return;
        }
        // The file name is always the same, so each pick overwrites the previous picture.
        File file = new File(getCacheDir(), "chat_edit_picture");
        InputStream in = null;
        FileOutputStream out = null;
        try {
            in = getContentResolver().openInputStream(data.getData());
            out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            // Copies in 8 KB chunks until read returns no more bytes.
            for (int n; (n = in.read(buffer)) > 0;) {
                out.write(buffer, 0, n);
            }
            setPicture(file.getAbsolutePath());
        } catch (IOException e) {
            // Opening the URI can throw FileNotFoundException, which is an IOException too. On any
            // such error setPicture is not reached and showError gets code 0.
            ApiClient.showError(this, 0);
        } finally {
            IOUtil.closeQuietly(in);
            IOUtil.closeQuietly(out);
        }
    }

    private void setPicture(String path) {
        // A null path removes the picture: the bitmap is cleared, the view is hidden and post
        // sends no image.
        picturePath = path;
        picture.setImageBitmap(path == null ? null : BitmapFactory.decodeFile(path));
        picture.setVisibility(path == null ? View.GONE : View.VISIBLE);
    }

    /**
     * Nothing is sent without a text or a picture.
     */
    private void post() {
        // Surrounding whitespace is trimmed, so "  " with no picture sends nothing.
        String message = text.getText().toString().trim();
        if (message.length() == 0 && picturePath == null) {
            return;
        }
        Map<String, String> params = new HashMap<String, String>();
        params.put("token", SessionManager.getCurrentUser().token);
        params.put("uid", gid);
        params.put("type", "normal");
        params.put("message", message);
        // The local file path, or null when there is no picture.
        params.put("image", picturePath);
        LoadingDialog dialog = new LoadingDialog(this);
        dialog.setMessage(getString(ResourceLookup.getResourceId("string", "lobi_loading_loading")));
        dialog.show();
        PostCallback callback = new PostCallback(this);
        // The dialog goes to the callback; it is not dismissed here.
        callback.setProgress(dialog);
        ApiClient.postChat(params, callback);
    }

    /**
     * A post that went up closes the compose screen.
     */
    static final class PostCallback extends ApiClient.ApiCallback<Object> {
        final Activity activity;

        PostCallback(Activity activity) {
            super(activity);
            this.activity = activity;
        }

        @Override
        public void onResponse(Object response) {
            // Only onResponse is overridden, so errors are left entirely to the base class.
            super.onResponse(response);
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    activity.finish();
                }
            });
        }
    }
}
