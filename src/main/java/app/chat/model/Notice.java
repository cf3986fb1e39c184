package app.chat.model;

import android.content.res.Resources;

import com.BrivaNor.chat.MainActivity;
import com.BrivaNor.chat.R;

import app.strings.StringDecryptor;

/**
 * Holds one notice; timestamp is stored exactly as given, with no unit conversion.
 */
public class Notice {
    public String title, tooltip, extra;

    public long timestamp;

    public String label;

    /**
     * label is an action code from 0 to 14, and any other code gets a fixed fallback string.
     * MainActivity.appResources must already be set, because the lookup runs inside this
     * constructor.
     */
    public Notice(String title, int label, String tooltip, String extra, long timestamp){
        this.title = title;
        // The numeric action code is turned into its localized label
        this.label = label == 0? MainActivity.appResources.getString(R.string.unblock) : label == 1? MainActivity.appResources.getString(R.string.add_new_account) : label == 2? MainActivity.appResources.getString(R.string.edit_account2) : label == 3? MainActivity.appResources.getString(R.string.delete_account2) : label == 4? MainActivity.appResources.getString(R.string.design_style) : label == 5? MainActivity.appResources.getString(R.string.cancel_device_ban) : label == 6? MainActivity.appResources.getString(R.string.ban_device) : label == 7? MainActivity.appResources.getString(R.string.cancel_ip_address_ban) : label == 8? MainActivity.appResources.getString(R.string.ip_address_ban) : label == 9? MainActivity.appResources.getString(R.string.stop) : label == 10? MainActivity.appResources.getString(R.string.voice_settings) : label == 11? MainActivity.appResources.getString(R.string.camera_settings) : label == 12? MainActivity.appResources.getString(R.string.emoji_settings) : label == 13? MainActivity.appResources.getString(R.string.private_settings) : label == 14? MainActivity.appResources.getString(R.string.advanced_settings) : StringDecryptor.decrypt(-2438477423374481931L);
        this.tooltip = tooltip;
        this.extra = extra;
        this.timestamp = timestamp;
    }
}
