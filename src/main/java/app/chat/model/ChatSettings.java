package app.chat.model;

/**
 * Local settings read from the single settings row. The last four columns are not kept.
 * enabled, quiet and silenced have no column and stay false.
 */
public class ChatSettings {
    public boolean option1, option2, option3, option4, option5, option6, option7, option8;

    public String language, textColor;

    public int fontSize;

    public boolean bold, italic;

    public boolean enabled, quiet, silenced;

    public ChatSettings(boolean option1, boolean option2, boolean option3, boolean option4, boolean option5, boolean option6, boolean option7, boolean option8, String language, String textColor, int fontSize, boolean bold, boolean italic, String whiteList, String blackList, String jsonUrl, String mainImageUrl){
        this.option1 = option1;
        this.option2 = option2;
        this.option3 = option3;
        this.option4 = option4;
        this.option5 = option5;
        this.option6 = option6;
        this.option7 = option7;
        this.option8 = option8;
        this.language = language;
        this.textColor = textColor;
        this.fontSize = fontSize;
        this.bold = bold;
        this.italic = italic;
    }
}
