/*
 * Hands the bitmap currently shown in a profile picture row, together with its Tag, to the
 * adapter's OnPictureClickListener.
 */
package app.chat.adapter;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;

import app.chat.model.Tag;

public class ProfilePictureClickListener implements View.OnClickListener {
	public final ProfilePictureAdapter adapter;
	public final ProfilePictureAdapter.ProfilePictureViewHolder holder;
	public final Tag item;

	public ProfilePictureClickListener(ProfilePictureAdapter adapter, ProfilePictureAdapter.ProfilePictureViewHolder holder, Tag item) {
		this.adapter = adapter;
		this.holder = holder;
		this.item = item;
	}

	@Override
	public void onClick(View view) {
		// The listener is read at click time, so one set after binding still receives taps. With
		// none set, the tap does nothing.
		if (adapter.listener != null) {
			Bitmap bitmap = ((BitmapDrawable) holder.profilePicture.getDrawable()).getBitmap();
			adapter.listener.onPictureClick(bitmap, item);
		}
	}
}
