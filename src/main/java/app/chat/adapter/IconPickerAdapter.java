/*
 * Offers a fixed set of 45 asset icons in an adapter view. On a tap it records the chosen icon
 * name in a LoginDialog, shows that icon there and closes the picker popup. The listener given to
 * the constructor is cast to LoginDialog.IconClickHandler, which carries both the dialog and the
 * popup.
 */
package app.chat.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import app.chat.HexUtils;
import app.chat.LoginDialog;
import app.util.text.format.ChatMessageFormatter;

import com.BrivaNor.chat.R;

import java.util.ArrayList;

import static app.strings.StringDecryptor.decrypt;

public class IconPickerAdapter extends BaseAdapter {
    public Context context;
    public IconSelectListener listener;
    public ArrayList<String> icons = new ArrayList<>();

    public IconPickerAdapter(Context context, IconSelectListener listener){
        this.context = context;
        this.listener = listener;
        // Each name is a decoded prefix followed by its index as text, from 0 through 44; index 7,
        // for example, adds the digit 7 after the prefix.
        for(int i = 0; i < 45; i++){
            icons.add(decrypt(-2438421137828067851L) + i);
        }
    }

    @Override
    public int getCount() {
        return icons.size();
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
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(decrypt(-2438421163597871627L));
            convertView = inflater.inflate(R.layout.icon_item, null);
        }
        ImageView icon = convertView.findViewById(R.id.icon);
        String icon_name = icons.get(position);
        // The asset path is the icon name plus a decoded suffix. The dialog preview in the click
        // handler uses a different decoded suffix.
        String path = ChatMessageFormatter.startWithText(icon_name)
                .append(decrypt(-2438421232317348363L))
                .toString();
        icon.setImageBitmap(HexUtils.decodeAssetBitmap(context, path));
        // The listener is replaced on every getView call, so a recycled view always selects the
        // name for its current position. A listener of any type other than IconClickHandler throws
        // ClassCastException.
        icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginDialog.IconClickHandler handler = (LoginDialog.IconClickHandler) listener;
                LoginDialog dialog = handler.dialog;
                dialog.selectedIcon = icon_name;
                dialog.iconView.setImageBitmap(HexUtils.decodeAssetBitmap(dialog.getContext(), handler.dialog.selectedIcon + decrypt(-2438472720385292811L)));
                handler.popup.dismiss();
            }
        });

        return convertView;
    }

    public interface IconSelectListener{
    }
}
