package app.chat.model;

import app.strings.StringDecryptor;

public class Server {
    public String address;
    public static final int DEFAULT_ID = 0;

    public boolean secure = false;

    public String avatarName;
    public String cert;
    public String description;
    public String extraInfo;
    public String imageUrl;
    public String key;
    public String label;
    public String muted;
    public String name;
    public String password;
    public String path;
    public String protocol;
    public String region;
    public String status;
    public String user;
    public String version;

    public int load;
    public int maxUsers;
    public int pingInterval;
    public int port;
    public int queueSize;
    public int retryLimit;
    public int stateIcon;
    public int timeout;
    public int ttl;
    public int weight;

    public Permissions permissions;

    static {
        // Runs once when the class is loaded, and the result is discarded.
        StringDecryptor.decrypt(-2438480872233220619L);
    }

    /**
     * Each numeric String parameter goes through Integer.parseInt. A non-numeric weight, ttl,
     * maxUsers, queueSize, retryLimit or timeout throws NumberFormatException, and no Server is
     * built.
     */
    public Server(String name, String region, String version, String path, String address, String label, int reservedNumber, String description, String status, int load, String protocol, String weight, String permissions, String ttl, String stateIcon, String key, String maxUsers, String queueSize, String retryLimit, String timeout, String pingInterval, String cert, String user, String imageUrl, String password, int port, long address_token, int pingInterval2){
        this.name = name;
        this.region = region;
        this.path = path;
        this.address = address;
        this.version = version;
        this.label = label;
        this.status = status;
        this.load = load;
        this.protocol = protocol;
        this.weight = Integer.parseInt(weight);
        // Needs at least 15 characters; see Permissions.
        this.permissions = new Permissions(permissions);
        this.ttl = Integer.parseInt(ttl);
        this.stateIcon = Integer.parseInt(stateIcon);
        this.key = key;
        this.maxUsers = Integer.parseInt(maxUsers);
        this.queueSize = Integer.parseInt(queueSize);
        this.retryLimit = Integer.parseInt(retryLimit);
        this.timeout = Integer.parseInt(timeout);
        // Two marker values are allowed; anything else has to be a number
        if (pingInterval.equals(StringDecryptor.decrypt(-2438480859348318731L)) || pingInterval.equals(StringDecryptor.decrypt(-2438480867938253323L))) {
        } else {
            Integer.parseInt(pingInterval);
        }
        this.cert = cert;
        this.user = user;
        this.imageUrl = imageUrl;
        this.password = password;
        this.port = port;
        // The stored interval comes from the int pingInterval2. The String pingInterval is only
        // validated above.
        this.pingInterval = pingInterval2;
        this.description = description;
    }
}
