/*
 * Test helper over ACache's "articleList" key. article builds one JSON entry whose content is the
 * title wrapped in a paragraph and whose img is empty. store writes a whole array in place of any
 * stored one, and stored reads it back, or null when nothing is stored.
 */
package com.cyvivex.lalabang.activity;

import com.cyvivex.lalabang.utils.ACache;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

/**
 * Stores articles under "articleList" the way the editor writes them.
 */
class Articles {

    static JSONObject article(String id, String title, String time) throws Exception {
        return new JSONObject().put("id", id).put("title", title).put("content", "<p>" + title + "</p>")
                .put("time", time).put("img", "");
    }

    static void store(JSONObject... articles) {
        JSONArray array = new JSONArray();
        for (JSONObject article : articles) {
            array.put(article);
        }
        ACache.get(RuntimeEnvironment.getApplication()).put("articleList", array);
    }

    static JSONArray stored() {
        return ACache.get(RuntimeEnvironment.getApplication()).getAsJSONArray("articleList");
    }
}
