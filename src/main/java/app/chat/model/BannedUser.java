package app.chat.model;

/**
 * One banned entry. group is the ban type that BannedUsersFragment filters on; duration -1 means
 * a permanent ban. userId and countryCode are not kept.
 */
public class BannedUser {
    public int id, duration;

    public String name, group, mod, reason, country, time, serial, host;

    public BannedUser(int id, String name, String type, int userId, String userName, String reason, String countryName, String countryCode, int regionId, String regionName, String ipAddress, String host){
        this.id = id;
        this.name = name;
        this.group = type;
        this.mod = userName;
        this.reason = reason;
        this.country = countryName;
        this.duration = regionId;
        this.time = regionName;
        this.serial = ipAddress;
        this.host = host;
    }
}
