/*
 * A FrameLayout that inflates an emoji keyboard made of a ViewPager of emoji pages, seven tab
 * views and a delete button. Tapping a tab dims all seven tabs to 0.3 alpha, moves the pager to
 * that tab's page (recent is 0, and type1 to type6 are 1 to 6), then restores the tapped tab to
 * full alpha. The pager's EmojiPagerAdapter is built only in setOnEmoticonClickListener, from a
 * host and the FragmentActivity context. Page changes and delete taps go to
 * EmojiPageChangeListener and BackspaceClickListener, each given this view.
 */
package com.BrivaNor.chat.EmoticonsKeyboard;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.ViewPager;

import app.chat.HexUtils;
import app.chat.emoji.BackspaceClickListener;
import app.chat.emoji.EmojiGridAdapter;
import app.chat.emoji.EmojiPageChangeListener;
import app.chat.emoji.EmojiPagerAdapter;

import com.BrivaNor.chat.R;

public class EmoticonsKeyboard extends FrameLayout implements View.OnClickListener {
    /**
     * inflate with this as its root returns this view, so rootView is the keyboard itself and
     * findViewById searches the same tree either way.
     */
    public View rootView;
    public RelativeLayout contentLayout;
    public ViewPager viewPager;
    /**
     * Stays null until setOnEmoticonClickListener builds it, so the constructor's setAdapter
     * passes null.
     */
    public EmojiPagerAdapter emoticonAdapter;
    public ImageView deleteButton;
    public OnDeleteListener deleteListener;
    public View bottomBorder;
    /**
     * Kept for the FragmentActivity cast in setOnEmoticonClickListener.
     */
    public Context context;

    public EmoticonsKeyboard(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        rootView = inflate(context, R.layout.keyboard_view, this);
        // Color.parseColor throws IllegalArgumentException if the decrypted string is not a color
        // it accepts.
        setBackgroundColor(Color.parseColor(app.strings.StringDecryptor.decrypt(-2438471328815888907L)));
        viewPager = (ViewPager) rootView.findViewById(R.id.emoticons_view_pager);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.lin);
        bottomBorder = rootView.findViewById(R.id.bottom_border);
        deleteButton = (ImageView) rootView.findViewById(R.id.delete);
        rootView.findViewById(R.id.recent).setOnClickListener(this);
        rootView.findViewById(R.id.emoticons_type1).setOnClickListener(this);
        rootView.findViewById(R.id.emoticons_type2).setOnClickListener(this);
        rootView.findViewById(R.id.emoticons_type3).setOnClickListener(this);
        rootView.findViewById(R.id.emoticons_type4).setOnClickListener(this);
        rootView.findViewById(R.id.emoticons_type5).setOnClickListener(this);
        rootView.findViewById(R.id.emoticons_type6).setOnClickListener(this);
        viewPager.setAdapter(emoticonAdapter);
        viewPager.setCurrentItem(0);
        rootView.findViewById(R.id.recent).setAlpha(1);
        // performClick runs onClick, which dims the other tabs and selects page 0, so the keyboard
        // starts on the recent tab.
        rootView.findViewById(R.id.recent).performClick();
        // The delete icon is a bitmap that HexUtils.decodeAssetBitmap loads from an asset named by
        // a decrypted string.
        deleteButton.setImageBitmap(HexUtils.decodeAssetBitmap(context, app.strings.StringDecryptor.decrypt(-2438471363175627275L)));
        viewPager.addOnPageChangeListener(new EmojiPageChangeListener(this));
        deleteButton.setOnClickListener(new BackspaceClickListener(this));
    }

    @Override
    public void onClick(View view) {
        // Every tab is dimmed first, so only the tapped one ends at full alpha.
        rootView.findViewById(R.id.recent).setAlpha(0.3f);
        rootView.findViewById(R.id.emoticons_type1).setAlpha(0.3f);
        rootView.findViewById(R.id.emoticons_type2).setAlpha(0.3f);
        rootView.findViewById(R.id.emoticons_type3).setAlpha(0.3f);
        rootView.findViewById(R.id.emoticons_type4).setAlpha(0.3f);
        rootView.findViewById(R.id.emoticons_type5).setAlpha(0.3f);
        rootView.findViewById(R.id.emoticons_type6).setAlpha(0.3f);
        // For example, tapping emoticons_type3 selects page 3.
        if (view == findViewById(R.id.recent)) {
            viewPager.setCurrentItem(0);
        } else if (view == rootView.findViewById(R.id.emoticons_type1)) {
            viewPager.setCurrentItem(1);
        } else if (view == rootView.findViewById(R.id.emoticons_type2)) {
            viewPager.setCurrentItem(2);
        } else if (view == rootView.findViewById(R.id.emoticons_type3)) {
            viewPager.setCurrentItem(3);
        } else if (view == rootView.findViewById(R.id.emoticons_type4)) {
            viewPager.setCurrentItem(4);
        } else if (view == rootView.findViewById(R.id.emoticons_type5)) {
            viewPager.setCurrentItem(5);
        } else if (view == rootView.findViewById(R.id.emoticons_type6)) {
            viewPager.setCurrentItem(6);
        }
        view.setAlpha(1f);
    }

    public void setOnDeleteListener(OnDeleteListener onDeleteListener){
        this.deleteListener = onDeleteListener;
    }

    /**
     * Each call replaces the adapter and returns the pager to page 0.
     */
    public void setOnEmoticonClickListener(EmojiGridAdapter.EmojiHost host){
        // The view's context must be a FragmentActivity, or this cast throws ClassCastException.
        emoticonAdapter = new EmojiPagerAdapter((FragmentActivity) context, host);
        viewPager.setAdapter(emoticonAdapter);
        viewPager.setCurrentItem(0);
    }

    public interface OnDeleteListener{};

}
