package app.chat.model;

public class Badge {
    public String label, description;

    public int id, userCount, offset, number, cityId;

    /**
     * All values are stored as given; nothing checks offset, number or cityId against userCount.
     */
    public Badge(int id, String label, String description, int userCount, int offset, int number, int cityId){
        this.id = id;
        this.label = label;
        this.description = description;
        this.userCount = userCount;
        this.offset = offset;
        this.number = number;
        this.cityId = cityId;
    }
}
