/*
 * Supplies emoji cells for one keyboard page. The constructor fills emojis with resource names.
 * Page 0 reads them from ChatDatabase in reversed query order, pages 4 to 6 use fixed numeric
 * ranges, and other pages get 48 numbers each. getView resolves each name to a drawable resource
 * and gives the cell an EmojiClickListener for its position.
 */
package app.chat.emoji;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import androidx.core.content.ContextCompat;

import app.chat.ChatDatabase;

import com.BrivaNor.chat.R;

import app.strings.StringDecryptor;

import java.util.ArrayList;
import java.util.Collections;

public class EmojiGridAdapter extends BaseAdapter {

	public Context context;
	public ArrayList<String> emojis = new ArrayList<>();
	public EmojiHost host;
	public ImageView imageView;

	@Override
	public int getCount() {
		return emojis.size();
	}

	@Override
	public Object getItem(final int position) {
		// No item objects or ids are exposed; EmojiClickListener reads names straight from emojis
		// by position.
		return null;
	}

	@Override
	public long getItemId(final int position) {
		return 0;
	}


	public EmojiGridAdapter(Context context, int page, EmojiHost host) {

		this.context = context;
		this.host = host;


		if (page == 0) {

			// recently used emoji, newest first
			ArrayList<String> list = new ArrayList<>();
			// The query's first column is collected row by row. After reversal, the last row
			// returned is shown first.
			SQLiteOpenHelper helper = new ChatDatabase(context);
			SQLiteDatabase database = helper.getReadableDatabase();
			Cursor cursor = database.rawQuery(StringDecryptor.decrypt(-2438459388806806027L), null);
			while (cursor.moveToNext()) {
				list.add(cursor.getString(0));
			}
			database.close();
			helper.close();
			cursor.close();
			Collections.reverse(list);
			emojis = list;


		} else {



			// Page 4 covers 200 to 234 (35 names), page 5 covers 235 to 279 (45), and page 6
			// covers 280 to 338 (59). Each name is a decoded prefix plus the number.
			if (page == 4)

				for (int i = 200; i  <= 234; i++) {
					emojis.add(StringDecryptor.decrypt(-2438471036758112779L) + i);
				}

			else if (page == 5)
				for (int i = 235; i <= 279; i++) {
					emojis.add(StringDecryptor.decrypt(-2438471066822883851L) + i);
				}

			else if (page == 6)
				for (int i = 280; i <= 338; i++) {

					emojis.add(StringDecryptor.decrypt(-2438471096887654923L) + i);
				}

			else
				for (int i = (page - 1) * 48 + 1; i  < ((page - 1) * 48 + 1) + 48; i++) {
					// The range starts at (page-1)*48+1 and has 48 numbers: page 1 gives 1 to 48,
					// page 2 gives 49 to 96, page 3 gives 97 to 144.
					emojis.add(StringDecryptor.decrypt(-2438471126952425995L) + i);
				}

		}
	}


	@Override
	public View getView(final int position, View convertView, final ViewGroup parent) {

		if (convertView == null) {

			// Inflates only when no recycled view is given; a recycled view is rebound below.
			final LayoutInflater inflater = (LayoutInflater) context.getSystemService(StringDecryptor.decrypt(-2438471157017197067L));

			convertView = inflater.inflate(R.layout.emoji_item, null);


		}

		// Overwritten on every bind, so the field holds only the last bound cell's image.
		imageView = convertView.findViewById(R.id.emoji);

		String emote = emojis.get(position);

		// Looks the name up under a decoded resource type and package; getIdentifier yields 0 when
		// nothing matches.
		int resId = context.getResources().getIdentifier(emote, StringDecryptor.decrypt(-2438471225736673803L), StringDecryptor.decrypt(-2438471255801444875L));


		StateListDrawable stateListDrawable = new StateListDrawable();

		stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, new ColorDrawable(Color.TRANSPARENT));

		stateListDrawable.addState(new int[]{}, ContextCompat.getDrawable(context, resId));


		imageView.setImageResource(resId);

		// A fresh listener per bind captures this position, so recycled views tap the right emoji.
		imageView.setOnClickListener(new EmojiClickListener(this, position));


		return convertView;

	}

	/**
	 * Marker type; EmojiClickListener casts it to ChatActivityRef to reach the activity.
	 */
	public interface EmojiHost {

	}


}
