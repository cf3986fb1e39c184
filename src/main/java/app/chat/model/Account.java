package app.chat.model;

public class Account {
    public String host;
    public String token;

    public int id, level;

    public String name, flagString;

    public Permissions permissions;

    public Account(int id, String name, String token, int level, String host, String flagString){
        this.id = id;
        this.name = name;
        this.token = token;
        this.level = level;
        this.host = host;
        this.flagString = flagString;
        // Permissions reads the first 15 characters of flagString, so a shorter string throws
        // here.
        this.permissions = new Permissions(flagString);
    }
}
