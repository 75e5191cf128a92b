/*
 * Plays one demo video from the CommemorateDetail argument in a SmallVideo view. Once the view is
 * ready, initVideo shows the cover image and configures the player with lazy setup, caching while
 * playing, looping and touch gestures off. It also wires the fullscreen button. Sound follows the
 * mode: muted inline, unmuted while fullscreen. startPlayLogic starts playback one second after it
 * is called, on the main thread.
 */
package com.calnoza.photography.fragments;

import com.calnoza.photography.R;
import com.calnoza.photography.listener.SampleListener;
import com.calnoza.photography.model.CommemorateDetail;
import com.calnoza.photography.wedgit.SmallVideo;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_video)
public class VideoFragment extends BaseFragment {

    GSYVideoOptionBuilder gsyVideoOptionBuilder;

    @ViewById
    SmallVideo smallVideo;

    @FragmentArg
    CommemorateDetail commemorateDetail;
    /**
     * Passed to the player as its play position, alongside a fixed play tag.
     */
    @FragmentArg
    int postion;

    @Override
    protected void afterBaseView() {
        initVideo();
    }

    private void initVideo() {
        smallVideo.loadCoverImage(commemorateDetail.getDemoCoverPageUrl());
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
        gsyVideoOptionBuilder.setIsTouchWiget(false)
                .setIsTouchWigetFull(false)
                .setUrl(commemorateDetail.getDemoUrl())
                .setSetUpLazy(true)
                .setCacheWithPlay(true)
                .setRotateViewAuto(false)
                .setLockLand(false)
                .setPlayPosition(postion)
                .setThumbPlay(true)
                .setPlayTag("CommemorateDetailActivity")
                .setShowFullAnimation(true)
                .setLooping(true)
                .setNeedLockFull(true)
                .setEnlargeImageRes(R.drawable.ic_video_large)
                .setShrinkImageRes(R.drawable.ic_video_small)
                .setStandardVideoAllCallBack(new SampleListener() {
                    @Override
                    public void onPrepared(String url, Object... objects) {
                        // If preparation finishes while already fullscreen, the sound stays on.
                        if (!smallVideo.isIfCurrentIsFullscreen()) {
                            smallVideo.setNeedMute(true);
                        }
                    }

                    @Override
                    public void onQuitFullscreen(String url, Object... objects) {
                        // Leaving fullscreen mutes again and entering unmutes, so sound plays only
                        // in the fullscreen window.
                        smallVideo.setNeedMute(true);
                    }

                    @Override
                    public void onEnterFullscreen(String url, Object... objects) {
                        smallVideo.setNeedMute(false);
                    }
                }).build(smallVideo);
        // The fullscreen button is given this handler, which opens this player fullscreen in the
        // fragment's activity.
        smallVideo.getFullscreenButton().setOnClickListener(view -> resolveFullBtn(smallVideo));
    }

    @UiThread(delay = 1000)
    public void startPlayLogic() {
        smallVideo.startPlayLogic();
    }

    private void resolveFullBtn(final StandardGSYVideoPlayer standardGSYVideoPlayer) {
        standardGSYVideoPlayer.startWindowFullscreen(getActivity(), true, true);
    }

}
