/*
 * Holds one server or user entry built from many text fields. The constructor converts the numeric
 * fields with Integer.parseInt and turns the permission text into a Permissions object.
 * Construction runs in a single pass, and any failed parse stops it with an exception, so no
 * partly built Server reaches the caller.
 */
package app.chat.model;

import app.strings.StringDecryptor;

public class Server {
    public String iconPath;
    public static final int DEFAULT_ID = 0;

    public boolean ignored = false;

    public String avatarName;
    public String cert;
    public String description;
    public String extraInfo;
    public String imageUrl;
    public String key;
    public String duration;
    public String muted;
    public String name;
    public String deviceType;
    public String path;
    public String role;
    public String ipAddress;
    public String status;
    public String user;
    public String version;

    public int load;
    public int publicBlocked;
    public int pingInterval;
    public int port;
    public int privateBlocked;
    public int talkBlocked;
    public int stateIcon;
    public int cameraBlocked;
    public int talkState;
    public int level;

    public Permissions permissions;

    static {
        StringDecryptor.decrypt(-2438480872233220619L);
    }

    /**
     * Each numeric String parameter goes through Integer.parseInt. A non-numeric level, talkState,
     * publicBlocked, privateBlocked, talkBlocked or cameraBlocked throws NumberFormatException,
     * and no Server is built.
     */
    public Server(String name, String ipAddress, String version, String path, String iconPath, String duration, int reservedNumber, String description, String status, int load, String role, String level, String permissions, String talkState, String stateIcon, String key, String publicBlocked, String privateBlocked, String talkBlocked, String cameraBlocked, String pingInterval, String cert, String user, String imageUrl, String deviceType, int port, long address_token, int pingInterval2){
        this.name = name;
        this.ipAddress = ipAddress;
        this.path = path;
        this.iconPath = iconPath;
        this.version = version;
        this.duration = duration;
        this.status = status;
        this.load = load;
        this.role = role;
        this.level = Integer.parseInt(level);
        // The permissions text needs at least 15 characters, or Permissions throws before the
        // later fields are set.
        this.permissions = new Permissions(permissions);
        this.talkState = Integer.parseInt(talkState);
        // stateIcon is parsed the same way and likewise throws NumberFormatException on
        // non-numeric text.
        this.stateIcon = Integer.parseInt(stateIcon);
        this.key = key;
        this.publicBlocked = Integer.parseInt(publicBlocked);
        this.privateBlocked = Integer.parseInt(privateBlocked);
        this.talkBlocked = Integer.parseInt(talkBlocked);
        this.cameraBlocked = Integer.parseInt(cameraBlocked);
        // Two marker values are allowed; anything else has to be a number
        if (pingInterval.equals(StringDecryptor.decrypt(-2438480859348318731L)) || pingInterval.equals(StringDecryptor.decrypt(-2438480867938253323L))) {
        } else {
            // The parse works only as a check: a value that is neither marker nor a number throws
            // NumberFormatException and ends construction.
            Integer.parseInt(pingInterval);
        }
        this.cert = cert;
        this.user = user;
        this.imageUrl = imageUrl;
        this.deviceType = deviceType;
        this.port = port;
        // This field comes from the int pingInterval2 argument, not from the pingInterval text
        // checked above.
        this.pingInterval = pingInterval2;
        this.description = description;
    }
}
