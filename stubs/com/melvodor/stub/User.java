// Stand-in for the SDK's REST API server: one user account kept in memory by State.
// Change the mutable fields only while holding the State's lock: synchronized (state) { ... }.
package com.melvodor.stub;

import java.util.Map;

public final class User {
    public final String uid;
    public String name;
    public String token;
    public String description = "";
    public String icon = "";
    public String cover = "";
    public String exId;
    public String encryptedExId;
    public String installId;
    /** Linked to the companion app; such a user lands on the private group list. */
    public boolean registered;

    public User(String uid, String name, String token) {
        this.uid = uid;
        this.name = name;
        this.token = token;
    }

    /** The public view of the user: uid, name, description, icon, cover, is_registered. */
    public Map<String, Object> toJson() {
        return Json.obj("uid", uid, "name", name, "description", description, "icon", icon, "cover", cover,
                "is_registered", registered);
    }

    @Override public String toString() {
        return "User(" + uid + ", " + name + ")";
    }
}
