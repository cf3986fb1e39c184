/*
 * Tracks which tab icon is highlighted as the emoji pager changes page. Every indicator is dimmed
 * to 0.3 alpha, then the one for the selected position is set to 1. Positions 0 to 6 map to recent
 * and the six emoticon types, matching EmojiPagerAdapter's seven pages.
 */
package app.chat.emoji;

import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.BrivaNor.chat.EmoticonsKeyboard.EmoticonsKeyboard;
import com.BrivaNor.chat.R;

public class EmojiPageChangeListener implements ViewPager.OnPageChangeListener {

	public final EmoticonsKeyboard keyboard;

	public EmojiPageChangeListener(EmoticonsKeyboard keyboard) {
		this.keyboard = keyboard;
	}

	@Override
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

	}

	@Override
	public void onPageSelected(int position) {

		// All seven indicators are dimmed first, so the previously highlighted one loses its
		// highlight.
		keyboard.rootView.findViewById(R.id.recent).setAlpha(0.3f);
		keyboard.rootView.findViewById(R.id.emoticons_type1).setAlpha(0.3f);
		keyboard.rootView.findViewById(R.id.emoticons_type2).setAlpha(0.3f);
		keyboard.rootView.findViewById(R.id.emoticons_type3).setAlpha(0.3f);
		keyboard.rootView.findViewById(R.id.emoticons_type4).setAlpha(0.3f);
		keyboard.rootView.findViewById(R.id.emoticons_type5).setAlpha(0.3f);
		keyboard.rootView.findViewById(R.id.emoticons_type6).setAlpha(0.3f);

		// Position 0 is the recent tab, and 1 to 6 map in order to emoticons_type1 to
		// emoticons_type6.
		View view = position == 0 ?

					keyboard.rootView.findViewById(R.id.recent) :

			position == 1 ?

					keyboard.rootView.findViewById(R.id.emoticons_type1) :

			position == 2 ?

					keyboard.rootView.findViewById(R.id.emoticons_type2) :

			position == 3 ?

					keyboard.rootView.findViewById(R.id.emoticons_type3) :

			position == 4 ?

					keyboard.rootView.findViewById(R.id.emoticons_type4) :

			position == 5 ?

					keyboard.rootView.findViewById(R.id.emoticons_type5) :
			position == 6 ?

					keyboard.rootView.findViewById(R.id.emoticons_type6) :
					null;

		// Any other position leaves every indicator dimmed.
		if (view == null) return;

		view.setAlpha(1.0f);

	}


	@Override
	public void onPageScrollStateChanged(int state) {

	}
}
