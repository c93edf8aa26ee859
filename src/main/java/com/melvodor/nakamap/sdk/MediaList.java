package com.melvodor.nakamap.sdk;

public final class MediaList {

    private MediaList() {
    }

    /**
     * A picked media file: type "image" or "video", its MediaStore id and its path.
     */
    public static final class MediaItem {
        public final String type;
        public final long id;
        public final String path;

        public MediaItem(String type, long id, String path) {
            this.type = type;
            this.id = id;
            this.path = path;
        }
    }
}
