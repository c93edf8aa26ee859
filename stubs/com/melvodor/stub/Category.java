// Stand-in for the SDK's REST API server: one community category kept in memory by State
// (its wire shape comes from State.categoryJson).
package com.melvodor.stub;

public final class Category {
    public final String id;
    public final String parent;             // the parent category's id, or null for a top category
    public String title, icon = "";

    Category(String id, String title, String parent) {
        this.id = id;
        this.title = title;
        this.parent = parent;
    }
}
