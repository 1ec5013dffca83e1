/*
 * One photo page of the viewer. newInstance puts path, title, caption text and caption visibility
 * in the arguments and hands the loader over directly. onCreateView shows a cached photo at once
 * or leaves the load to PhotoViewTarget, and sets up the caption area. setCaptionVisible records
 * the new state in the arguments and, while a view exists, shows or hides the area with optional
 * fades.
 */
package com.mivorio.dev660614.app721521;

import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.github.chrisbanes.photoview.PhotoView;

/**
 * One page of the photo viewer: the photo, and over it a caption area with title and caption.
 */
public class PhotoViewerFragment extends Fragment {

    private static final String ARG_PATH = "path";
    private static final String ARG_TITLE = "title";
    private static final String ARG_CAPTION = "caption";
    private static final String ARG_CAPTION_VISIBLE = "captionVisible";

    /**
     * Not kept in the arguments, so it is null for a fragment recreated by the system;
     * onCreateView then uses the shared instance.
     */
    private ImageLoader imageLoader;
    /**
     * Set only while the view exists and cleared in onDestroyView.
     */
    private View captionArea;

    public static PhotoViewerFragment newInstance(String path, String title, String caption,
            boolean captionVisible, ImageLoader imageLoader) {
        final PhotoViewerFragment fragment = new PhotoViewerFragment();
        final Bundle args = new Bundle();
        args.putString(ARG_PATH, path);
        args.putString(ARG_TITLE, title);
        args.putString(ARG_CAPTION, caption);
        args.putBoolean(ARG_CAPTION_VISIBLE, captionVisible);
        fragment.setArguments(args);
        // Assigned directly, so the loader is lost if the fragment is recreated from its
        // arguments.
        fragment.imageLoader = imageLoader;
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        final Bundle args = getArguments();
        final View view = inflater.inflate(R.layout.photo_viewer_fragment, container, false);
        if (imageLoader == null) {
            imageLoader = ImageLoader.getInstance(getActivity());
        }

        final String path = args.getString(ARG_PATH);
        final PhotoView photo = view.findViewById(R.id.photo);
        // The tag holds the path while a load may be pending and is cleared again when a cached
        // drawable is applied straight away.
        photo.setTag(path);
        // A non-null return means a cache hit, in which case the target passed here is never
        // called back.
        final BitmapDrawable drawable = imageLoader.load(path, new PhotoViewTarget(photo, path));
        if (drawable != null) {
            photo.setImageDrawable(drawable);
            photo.setTag(null);
        }
        // Registering makes a long press on the photo open this activity's context menu.
        registerForContextMenu(photo);

        ((TextView) view.findViewById(R.id.title)).setText(args.getString(ARG_TITLE));
        ((TextView) view.findViewById(R.id.caption)).setText(args.getString(ARG_CAPTION));
        captionArea = view.findViewById(R.id.caption_area);
        captionArea.setBackgroundDrawable(PlaceholderDrawables.getGradientPlaceholder());
        // The stored flag decides the starting visibility, so a page rebuilt after paging away
        // keeps the last state set through setCaptionVisible.
        captionArea.setVisibility(args.getBoolean(ARG_CAPTION_VISIBLE) ? View.VISIBLE : View.GONE);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing it means a later setCaptionVisible only updates the stored flag and does not
        // touch a detached view.
        captionArea = null;
    }

    /**
     * Shows or hides the caption area, fading it when crossFade is set. The state is kept for a
     * view made later.
     */
    public void setCaptionVisible(boolean show, boolean crossFade) {
        // Stored first so the state applies to a view created later even when there is no view
        // now; getArguments is null unless the fragment came from newInstance.
        getArguments().putBoolean(ARG_CAPTION_VISIBLE, show);
        // Already in the requested state: nothing to animate; e.g. show=true while VISIBLE returns
        // here.
        if (captionArea == null || show == (captionArea.getVisibility() == View.VISIBLE)) {
            return;
        }
        if (show) {
            // The area becomes visible before the fade-in so the animation has something to draw.
            captionArea.setVisibility(View.VISIBLE);
            if (crossFade) {
                final Animation fadeIn = new AlphaAnimation(0f, 1f);
                // Fades from fully transparent to opaque over 300 ms.
                fadeIn.setDuration(300);
                captionArea.startAnimation(fadeIn);
            }
        } else if (crossFade) {
            // When hiding with a fade the area stays VISIBLE while the animation runs;
            // ViewHideListener is given the area to act on when the animation ends.
            final Animation fadeOut = AnimationUtils.loadAnimation(getActivity(), R.anim.fade);
            fadeOut.setAnimationListener(new ViewHideListener(captionArea));
            captionArea.startAnimation(fadeOut);
        } else {
            // Without a fade the area is removed from layout at once.
            captionArea.setVisibility(View.GONE);
        }
    }
}
