/*
 * Builds one viewer page from its argument bundle. The photo comes from the shared ImageCache on a
 * hit; on a miss an ImageLoadTask fills the view later, but only while the view's tag still holds
 * the path. Caption visibility lives in a field that starts from the arguments, is replaced by
 * saved state after recreation and is written back on save, so a user's toggle survives rotation.
 * setCaptionVisible changes the field even before a view exists, and onCreateView applies the
 * field when it builds the view.
 */
package com.mivorio.dev719572.app844220;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * One page of the viewer: the photo, its title and its caption. A long press on the photo opens
 * the screen's context menu.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    private ImageCache imageCache;
    private boolean captionVisible;
    private TextView captionView;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionVisible, ImageCache imageCache) {
        PhotoViewerFragment fragment = new PhotoViewerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // The cache is set on the instance and not stored in the bundle, so a fragment the system
        // recreates arrives without it and onCreate has to fetch the shared one.
        fragment.imageCache = imageCache;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A page restored by the pager has no cache handed to it.
        if (imageCache == null) {
            imageCache = ImageCache.getInstance(getActivity());
        }
        // Saved state wins over the arguments, so a caption hidden by the user before a rotation
        // stays hidden and does not go back to its initial setting.
        captionVisible = savedInstanceState != null
                ? savedInstanceState.getBoolean(ARG_CAPTION_VISIBLE)
                : getArguments().getBoolean(ARG_CAPTION_VISIBLE);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.photo_viewer_page, container, false);
        Bundle args = getArguments();
        String path = args.getString(ARG_PATH);

        ImageView photo = view.findViewById(R.id.photo);
        // The tag tells the load task that the view still waits for this path.
        photo.setTag(path);
        // On a hit the drawable comes back at once and the task never runs; on a miss this returns
        // null and the task has already started.
        BitmapDrawable image = imageCache.loadBitmap(path, new ImageLoadTask(photo, path));
        if (image != null) {
            photo.setImageDrawable(image);
            // Clearing the tag leaves the view waiting on no path, so a load task that finishes
            // later will not replace this drawable.
            photo.setTag(null);
        }
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        captionView = view.findViewById(R.id.caption);
        captionView.setText(args.getString(ARG_CAPTION));
        captionView.setVisibility(captionVisible ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
    }

    /**
     * Shows or hides the caption; with animate it fades in or out over a short time.
     */
    public void setCaptionVisible(boolean visible, boolean animate) {
        captionVisible = visible;
        // Before onCreateView only the field changes, and the view picks up the value when it is
        // built.
        if (captionView == null) {
            return;
        }
        captionView.setVisibility(visible ? View.VISIBLE : View.GONE);
        if (animate) {
            // Showing fades alpha from 0 to 1, hiding from 1 to 0, each over 200 ms.
            AlphaAnimation fade = visible ? new AlphaAnimation(0f, 1f) : new AlphaAnimation(1f, 0f);
            fade.setDuration(200);
            captionView.startAnimation(fade);
        }
    }
}
