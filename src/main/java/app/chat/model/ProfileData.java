/*
 * Holds one user's profile as plain public fields, filled once by the constructor and then read
 * directly by the screens that show or edit it.
 */
package app.chat.model;

/**
 * A user's profile. username is the name the profile was requested for, not a reply value.
 */
public class ProfileData {
    public String name, username, gender, birthday, nationality, residentIn, socialStatus, work, imageUrl, aboutMe, talkDuration, status;

    public int numberVisitor, presence, banNumber;

    /**
     * The parameter order differs from the field order: numberVisitor comes between imageUrl and
     * aboutMe, and presence and banNumber come before talkDuration, so callers must follow this
     * order.
     */
    public ProfileData(String name, String username, String gender, String birthday, String nationality, String residentIn, String socialStatus, String work, String imageUrl, int numberVisitor, String aboutMe, int presence, int banNumber, String talkDuration, String status){
        this.name = name;
        this.username = username;
        this.gender = gender;
        this.birthday = birthday;
        this.nationality = nationality;
        this.residentIn = residentIn;
        this.socialStatus = socialStatus;
        this.work = work;
        this.imageUrl = imageUrl;
        this.numberVisitor = numberVisitor;
        this.aboutMe = aboutMe;
        this.presence = presence;
        this.banNumber = banNumber;
        this.talkDuration = talkDuration;
        this.status = status;
    }
}
