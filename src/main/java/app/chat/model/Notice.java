package app.chat.model;

import android.content.res.Resources;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;

import app.strings.StringDecryptor;

/**
 * Holds one notice; totalCount is stored exactly as given, with no unit conversion.
 */
public class Notice {
    public String title, tooltip, extra;

    public long totalCount;

    public String label;

    /**
     * actionCode is an action code from 0 to 14, and any other code gets a fixed fallback string.
     * MainActivity.appResources must already be set, because the lookup runs inside this
     * constructor.
     */
    public Notice(String title, int actionCode, String tooltip, String extra, long totalCount){
        this.title = title;
        // The numeric action code is turned into its localized label
        this.label = actionCode == 0? MainActivity.appResources.getString(R.string.unblock) : actionCode == 1? MainActivity.appResources.getString(R.string.add_new_account) : actionCode == 2? MainActivity.appResources.getString(R.string.edit_account2) : actionCode == 3? MainActivity.appResources.getString(R.string.delete_account2) : actionCode == 4? MainActivity.appResources.getString(R.string.design_style) : actionCode == 5? MainActivity.appResources.getString(R.string.cancel_device_ban) : actionCode == 6? MainActivity.appResources.getString(R.string.ban_device) : actionCode == 7? MainActivity.appResources.getString(R.string.cancel_ip_address_ban) : actionCode == 8? MainActivity.appResources.getString(R.string.ip_address_ban) : actionCode == 9? MainActivity.appResources.getString(R.string.stop) : actionCode == 10? MainActivity.appResources.getString(R.string.voice_settings) : actionCode == 11? MainActivity.appResources.getString(R.string.camera_settings) : actionCode == 12? MainActivity.appResources.getString(R.string.emoji_settings) : actionCode == 13? MainActivity.appResources.getString(R.string.private_settings) : actionCode == 14? MainActivity.appResources.getString(R.string.advanced_settings) : StringDecryptor.decrypt(-2438477423374481931L);
        this.tooltip = tooltip;
        this.extra = extra;
        this.totalCount = totalCount;
    }
}
