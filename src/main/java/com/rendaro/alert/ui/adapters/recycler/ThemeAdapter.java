/*
 * Keeps the theme list, the selected theme's id and the state of the one card being previewed: its
 * position, progress and maximum. Each card reports clicks and media actions back here; the
 * adapter updates that state, redraws the cards involved through notifyItemChanged and passes the
 * event on to the listener. The player's progress is written straight to the previewed card while
 * it is on screen and the list is attached. It is also stored, so onBindViewHolder can restore it
 * when the card is bound again.
 */
package com.rendaro.alert.ui.adapters.recycler;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.rendaro.alert.model.Theme;
import com.rendaro.alert.ui.activities.ThemesActivity;
import com.rendaro.alert.ui.views.ThemeView;

import java.util.List;

/**
 * The themes as {@link ThemeView} cards, the selected one marked. A card's play, stop, "select
 * sounds" and click go to the {@link ThemesActivity.OnMediaPreviewTriggeredListener}; the player's
 * progress comes back through the preview setters to the card being previewed.
 */
public class ThemeAdapter extends RecyclerView.Adapter<ThemeAdapter.ViewHolder> {

    // Index codes of OnMediaPreviewTriggeredListener.onStartMedia
    private static final int PLAY_RANDOM = -2;
    private static final int PLAY_SELECTION = -1;
    private static final int NO_PREVIEW = -1;

    private final List<Theme> mThemes;
    private int mSelectedThemeId;
    /**
     * Adapter position of the card being previewed, or NO_PREVIEW; at most one card shows as
     * playing.
     */
    private int mPreviewPosition = NO_PREVIEW;
    /**
     * Progress and maximum are kept so a card that scrolls off and is rebound shows the same
     * point; the maximum stays 100 until the player reports its own.
     */
    private int mPreviewProgress;
    private int mPreviewMaxProgress = 100;
    private ThemesActivity.OnMediaPreviewTriggeredListener mListener;
    /**
     * Set only while attached; getPreviewedView needs it to reach the previewed card.
     */
    private RecyclerView mRecyclerView;

    public ThemeAdapter(List<Theme> themes, int selectedThemeId) {
        mThemes = themes;
        mSelectedThemeId = selectedThemeId;
    }

    public void setOnMediaPreviewTriggeredListener(ThemesActivity.OnMediaPreviewTriggeredListener listener) {
        mListener = listener;
    }

    /**
     * The theme with the given id, or null if the list has none.
     */
    public Theme getPreviewedTheme(int themeId) {
        for (Theme theme : mThemes) {
            if (theme.getId() == themeId) {
                return theme;
            }
        }
        return null;
    }

    /**
     * The selected theme; the first one if the selected id is not in the list.
     */
    public Theme getSelectedTheme() {
        Theme theme = getPreviewedTheme(mSelectedThemeId);
        // Needs a non-empty list, or get(0) throws IndexOutOfBoundsException; with ids 3, 5 and 9
        // and a selected id of 7, theme 3 is returned.
        return theme != null ? theme : mThemes.get(0);
    }

    /**
     * Shows every card as not playing.
     */
    public void resetMediaPreviewState() {
        // The position is read before it is cleared, so the rebound card already sees NO_PREVIEW
        // and draws as stopped.
        int position = mPreviewPosition;
        mPreviewPosition = NO_PREVIEW;
        if (position != NO_PREVIEW) {
            notifyItemChanged(position);
        }
    }

    public void setMediaPreviewProgress(int progress) {
        mPreviewProgress = progress;
        // Null when the card is off screen; the stored value is applied when it is next bound.
        ThemeView view = getPreviewedView();
        if (view != null) {
            view.setMediaPreviewProgress(progress);
        }
    }

    public void setMediaPreviewMaxProgress(int maxProgress) {
        mPreviewMaxProgress = maxProgress;
        ThemeView view = getPreviewedView();
        if (view != null) {
            view.setMediaPreviewMaxProgress(maxProgress);
        }
    }

    @Override
    public void onAttachedToRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = recyclerView;
    }

    @Override
    public void onDetachedFromRecyclerView(RecyclerView recyclerView) {
        mRecyclerView = null;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        ThemeView view = new ThemeView(parent.getContext());
        view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        final ViewHolder holder = new ViewHolder(view);
        view.setThemeItemClickListener(new ThemeView.OnThemeItemClickListener() {
            @Override
            public void onThemeItemClicked(View v) {
                // The current adapter position, since items may have moved since the bind;
                // NO_POSITION while the item is being removed or not yet laid out.
                int position = holder.getAdapterPosition();
                if (position != RecyclerView.NO_POSITION) {
                    selectTheme(position);
                }
            }
        });
        view.setThemeItemMediaActionListener(new ThemeView.OnThemeItemMediaActionListener() {
            @Override
            public void onMediaAction(boolean isPlaying, int themePosition) {
                if (isPlaying) {
                    startPreview(themePosition);
                } else {
                    resetMediaPreviewState();
                    if (mListener != null) {
                        mListener.onStopMedia();
                    }
                }
            }

            @Override
            public void onStartMultipleSoundSelection(int themePosition) {
                if (mListener != null) {
                    // themePosition is the position the card received in setupViews when it was
                    // bound.
                    mListener.onStartMultipleSoundSelection(mThemes.get(themePosition));
                }
            }
        });
        return holder;
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        ThemeView view = (ThemeView) holder.itemView;
        view.setupViews(mThemes.get(position), position);
        // Selection is matched by id, not by position.
        view.setThemeSelected(mThemes.get(position).getId() == mSelectedThemeId);
        // Set on every bind because a recycled card may still show another theme's playing state.
        view.setMediaPlaying(position == mPreviewPosition);
        if (position == mPreviewPosition) {
            view.setMediaPreviewMaxProgress(mPreviewMaxProgress);
            view.setMediaPreviewProgress(mPreviewProgress);
        }
    }

    @Override
    public int getItemCount() {
        return mThemes.size();
    }

    private void selectTheme(int position) {
        Theme theme = mThemes.get(position);
        // Choosing the theme already selected redraws nothing and does not call the listener.
        if (theme.getId() == mSelectedThemeId) {
            return;
        }
        // The previous theme is looked up before the id changes, so its card can be redrawn
        // unselected.
        Theme previous = getPreviewedTheme(mSelectedThemeId);
        mSelectedThemeId = theme.getId();
        if (previous != null) {
            notifyItemChanged(mThemes.indexOf(previous));
        }
        notifyItemChanged(position);
        if (mListener != null) {
            mListener.onThemeSelected(theme);
        }
    }

    /**
     * The selected theme plays the chosen sounds, any other one a random sound of its own. The
     * surprise theme plays the bundled theme it stands for.
     */
    private void startPreview(int position) {
        // Preview on card 2 and play tapped on card 5: card 2 is redrawn stopped, card 5 playing
        // from progress 0; tapping play on 5 again redraws only 5.
        int previous = mPreviewPosition;
        mPreviewPosition = position;
        mPreviewProgress = 0;
        if (previous != NO_PREVIEW && previous != position) {
            notifyItemChanged(previous);
        }
        notifyItemChanged(position);
        Theme theme = mThemes.get(position);
        if (mListener != null) {
            // The surprise card sends the id from getRandThemeId, but the choice between selection
            // and random sound still compares the card's own id.
            int themeId = theme.getId() == Theme.RANDOM_THEME_ID ? theme.getRandThemeId() : theme.getId();
            mListener.onStartMedia(themeId, theme.getId() == mSelectedThemeId ? PLAY_SELECTION : PLAY_RANDOM);
        }
    }

    private ThemeView getPreviewedView() {
        if (mRecyclerView == null || mPreviewPosition == NO_PREVIEW) {
            return null;
        }
        // The holder is null when the card is not laid out on screen.
        RecyclerView.ViewHolder holder = mRecyclerView.findViewHolderForAdapterPosition(mPreviewPosition);
        return holder != null ? (ThemeView) holder.itemView : null;
    }

    static class ViewHolder extends RecyclerView.ViewHolder {
        ViewHolder(ThemeView itemView) {
            super(itemView);
        }
    }
}
