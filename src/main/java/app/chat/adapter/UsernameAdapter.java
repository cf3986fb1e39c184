/*
 * Lists saved usernames through a BaseAdapter, each with an icon and a delete button. A delete
 * removes the matching rows from ChatDatabase, then drops the entry from the in-memory list and
 * redraws.
 */
package app.chat.adapter;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import app.chat.ChatDatabase;
import app.chat.HexUtils;
import app.chat.model.Endpoint;

import com.BrivaNor.chat.R;

import java.util.ArrayList;

import app.strings.StringDecryptor;

public class UsernameAdapter extends BaseAdapter {

    public ArrayList<Endpoint> usernames;
    public Context context;

    public UsernameAdapter(Context context, ArrayList<Endpoint> usernames) {
        // Kept by reference, so the remove action also removes the entry from the caller's list.
        this.usernames = usernames;
        this.context = context;
    }

    @Override
    public int getCount() {
        return usernames.size();
    }

    @Override
    public Object getItem(int position) {
        // getItem and getItemId return fixed values, so callers cannot look entries up through the
        // adapter. getView reads usernames directly.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Endpoint username = usernames.get(position);
        // A new view is inflated on every call, and convertView is never reused.
        convertView = LayoutInflater.from(context).inflate(R.layout.username_view, parent, false);
        TextView usernameView = convertView.findViewById(R.id.username);
        ImageView remove = convertView.findViewById(R.id.delete);
        ImageView usernameIcon = convertView.findViewById(R.id.username_icon);
        usernameView.setText(username.username);
        // The icon asset name is username.icon with a fixed suffix appended.
        usernameIcon.setImageBitmap(HexUtils.decodeAssetBitmap(context, username.icon + StringDecryptor.decrypt(-2438424105650469387L)));
        remove.setImageBitmap(HexUtils.decodeAssetBitmap(context, StringDecryptor.decrypt(-2438424127125305867L)));
        remove.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // position is the one captured when this row was drawn. notifyDataSetChanged below
                // redraws every row, so the remaining rows get updated positions.
                Endpoint removed = usernames.get(position);
                SQLiteOpenHelper helper = new ChatDatabase(context);
                // A fresh helper is opened for each delete, and both the database and the helper
                // are closed before the list changes.
                SQLiteDatabase database = helper.getWritableDatabase();
                // Deletes the database rows that match removed.username.
                database.delete(StringDecryptor.decrypt(-2438461471865944587L), StringDecryptor.decrypt(-2438461510520650251L),
                        new String[]{removed.username});
                database.close();
                helper.close();
                usernames.remove(position);
                notifyDataSetChanged();
                Toast.makeText(context, R.string.username_deleted, Toast.LENGTH_SHORT).show();
            }
        });
        return convertView;
    }
}
