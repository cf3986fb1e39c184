/*
 * Holds one record of counts and labels, each stored exactly as given; nothing checks min,
 * userCount or roomCount against each other.
 */
package app.chat.model;

public class Stats {
    public String label, nativeName;

    public int flag;

    public int id, userCount, min, roomCount;

    public Stats(int id, String label, String nativeName, int userCount, int min, int roomCount, int flag){
        this.id = id;
        this.label = label;
        this.nativeName = nativeName;
        this.userCount = userCount;
        this.min = min;
        this.roomCount = roomCount;
        this.flag = flag;
    }
}
