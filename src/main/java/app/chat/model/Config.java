/*
 * Holds one room's settings as public fields, filled from a long positional constructor, and
 * resolves the numeric theme id to one Option from a fixed table of 30 entries with three strings
 * each. The constructor copies most arguments straight into fields, turns the two permission
 * integers into booleans, and calls findOption. findOption scans the list that getOptions builds
 * afresh on every call. toString assembles a short text form from title, owner, size, height and
 * path, with the fixed text pieces coming from StringDecryptor and ChatMessageFormatter.
 */
package app.chat.model;

import java.util.ArrayList;

import app.util.text.format.ChatMessageFormatter;
import app.strings.StringDecryptor;

public class Config {
    public String title, owner, welcomeMessage;
    public String path, expiryDate, description;

    public String lockReason, secret;

    /**
     * size and height are plain ints with no range check, and toString prints both through
     * ChatMessageFormatter.
     */
    public int size, height;
    public int superAdminTime;
    public int adminCount;
    public int cameraMode;
    public int privateChatMode, memberCount;
    public int adminTime;
    public int lockMode;
    public int masterCount;
    public int memberTime;
    public int visitorTime;
    public int masterTime;
    public int speakingMode;
    public int superAdminCount;

    public boolean allowAddMaster,allowChangeSettings;

    /**
     * May be null when the constructor's optionId had no match, so readers must check it before
     * using its strings.
     */
    public Option theme;

    /**
     * Arguments are positional and many share a type, so swapping two ints or two Strings still
     * compiles. Every caller must follow this exact order: the four counts, then description,
     * speakingMode and path, then the five time values, then cameraMode, privateChatMode and
     * lockMode.
     */
    public Config(String title, String owner, String welcomeMessage, String reservedText, int size, int height, String reservedNote, String expiryDate, int memberCount, int adminCount, int superAdminCount, int masterCount, String description, int speakingMode, String path, int visitorTime, int memberTime, int adminTime, int superAdminTime, int masterTime, int cameraMode, int privateChatMode, int lockMode, String lockReason, String secret, int optionId, int allowAddMaster, int allowChangeSettings){
        this.title = title;
        this.owner = owner;
        this.welcomeMessage = welcomeMessage;
        this.size = size;
        this.height = height;
        this.expiryDate = expiryDate;
        this.memberCount = memberCount;
        this.adminCount = adminCount;
        this.superAdminCount = superAdminCount;
        this.masterCount = masterCount;
        this.description = description;
        this.speakingMode = speakingMode;
        this.path = path;
        this.visitorTime = visitorTime;
        this.memberTime = memberTime;
        this.adminTime = adminTime;
        this.superAdminTime = superAdminTime;
        this.masterTime = masterTime;
        this.cameraMode = cameraMode;
        this.privateChatMode = privateChatMode;
        this.lockMode = lockMode;
        this.lockReason = lockReason;
        this.secret = secret;
        // Only 1 counts as true; 0, 2 or -1 all give false. The same rule applies to allowChangeSettings.
        this.allowAddMaster = allowAddMaster == 1;
        this.allowChangeSettings = allowChangeSettings == 1;
        // theme stays null when optionId matches none of the ids 0 to 29.
        this.theme = findOption(optionId);
    }

    // Returns null when no option has the given id
    public static Option findOption (int id){
        // Starts as null, so the method returns null when the loop ends without a match.
        Option option = null;
        // Each call builds a fresh list through getOptions, so every lookup creates 30 Options and
        // makes 90 StringDecryptor.decrypt calls before scanning. For example, id 29 is found only
        // on the 30th comparison.
        for (Option o : getOptions()){
            if (o.id == id){
                option = o;
                // The loop stops at the first match; the table's ids 0 to 29 each appear once, so
                // at most one entry can match.
                break;
            }
        }
        return option;
    }

    /**
     * Returns a new list on each call, so a caller may add, remove or reorder entries without
     * changing what later calls see. Each entry's three strings come from StringDecryptor.decrypt.
     */
    public static ArrayList<Option> getOptions(){
        ArrayList<Option> options = new ArrayList<>();

        // Ids run 0 to 29 in list order, so an entry's list index equals its id (get(12) has id
        // 12). findOption matches by id, but any lookup by index depends on keeping this order.
        options.add(new Option(0, StringDecryptor.decrypt(-2438477766971865611L), StringDecryptor.decrypt(-2438477801331603979L), StringDecryptor.decrypt(-2438477835691342347L)));
        options.add(new Option(1, StringDecryptor.decrypt(-2438477870051080715L), StringDecryptor.decrypt(-2438477904410819083L), StringDecryptor.decrypt(-2438477938770557451L)));
        options.add(new Option(2, StringDecryptor.decrypt(-2438477973130295819L), StringDecryptor.decrypt(-2438478007490034187L), StringDecryptor.decrypt(-2438478041849772555L)));
        options.add(new Option(3, StringDecryptor.decrypt(-2438478076209510923L), StringDecryptor.decrypt(-2438478110569249291L), StringDecryptor.decrypt(-2438478144928987659L)));
        options.add(new Option(4, StringDecryptor.decrypt(-2438478179288726027L), StringDecryptor.decrypt(-2438478213648464395L), StringDecryptor.decrypt(-2438478248008202763L)));
        options.add(new Option(5, StringDecryptor.decrypt(-2438478282367941131L), StringDecryptor.decrypt(-2438478316727679499L), StringDecryptor.decrypt(-2438478351087417867L)));
        options.add(new Option(6, StringDecryptor.decrypt(-2438478385447156235L), StringDecryptor.decrypt(-2438478419806894603L), StringDecryptor.decrypt(-2438478454166632971L)));
        options.add(new Option(7, StringDecryptor.decrypt(-2438478488526371339L), StringDecryptor.decrypt(-2438478522886109707L), StringDecryptor.decrypt(-2438478557245848075L)));
        options.add(new Option(8, StringDecryptor.decrypt(-2438478591605586443L), StringDecryptor.decrypt(-2438478625965324811L), StringDecryptor.decrypt(-2438478660325063179L)));
        options.add(new Option(9, StringDecryptor.decrypt(-2438478694684801547L), StringDecryptor.decrypt(-2438478729044539915L), StringDecryptor.decrypt(-2438478763404278283L)));
        options.add(new Option(10, StringDecryptor.decrypt(-2438478797764016651L), StringDecryptor.decrypt(-2438478832123755019L), StringDecryptor.decrypt(-2438478866483493387L)));
        options.add(new Option(11, StringDecryptor.decrypt(-2438478900843231755L), StringDecryptor.decrypt(-2438478935202970123L), StringDecryptor.decrypt(-2438478969562708491L)));
        options.add(new Option(12, StringDecryptor.decrypt(-2438479003922446859L), StringDecryptor.decrypt(-2438479038282185227L), StringDecryptor.decrypt(-2438479072641923595L)));
        options.add(new Option(13, StringDecryptor.decrypt(-2438479107001661963L), StringDecryptor.decrypt(-2438479141361400331L), StringDecryptor.decrypt(-2438479175721138699L)));
        options.add(new Option(14, StringDecryptor.decrypt(-2438479210080877067L), StringDecryptor.decrypt(-2438479244440615435L), StringDecryptor.decrypt(-2438479278800353803L)));
        options.add(new Option(15, StringDecryptor.decrypt(-2438479313160092171L), StringDecryptor.decrypt(-2438479347519830539L), StringDecryptor.decrypt(-2438479381879568907L)));
        options.add(new Option(16, StringDecryptor.decrypt(-2438479416239307275L), StringDecryptor.decrypt(-2438479450599045643L), StringDecryptor.decrypt(-2438479484958784011L)));
        options.add(new Option(17, StringDecryptor.decrypt(-2438479519318522379L), StringDecryptor.decrypt(-2438479553678260747L), StringDecryptor.decrypt(-2438479588037999115L)));
        options.add(new Option(18, StringDecryptor.decrypt(-2438479622397737483L), StringDecryptor.decrypt(-2438479656757475851L), StringDecryptor.decrypt(-2438479691117214219L)));
        options.add(new Option(19, StringDecryptor.decrypt(-2438479725476952587L), StringDecryptor.decrypt(-2438479759836690955L), StringDecryptor.decrypt(-2438479794196429323L)));
        options.add(new Option(20, StringDecryptor.decrypt(-2438479828556167691L), StringDecryptor.decrypt(-2438479862915906059L), StringDecryptor.decrypt(-2438479897275644427L)));
        options.add(new Option(21, StringDecryptor.decrypt(-2438479931635382795L), StringDecryptor.decrypt(-2438479965995121163L), StringDecryptor.decrypt(-2438480000354859531L)));
        options.add(new Option(22, StringDecryptor.decrypt(-2438480034714597899L), StringDecryptor.decrypt(-2438480069074336267L), StringDecryptor.decrypt(-2438480103434074635L)));
        options.add(new Option(23, StringDecryptor.decrypt(-2438480137793813003L), StringDecryptor.decrypt(-2438480172153551371L), StringDecryptor.decrypt(-2438480206513289739L)));
        options.add(new Option(24, StringDecryptor.decrypt(-2438480240873028107L), StringDecryptor.decrypt(-2438480275232766475L), StringDecryptor.decrypt(-2438480309592504843L)));
        options.add(new Option(25, StringDecryptor.decrypt(-2438480343952243211L), StringDecryptor.decrypt(-2438480378311981579L), StringDecryptor.decrypt(-2438480412671719947L)));
        options.add(new Option(26, StringDecryptor.decrypt(-2438480447031458315L), StringDecryptor.decrypt(-2438480481391196683L), StringDecryptor.decrypt(-2438480515750935051L)));
        options.add(new Option(27, StringDecryptor.decrypt(-2438480550110673419L), StringDecryptor.decrypt(-2438480584470411787L), StringDecryptor.decrypt(-2438480618830150155L)));
        options.add(new Option(28, StringDecryptor.decrypt(-2438480653189888523L), StringDecryptor.decrypt(-2438480687549626891L), StringDecryptor.decrypt(-2438480721909365259L)));
        options.add(new Option(29, StringDecryptor.decrypt(-2438480756269103627L), StringDecryptor.decrypt(-2438480790628841995L), StringDecryptor.decrypt(-2438480824988580363L)));

        return options;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(StringDecryptor.decrypt(-2438477427669449227L));
        sb.append(title);
        sb.append('\'');
        sb.append(StringDecryptor.decrypt(-2438477530748664331L));
        sb.append(owner);
        sb.append('\'');
        sb.append(StringDecryptor.decrypt(-2438477595173173771L));
        // size and height are not appended directly; each is passed to
        // ChatMessageFormatter.appendValue together with the builder and a key.
        ChatMessageFormatter.appendValue(
                sb,
                size,
                -2438477646712781323L
        );
        ChatMessageFormatter.appendValue(
                sb,
                height,
                -2438477706842323467L
        );
        // path follows the height part with no piece of its own added here, and a quote and '}'
        // close the text.
        sb.append(path);
        sb.append('\'');
        sb.append('}');

        return sb.toString();
    }
}
