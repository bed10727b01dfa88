/*
 * parseIatResultToList walks the ws array and takes the w string of the first element of each
 * entry's cw array. parseIatResult joins those words with no separator.
 */
package com.velrezo.common.utils.voice;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the words out of a dictation result of the speech recognizer:
 * {"ws":[{"cw":[{"w":"word"}, ...]}, ...]}, the first candidate of each word.
 */
public class JsonParser {
    private JsonParser() {
    }

    public static List<String> parseIatResultToList(String json) {
        List<String> words = new ArrayList<>();
        try {
            JSONArray ws = new JSONObject(json).getJSONArray("ws");
            for (int i = 0; i < ws.length(); i++) {
                JSONArray cw = ws.getJSONObject(i).getJSONArray("cw");
                // An empty cw array makes getJSONObject(0) throw a JSONException, which ends the
                // loop.
                words.add(cw.getJSONObject(0).getString("w"));
            }
        } catch (JSONException e) {
            // A malformed result or missing key stops the walk. Words gathered before the error
            // are kept, and the list returned is never null.
            e.printStackTrace();
        }
        return words;
    }

    public static String parseIatResult(String json) {
        StringBuilder text = new StringBuilder();
        for (String word : parseIatResultToList(json)) {
            text.append(word);
        }
        return text.toString();
    }
}
