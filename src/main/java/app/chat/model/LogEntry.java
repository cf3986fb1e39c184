package app.chat.model;

/**
 * One room log row. totalCount is the number of records of the whole log, repeated on each row.
 */
public class LogEntry {
    public String username, country, serial, inText, outText, deviceId, note;

    public int level, userId, duration;

    public long totalCount;

    public LogEntry(String username, String country, int level, String serial, String inText, int userId, String outText, int duration, long totalCount, String deviceId, String note){
        this.username = username;
        this.country = country;
        this.level = level;
        this.serial = serial;
        this.inText = inText;
        this.userId = userId;
        this.outText = outText;
        this.duration = duration;
        this.totalCount = totalCount;
        this.deviceId = deviceId;
        this.note = note;
    }
}
