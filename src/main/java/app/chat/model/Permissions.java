package app.chat.model;

import java.util.ArrayList;

public class Permissions {
    /**
     * Field order differs from character order: index 5 sets ban and index 6 sets kick.
     */
    public boolean read, write, delete, admin, invite, kick, ban, mute, pin, post, comment, share, upload, download, manage;

    public ArrayList<Boolean> flags = new ArrayList<>();

    // Each of the first 15 characters is one flag; '0' or ' ' means the flag is off
    public Permissions(String permissions){
        // A string shorter than 15 characters throws StringIndexOutOfBoundsException. Any
        // character other than '0' or a space, such as 'x', counts as on.
        this.read = permissions.charAt(0) != '0' && permissions.charAt(0) != ' ';
        this.write = permissions.charAt(1) != '0' && permissions.charAt(1) != ' ';
        this.delete = permissions.charAt(2) != '0' && permissions.charAt(2) != ' ';
        this.admin = permissions.charAt(3) != '0' && permissions.charAt(3) != ' ';
        this.invite = permissions.charAt(4) != '0' && permissions.charAt(4) != ' ';
        this.ban = permissions.charAt(5) != '0' && permissions.charAt(5) != ' ';
        this.kick = permissions.charAt(6) != '0' && permissions.charAt(6) != ' ';
        this.mute = permissions.charAt(7) != '0' && permissions.charAt(7) != ' ';
        this.pin = permissions.charAt(8) != '0' && permissions.charAt(8) != ' ';
        this.post = permissions.charAt(9) != '0' && permissions.charAt(9) != ' ';
        this.comment = permissions.charAt(10) != '0' && permissions.charAt(10) != ' ';
        this.share = permissions.charAt(11) != '0' && permissions.charAt(11) != ' ';
        this.upload = permissions.charAt(12) != '0' && permissions.charAt(12) != ' ';
        this.download = permissions.charAt(13) != '0' && permissions.charAt(13) != ' ';
        this.manage = permissions.charAt(14) != '0' && permissions.charAt(14) != ' ';

        // flags repeats the same 15 values by index, so flags.get(i) matches character i. For
        // example, "1 0" at the start gives true, false, false.
        for (int i = 0; i < 15; i++){
            flags.add(permissions.charAt(i) != '0' && permissions.charAt(i) != ' ');
        }
    }
}
