/*
 * Parses a text flag string into fifteen boolean permissions, kept both as named fields and, in
 * character order, in the flags list. Account and Server each build one from their permission
 * text. A character counts as on unless it is '0' or a space, so '1', 'x' or any other character
 * grants the permission.
 */
package app.chat.model;

import java.util.ArrayList;

public class Permissions {
    /**
     * Field order differs from character order: index 5 sets canSendGeneralMessage and index 6 sets canUnban.
     */
    public boolean canBan, canBlock, canKick, canManageMic, canClearText, canUnban, canSendGeneralMessage, canViewLogs, canManageAccounts, canManageMembers, canManageAdmins, canManageSuperAdmins, canManageMasters, canEditRoomSettings, canViewReports;

    /**
     * flags.get(i) reflects character i, so flags.get(5) equals canSendGeneralMessage, not
     * canUnban.
     */
    public ArrayList<Boolean> flags = new ArrayList<>();

    // Each of the first 15 characters is one flag; '0' or ' ' means the flag is off
    public Permissions(String permissions){
        // The string must hold at least 15 characters: a shorter one throws
        // StringIndexOutOfBoundsException, and a null one throws NullPointerException. Characters
        // after index 14 are ignored. For example, "110000000000001" sets only canBan, canBlock
        // and canViewReports.
        this.canBan = permissions.charAt(0) != '0' && permissions.charAt(0) != ' ';
        this.canBlock = permissions.charAt(1) != '0' && permissions.charAt(1) != ' ';
        this.canKick = permissions.charAt(2) != '0' && permissions.charAt(2) != ' ';
        this.canManageMic = permissions.charAt(3) != '0' && permissions.charAt(3) != ' ';
        this.canClearText = permissions.charAt(4) != '0' && permissions.charAt(4) != ' ';
        this.canSendGeneralMessage = permissions.charAt(5) != '0' && permissions.charAt(5) != ' ';
        this.canUnban = permissions.charAt(6) != '0' && permissions.charAt(6) != ' ';
        this.canViewLogs = permissions.charAt(7) != '0' && permissions.charAt(7) != ' ';
        this.canManageAccounts = permissions.charAt(8) != '0' && permissions.charAt(8) != ' ';
        this.canManageMembers = permissions.charAt(9) != '0' && permissions.charAt(9) != ' ';
        this.canManageAdmins = permissions.charAt(10) != '0' && permissions.charAt(10) != ' ';
        this.canManageSuperAdmins = permissions.charAt(11) != '0' && permissions.charAt(11) != ' ';
        this.canManageMasters = permissions.charAt(12) != '0' && permissions.charAt(12) != ' ';
        this.canEditRoomSettings = permissions.charAt(13) != '0' && permissions.charAt(13) != ' ';
        this.canViewReports = permissions.charAt(14) != '0' && permissions.charAt(14) != ' ';

        for (int i = 0; i < 15; i++){
            flags.add(permissions.charAt(i) != '0' && permissions.charAt(i) != ' ');
        }
    }
}
