/*
 * Immutable user record of id, name, email and mobile, all strings; AppState.user holds one and
 * clearSession sets it to null.
 */
package com.dravinor.items;

public class User {
    private String id, name, email, mobile;

    public User(String id, String name, String email, String mobile) {
        this.id = id;
        this.name = name;
        this.email = email;
        this.mobile = mobile;
    }

    public String getId() { return id; }
    public String getName() { return name; }
    public String getEmail() { return email; }
    public String getMobile() { return mobile; }
}
