/*
 * Receives category page results for a CategoryLoader. Errors of both kinds pass straight to the
 * loader's callback. A response first stores its next-page cursor in loader.page under the shared
 * lock, then goes on to that callback.
 */
package com.melvodor.nakamap.sdk;

final class CategoryLoaderCallback extends ApiClient.ApiCallback {
    final CategoryLoader loader;

    CategoryLoaderCallback(CategoryLoader categoryLoader) {
        super(null);
        this.loader = categoryLoader;
    }

    @Override
    public void onError(int code, String message) {
        this.loader.callback.onError(code, message);
    }

    @Override
    public void onError(Throwable e) {
        this.loader.callback.onError(e);
    }

    @Override
    public void onResponse(Object obj) {
        ApiResponses.PublicCategoryResponse response = (ApiResponses.PublicCategoryResponse) obj;
        synchronized (this.loader.lock) {
            // The cursor is updated before forwarding, so any load the callback starts already
            // sees the new page.
            this.loader.page = response.category.getNextPage();
        }
        this.loader.callback.onResponse(response);
    }
}
