/*
 * Requests category pages one after another. Each loadCategory call sends the session token, the
 * current page cursor and the category id. CategoryLoaderCallback then stores the next cursor back
 * in page under the shared lock. Once page is "-1", loadCategory stops sending requests and
 * returns false.
 */
package com.melvodor.nakamap.sdk;

import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public final class CategoryLoader {
    public final Object lock = new Object();
    public String page = null;
    public String categoryId;

    private ApiClient.ApiCallback<ApiResponses.PublicCategoryResponse> pageCallback = new CategoryLoaderCallback(this);

    final ApiClient.ApiCallback<ApiResponses.PublicCategoryResponse> callback;

    public CategoryLoader(ApiClient.ApiCallback<ApiResponses.PublicCategoryResponse> apiCallback) {
        this.callback = apiCallback;
    }

    final boolean loadCategory(String category) {
        synchronized (this.lock) {
            // "-1" marks that there are no further pages
            if ("-1".equals(this.page)) return false;
        }
        Map<String, String> params = new HashMap<>();
        params.put("token", SessionManager.getCurrentUser().token);
        // A null or empty page, as on the first request, leaves the page parameter out.
        if (!TextUtils.isEmpty(this.page)) {
            params.put("page", this.page);
        }
        if (!TextUtils.isEmpty(category)) {
            params.put("category", category);
        }
        ApiClient.getPublicCategory(params, this.pageCallback);
        return true;
    }
}
