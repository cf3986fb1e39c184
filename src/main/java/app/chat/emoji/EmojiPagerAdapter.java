/*
 * Feeds seven pages to a ViewPager. Each page is an inflated grid whose EmojiGridAdapter is built
 * for that page index and shares one host. The page view itself serves as the page key.
 */
package app.chat.emoji;

import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;

import com.BrivaNor.chat.R;


public class EmojiPagerAdapter extends PagerAdapter {

	public FragmentActivity activity;

	public EmojiGridAdapter.EmojiHost host;



	public EmojiPagerAdapter(FragmentActivity context, EmojiGridAdapter.EmojiHost host) {
		this.activity = context;
		this.host = host;
	}



	@Override
	public int getCount() {
		return 7;
	}



	@Override
	public Object instantiateItem(ViewGroup container, int pos) {

		View view = activity.getLayoutInflater().inflate(R.layout.grid_view, null);

		GridView stickerView = view.findViewById(R.id.grid_view);

		// A new adapter is made per instantiation, so page 0 re-queries the database every time it
		// is recreated.
		EmojiGridAdapter adapter = new EmojiGridAdapter(activity.getApplicationContext(), pos, host);

		stickerView.setAdapter(adapter);

		container.addView(view);

		return view;

	}



	@Override
	public boolean isViewFromObject(View v, Object obj) {
		// Works because instantiateItem returns the view it added.
		return v == obj;
	}



	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		// Removes the same view added in instantiateItem.
		container.removeView((View) object);

	}
}
