/*
 * Presents a theme's sounds with a checked flag for each, kept in an array parallel to the sound
 * list and filled from the given selection. A row tap, select all or none, or a random pick
 * changes the flags, rebinds every row and tells the selection listener whether all are now
 * checked. The play button moves a single playing index and tells the play listener which sound to
 * start or stop.
 */
package com.rendaro.alert.ui.adapters.recycler;

import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.rendaro.alert.R;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.model.ThemeSound;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * A theme's sounds, each with a check and a play button, for the sound chooser. It works on its
 * own copy of the selection, so the caller's list changes only when it takes
 * {@link #getSelectedUrls()}.
 */
public class ThemeSoundsAdapter extends RecyclerView.Adapter<ThemeSoundsAdapter.ViewHolder> {

    public interface OnSelectionChangedListener {
        void onSelectionChanged(boolean isAllSelected);
    }

    public interface OnItemPlayClickedListener {
        void onItemPlayClicked(int songIndex, boolean isPlaying);
    }

    /**
     * mChecked has one flag per sound, at the same index, and its length is fixed at construction.
     */
    private final List<ThemeSound> mSounds;
    private final boolean[] mChecked;
    /**
     * Index of the sound whose row shows a stop icon, -1 for none.
     */
    private int mPlayingIndex = -1;
    private OnSelectionChangedListener mSelectionChangedListener;
    private OnItemPlayClickedListener mItemPlayClickedListener;

    public ThemeSoundsAdapter(Theme theme, List<ThemeSound> selected) {
        mSounds = theme.getAudioUrlsWithName();
        mChecked = new boolean[mSounds.size()];
        for (int i = 0; i < mChecked.length; i++) {
            // A null selection checks nothing; sounds are matched with contains, which uses
            // ThemeSound's equals.
            mChecked[i] = selected != null && selected.contains(mSounds.get(i));
        }
    }

    public void setSelectionChangedListener(OnSelectionChangedListener listener) {
        mSelectionChangedListener = listener;
    }

    public void setOnItemPlayClickedListener(OnItemPlayClickedListener listener) {
        mItemPlayClickedListener = listener;
    }

    /**
     * The checked sounds in the theme's order.
     */
    public List<ThemeSound> getSelectedUrls() {
        List<ThemeSound> selected = new ArrayList<>();
        for (int i = 0; i < mChecked.length; i++) {
            if (mChecked[i]) {
                selected.add(mSounds.get(i));
            }
        }
        return selected;
    }

    /**
     * Unchecks every sound when all are checked, otherwise checks them all.
     */
    public void selectAllNone() {
        // With no sounds, isAllSelected is true, so nothing changes and the listener is still told
        // that all are selected.
        boolean check = !isAllSelected();
        for (int i = 0; i < mChecked.length; i++) {
            mChecked[i] = check;
        }
        onSelectionChanged();
    }

    /**
     * Checks a random choice of at least one sound.
     */
    public void selectRandomly() {
        Random random = new Random();
        boolean any = false;
        for (int i = 0; i < mChecked.length; i++) {
            // Each sound is checked with even chance; if all three of three come out false, one
            // random index is checked.
            mChecked[i] = random.nextBoolean();
            any |= mChecked[i];
        }
        // The length check matters because nextInt(0) throws IllegalArgumentException.
        if (!any && mChecked.length > 0) {
            mChecked[random.nextInt(mChecked.length)] = true;
        }
        onSelectionChanged();
    }

    @Override
    public int getItemCount() {
        return mSounds.size();
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        final ViewHolder holder = new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.item_theme_sound, parent, false));
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap anywhere on the row toggles its check.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    mChecked[position] = !mChecked[position];
                    onSelectionChanged();
                }
            }
        });
        holder.play.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int position = holder.getAdapterPosition();
                if (position == RecyclerView.NO_POSITION) {
                    return;
                }
                int previous = mPlayingIndex;
                // Sound 1 playing and play tapped on sound 3: row 1 goes back to the play icon,
                // row 3 shows stop, and the listener gets (3, true); tapping 3 again gives -1 and
                // (3, false).
                mPlayingIndex = previous == position ? -1 : position;
                if (previous != -1) {
                    notifyItemChanged(previous);
                }
                notifyItemChanged(position);
                if (mItemPlayClickedListener != null) {
                    mItemPlayClickedListener.onItemPlayClicked(position, mPlayingIndex == position);
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ThemeSound sound = mSounds.get(position);
        // A sound without a name shows its file name.
        holder.name.setText(TextUtils.isEmpty(sound.getName()) ? Uri.parse(sound.getUrl()).getLastPathSegment() : sound.getName());
        holder.check.setChecked(mChecked[position]);
        holder.play.setImageResource(position == mPlayingIndex ? R.drawable.ic_stop : R.drawable.ic_play);
    }

    /**
     * True for an empty list.
     */
    private boolean isAllSelected() {
        for (boolean checked : mChecked) {
            if (!checked) {
                return false;
            }
        }
        return true;
    }

    private void onSelectionChanged() {
        // The whole list is rebound because select all and random pick can change every row.
        notifyDataSetChanged();
        if (mSelectionChangedListener != null) {
            mSelectionChangedListener.onSelectionChanged(isAllSelected());
        }
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        /**
         * Views of item_theme_sound, looked up once per holder.
         */
        final CheckBox check;
        final TextView name;
        final ImageView play;

        ViewHolder(View itemView) {
            super(itemView);
            check = (CheckBox) itemView.findViewById(R.id.theme_sound_check);
            name = (TextView) itemView.findViewById(R.id.theme_sound_name);
            play = (ImageView) itemView.findViewById(R.id.theme_sound_play);
        }
    }
}
