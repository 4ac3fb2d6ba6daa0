/*
 * Serializable, so it can be put in a Bundle extra. Gson writes it with the keys "name" and
 * "email", and both fields are final and set once.
 */
package model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One user to create: their name and the e-mail the invitation goes to.
 */
public class UserEntry implements Serializable {
    @SerializedName("name")
    private final String name;
    @SerializedName("email")
    private final String email;

    public UserEntry(String name, String email) {
        this.name = name;
        this.email = email;
    }

    public String getName() {
        return name;
    }

    public String getEmail() {
        return email;
    }
}
