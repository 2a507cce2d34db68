/*
 * Resolves the recordings folder as a subfolder of the app's external files directory, reading its
 * name from the "launchMarket" preferences on every call. load must therefore run before
 * recordings land in the named subfolder. getRecordings wraps each file found there in a
 * Recording.
 */
package com.dorrario.os11.theme.recording;

import android.content.Context;

import java.io.File;
import java.util.ArrayList;

/**
 * The folder of call recordings, under the app's external files directory. load(name) makes it
 * and keeps its name in the "launchMarket" preferences, so that CallRecorder writes there.
 */
public class ContactRecorder {

    private static final String FOLDER_KEY = "recorder_folder";

    private final Context context;

    public ContactRecorder(Context context) {
        this.context = context;
    }

    public void load(String name) {
        context.getSharedPreferences("launchMarket", Context.MODE_PRIVATE).edit()
                .putString(FOLDER_KEY, name).apply();
        // Runs after the name is stored because folder reads the name back. apply has already
        // updated the in-memory copy that folder reads.
        folder(context).mkdirs();
    }

    public static File folder(Context context) {
        return new File(context.getExternalFilesDir(null), context
                .getSharedPreferences("launchMarket", Context.MODE_PRIVATE).getString(FOLDER_KEY, ""));
    }

    public ArrayList<Recording> getRecordings() {
        ArrayList<Recording> recordings = new ArrayList<>();
        // Order follows listFiles, which is unspecified. Every file here must follow
        // CallRecorder's naming, because the Recording constructor parses each name.
        for (File file : folder(context).listFiles()) {
            recordings.add(new Recording(file));
        }
        return recordings;
    }
}
