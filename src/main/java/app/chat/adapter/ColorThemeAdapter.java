/*
 * Shows the available color themes as colored buttons in an adapter-backed view and applies a
 * tapped theme to a room settings fragment. On each tap the listener passed in is cast to
 * RoomSettingsFragment.ThemeClickHandler. That handler gives access to the fragment whose views
 * get recolored and whose color dialog is closed.
 */
package app.chat.adapter;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;

import app.chat.logs.RoomSettingsFragment;
import app.chat.model.Config;
import app.chat.model.Option;

import com.BrivaNor.chat.R;

import java.util.ArrayList;

import static app.strings.StringDecryptor.decrypt;

public class ColorThemeAdapter extends BaseAdapter {

    public Context context;
    public ColorThemeListener listener;
    public ArrayList<Option> colorThemes;

    public ColorThemeAdapter(Context context, ColorThemeListener listener){
        this.context = context;
        this.listener = listener;
        // The options are copied into a new ArrayList, so adding or removing entries here does not
        // change the list Config.getOptions returned.
        colorThemes = new ArrayList<Option>(Config.getOptions());
    }

    @Override
    public int getCount() {
        return colorThemes.size();
    }

    @Override
    public Object getItem(int i) {
        return null;
    }

    @Override
    public long getItemId(int i) {
        return 0;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        // A recycled row is reused as is. Only a null convertView inflates a new row, using the
        // LayoutInflater service looked up by a decoded name.
        if (convertView==null) {
            LayoutInflater inflater = (LayoutInflater)
                    context.getSystemService(decrypt(-2438420472108136971L));
            convertView = inflater.inflate(R.layout.chat_color_item, null);
        }
        final Option row_pos = colorThemes.get(position);
        Button color = convertView.findViewById(R.id.color_theme);
        // Color.parseColor throws IllegalArgumentException when toolbarColor is not a valid color
        // string.
        color.setBackgroundColor(Color.parseColor(row_pos.toolbarColor));
        // A new listener replaces the old one on every getView call, so a recycled button always
        // applies the theme at its current position.
        color.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Any listener that is not a ThemeClickHandler throws ClassCastException here. The
                // chosen option is stored in fragment.themeColor. The toolbar takes toolbarColor,
                // the other six views take primaryColor, and then the color dialog is dismissed.
                RoomSettingsFragment.ThemeClickHandler handler = (RoomSettingsFragment.ThemeClickHandler) listener;
                Option theme = colorThemes.get(position);
                RoomSettingsFragment fragment = handler.fragment;
                fragment.themeColor = theme;
                fragment.roomSettingsContainer.setBackgroundColor(Color.parseColor(theme.primaryColor));
                handler.fragment.toolbar.setBackgroundColor(Color.parseColor(theme.toolbarColor));
                handler.fragment.top_border.setBackgroundColor(Color.parseColor(theme.primaryColor));
                handler.fragment.footer.setBackgroundColor(Color.parseColor(theme.primaryColor));
                handler.fragment.bottom_border.setBackgroundColor(Color.parseColor(theme.primaryColor));
                handler.fragment.saveSettingsButton.setBackgroundColor(Color.parseColor(theme.primaryColor));
                handler.fragment.status_bar.setBackgroundColor(Color.parseColor(theme.primaryColor));
                handler.fragment.colorModal.dismiss();
            }
        });

        return convertView;
    }

    public interface ColorThemeListener{
    }
}
