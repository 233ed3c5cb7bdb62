/*
 * A theme picker item that shows a label, a slide show of thumbnails and a control for previewing
 * the theme's sound, with its play state and progress. setupViews fills the item for one theme and
 * list position, and shows a first image: a bundled drawable named after the theme id, or
 * otherwise the first thumbnail URL. setMediaPlaying(true) starts a Handler runnable that, every
 * 5000 ms, advances the slide index and has Picasso load that URL into imageTarget. imageTarget
 * then flips the ImageSwitcher and prefetches the image after it; stopPlaying or
 * setMediaPlaying(false) removes the runnable. The media controller view carries the playing flag
 * as its plain tag and the list position under a keyed tag, and both listeners receive that
 * position.
 */
package com.rendaro.alert.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageSwitcher;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.rendaro.alert.R;
import com.rendaro.alert.model.Theme;
import com.rendaro.alert.ui.views.typeface.TypefaceTextView;
import com.rendaro.alert.utils.CollectionUtils;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.Target;

import java.util.ArrayList;
import java.util.List;

/**
 * Custom compound View that represents a theme item, including its preview labels and functionality.
 */
public class ThemeView extends RelativeLayout {

    private ImageSwitcher mImageSwitcher;

    private ProgressBar mProgressBarForeground;

    private TypefaceTextView mLabel;
    private ImageView mControlIcon;
    private View mMediaControlContainer;
    private OnThemeItemMediaActionListener mThemeItemMediaActionListener;
    private OnThemeItemClickListener mThemeItemClickListener;
    private View mMediaController;
    private View mSelectTrackLabel;
    /**
     * Selection state; setMediaPlaying reads it to choose the progress drawable.
     */
    private boolean mIsSelected;
    /**
     * True when the current theme has no sounds, so that selecting the item keeps the track label
     * hidden.
     */
    private boolean mHideAudioSelection;
    private List<String> mThemeImageCollection;
    /**
     * Index in mThemeImageCollection of the image last requested for the slide show.
     */
    private int mCurrentImageIndex;
    /**
     * Which ImageSwitcher child, 0 or 1, holds the current image; it flips on every loaded slide.
     */
    private int mActualImageSwitcherChildIndex;
    private View mSelectionOverlay;
    private TextView mControlIconLabel;
    private final Handler mImageSwitcherHandler;
    /**
     * Posts itself again after 5000 ms, so the slide show keeps running until removeCallbacks is
     * called with this runnable.
     */
    private final Runnable mImageSwitcherRunnable = new Runnable() {
        @Override
        public void run() {
            switchImages();
            mImageSwitcherHandler.postDelayed(this, 5000);
        }
    };

    // Picasso needs a hard reference to the target
    private final Target imageTarget = new Target() {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {

            // The bitmap goes into the child that is about to show. From child 0 the switcher
            // moves to child 1 with showNext, and from child 1 it moves back to child 0 with
            // showPrevious, so the two children take turns.
            if (mActualImageSwitcherChildIndex == 0) {
                mActualImageSwitcherChildIndex++;
                mImageSwitcher.showNext();
            } else {
                mActualImageSwitcherChildIndex = 0;
                mImageSwitcher.showPrevious();
            }
            ((ImageView) mImageSwitcher.getChildAt(mActualImageSwitcherChildIndex)).setImageBitmap(bitmap);
            // Once the new slide is showing, the image after it is requested before its turn
            // comes.
            loadUpcomingImage();
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }
    };

    // Picasso needs a hard reference to the target
    private final Target nextImageTarget = new Target() {

        @Override
        public void onBitmapLoaded(Bitmap bitmap, Picasso.LoadedFrom loadedFrom) {
        }

        @Override
        public void onPrepareLoad(Drawable placeHolderDrawable) {
        }

        @Override
        public void onBitmapFailed(Drawable errorDrawable) {
        }
    };

    public ThemeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mHideAudioSelection = false;
        mThemeImageCollection = new ArrayList<>();
        mImageSwitcherHandler = new Handler();
        initializeViews(context);
    }

    /**
     * Chains through the three-argument constructor, so every path creates the list and the
     * Handler before the views are wired.
     */
    public ThemeView(Context context) {
        this(context, null);
    }

    public ThemeView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    private void initializeViews(Context context) {
        inflate(context, R.layout.item_theme_view, this);
        mImageSwitcher = (ImageSwitcher) findViewById(R.id.theme_view_image_switcher);
        mMediaControlContainer = findViewById(R.id.theme_media_control_container);
        mControlIcon = (ImageView) findViewById(R.id.theme_media_control_icon);
        mSelectionOverlay = findViewById(R.id.theme_view_selection_indicator);
        mLabel = (TypefaceTextView) findViewById(R.id.theme_label);
        mMediaController = findViewById(R.id.theme_media_control);
        // The plain tag holds the playing flag and starts as false, so the first click can cast it
        // to a boolean.
        mMediaController.setTag(false);
        mMediaController.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mThemeItemMediaActionListener != null) {
                    // Toggles the flag first, then reports the new state and the position that
                    // setupViews stored under the keyed tag; without a media listener the click
                    // changes nothing.
                    mMediaController.setTag(!((boolean) mMediaController.getTag()));
                    mThemeItemMediaActionListener.onMediaAction(((boolean) mMediaController.getTag()), ((int) v.getTag(R.integer.theme_control_icon_tag)));
                }
            }
        });
        mSelectTrackLabel = findViewById(R.id.theme_view_select_sounds_label);
        mProgressBarForeground = (ProgressBar) findViewById(R.id.theme_media_progress_bar_foreground);
        mControlIconLabel = (TextView) findViewById(R.id.theme_view_control_icon_label);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
            mProgressBarForeground.setHasTransientState(true);
            mControlIconLabel.setHasTransientState(true);
            mMediaController.setHasTransientState(true);
        }
        // Every click on the item goes to the item listener, so setThemeItemClickListener must be
        // called before the item can be clicked.
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                mThemeItemClickListener.onThemeItemClicked(v);
            }
        });
    }

    /**
     * Receives all the information to populate the view
     * @param theme actual theme data
     * @param position the theme position in the theme list
     */
    public void setupViews(@NonNull Theme theme, int position) {
        // Restarts the slide show from the first thumbnail each time a theme is bound.
        mCurrentImageIndex = 0;
        if (!CollectionUtils.isEmpty(theme.getAudioUrlsWithName())) {
            // Reset for a recycled view that showed a theme without sounds.
            mHideAudioSelection = false;
            mSelectTrackLabel.setVisibility(VISIBLE);
            mSelectTrackLabel.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mThemeItemMediaActionListener != null) {
                        // The position is read from the media controller's keyed tag, which
                        // setupViews sets below before any click can happen.
                        mThemeItemMediaActionListener.onStartMultipleSoundSelection(((int) mMediaController.getTag(R.integer.theme_control_icon_tag)));
                    }
                }
            });
        } else {
            mHideAudioSelection = true;
            mSelectTrackLabel.setVisibility(GONE);
        }
        mLabel.setText(theme.getLabel());
        mMediaController.setTag(R.integer.theme_control_icon_tag, position);
        if (theme.getThumbUrls() != null && !theme.getThumbUrls().isEmpty()) {
            // The child index is synced with the switcher so the next swap alternates correctly.
            mThemeImageCollection = theme.getThumbUrls();
            // For example, if the switcher is showing child 1, the next loaded slide goes into
            // child 0.
            mActualImageSwitcherChildIndex = mImageSwitcher.getDisplayedChild();
        } else {
            // A theme without thumbnails has no slide show, also in a recycled view; a slide still
            // loading for the former theme is dropped.
            mThemeImageCollection = new ArrayList<>();
            Picasso.with(getContext()).cancelRequest(imageTarget);
        }

        // Bundled drawables are named by theme id; for the random theme the id of the theme it
        // stands for is used instead.
        String resIdentifier = "img_thumb_precompiled_" + (theme.getId() == Theme.RANDOM_THEME_ID ? theme.getRandThemeId() : theme.getId());
        // getIdentifier returns 0 when no drawable has that name, and the code falls back to the
        // first thumbnail URL; with neither, the child keeps whatever image it had.
        int resId = getResources().getIdentifier(resIdentifier, "drawable", getContext().getPackageName());
        if (resId != 0) {
            Picasso.with(getContext())
                    .load(resId)
                    .into(((ImageView) mImageSwitcher.getChildAt(mImageSwitcher.getDisplayedChild())));
        } else if (theme.getThumbUrls() != null && theme.getThumbUrls().size() > 0 && !TextUtils.isEmpty(theme.getThumbUrls().get(0))) {
            Picasso.with(getContext())
                    .load(theme.getThumbUrls().get(0))
                    .into(((ImageView) mImageSwitcher.getChildAt(mImageSwitcher.getDisplayedChild())));
        }


    }

    public void setThemeItemMediaActionListener(OnThemeItemMediaActionListener listener) {
        mThemeItemMediaActionListener = listener;
    }

    public void setThemeItemClickListener(OnThemeItemClickListener themeItemClickListener) {
        mThemeItemClickListener = themeItemClickListener;
    }

    /**
     * Sets the preview playing/stop state in the view
     * @param isPlaying the playing state
     */
    public void setMediaPlaying(boolean isPlaying) {
        // The progress drawable follows mIsSelected, so the selection set last by setThemeSelected
        // decides which drawable is used.
        mProgressBarForeground.setProgressDrawable(
                mIsSelected ? ContextCompat.getDrawable(getContext(), R.drawable.circle_progress_foreground_selected) : ContextCompat.getDrawable(getContext(), R.drawable.circle_progress_foreground)
        );
        mControlIcon.setImageResource(isPlaying ? R.drawable.ic_stop : R.drawable.ic_play);
        mControlIconLabel.setText(isPlaying ? getResources().getString(R.string.theme_item_preview_state_playing) : getResources().getString(R.string.theme_item_preview_state_normal));
        mProgressBarForeground.setProgress(0);
        // The tag's playing flag is kept in step with the shown state, so the next controller
        // click toggles from it.
        mMediaController.setTag(isPlaying);
        if (isPlaying) {
            // Removing the runnable first keeps a single chain running; posting it with no delay
            // shows the next slide at once.
            mImageSwitcherHandler.removeCallbacks(mImageSwitcherRunnable);
            mImageSwitcherHandler.post(mImageSwitcherRunnable);
        } else {
            mImageSwitcherHandler.removeCallbacks(mImageSwitcherRunnable);
        }
    }

    /**
     * Does the same reset as setMediaPlaying(false), but leaves the progress drawable unchanged.
     */
    public void stopPlaying() {
        mMediaController.setTag(false);
        mControlIcon.setImageResource(R.drawable.ic_play);
        mControlIconLabel.setText(getResources().getString(R.string.theme_item_preview_state_normal));
        mProgressBarForeground.setProgress(0);
        mImageSwitcherHandler.removeCallbacks(mImageSwitcherRunnable);
    }

    public void setThemeSelected(boolean isSelected) {
        mIsSelected = isSelected;
        // The track label shows only for a selected theme that has sounds.
        mSelectTrackLabel.setVisibility(isSelected && !mHideAudioSelection ? VISIBLE : GONE);
        mMediaControlContainer.setBackgroundColor(
                ContextCompat.getColor(getContext(), isSelected ? R.color.accent : R.color.theme_item_footer_background)
        );
        // The overlay covers items that are not selected and is hidden on the selected one.
        mSelectionOverlay.setVisibility(isSelected ? GONE : VISIBLE);
    }

    public void setMediaPreviewProgress(int progress) {
        mProgressBarForeground.setProgress(progress);
    }

    public void setMediaPreviewMaxProgress(int maxProgressSteps) {
        mProgressBarForeground.setMax(maxProgressSteps);
    }

    public void setLabel(String label) {
        mLabel.setText(label);
    }

    /**
     * Switches between the theme preview images to create a "slide show" effect in the theme picker.
     */
    private void switchImages() {
        // Wraps the index around the list: with 3 URLs, index 2 advances to 3 and is reset to 0.
        // With a single URL the index stays at 0 and nothing is loaded, so that one image stays on
        // screen.
        if (mThemeImageCollection != null && mThemeImageCollection.size() > 0) {
            mCurrentImageIndex++;
            if (mCurrentImageIndex == mThemeImageCollection.size()) {
                mCurrentImageIndex = 0;
            }
            if (mThemeImageCollection.size() > 1) {
                Picasso.with(getContext())
                        .load(mThemeImageCollection.get(mCurrentImageIndex))
                        .into(imageTarget);
            }
        }
    }

    /**
     * Load the next image that will be show in the slide show
     */
    private void loadUpcomingImage() {
        // Prefetches the image after mCurrentImageIndex, wrapping from the last one back to 0. It
        // runs only from imageTarget after a load, and a load happens only when the list has more
        // than one URL.
        int nextImageIndex = (mCurrentImageIndex + 1);
        if (nextImageIndex == mThemeImageCollection.size()) {
            nextImageIndex = 0;
        }
        Picasso.with(getContext())
                .load(mThemeImageCollection.get(nextImageIndex))
                .into(nextImageTarget);
    }

    /**
     * themePosition is the list position given to setupViews.
     */
    public interface OnThemeItemMediaActionListener {
        void onMediaAction(boolean isPlaying, int themePosition);

        void onStartMultipleSoundSelection(int themePosition);
    }

    public interface OnThemeItemClickListener {
        void onThemeItemClicked(View v);
    }
}
