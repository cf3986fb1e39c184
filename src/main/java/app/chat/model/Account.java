/*
 * Holds one account's id, name, password, level, lock text and permission string, and parses that
 * string into a Permissions object at construction, so flagString needs at least 15 characters.
 */
package app.chat.model;

public class Account {
    public String locked;
    public String password;

    public int id, level;

    public String name, flagString;

    public Permissions permissions;

    public Account(int id, String name, String password, int level, String locked, String flagString){
        this.id = id;
        this.name = name;
        this.password = password;
        this.level = level;
        this.locked = locked;
        this.flagString = flagString;
        this.permissions = new Permissions(flagString);
    }
}
