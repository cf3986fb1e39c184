package app.chat.model;

/**
 * A saved login; the password is kept as text.
 */
public class Endpoint {
    public String username, password, path, icon;

    public Endpoint (String username, String password, String path, String icon){
        this.username = username;
        this.password = password;
        this.path = path;
        this.icon = icon;
    }
}
