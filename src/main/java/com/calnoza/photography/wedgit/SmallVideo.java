/*
 * Video player view built on StandardGSYVideoPlayer with its own layout, a mute button and a cover
 * image. The mute flag lives in the GSYVideoManager singleton, so setNeedMute acts on every player
 * while each view updates only its own icon. The cover URL is remembered so the fullscreen copy
 * loads the same image.
 */
package com.calnoza.photography.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.calnoza.photography.R;
import com.calnoza.photography.glide.MyGlide;
import com.calnoza.photography.glide.progress.GlideOptions;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class SmallVideo extends StandardGSYVideoPlayer {

    Context context;

    public SmallVideo(Context context, Boolean fullFlag) {
        super(context, fullFlag);
        this.context = context;
    }

    public SmallVideo(Context context) {
        super(context);
        this.context = context;
    }

    public SmallVideo(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    ImageView voice;
    @Override
    protected void init(Context context) {
        super.init(context);
        // These lookups run after super.init has inflated getLayoutId's layout, which must contain
        // voice and thumbImage or setting the listener below fails on null.
        voice = (ImageView) findViewById(R.id.voice);
        mCoverImage = (ImageView) findViewById(R.id.thumbImage);

        // Show the thumbnail while the player is in one of these states
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1
                        || mCurrentState == 0
                        || mCurrentState == 7)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        // Each click reads the global mute flag rather than the icon and sets the opposite, so the
        // icon resyncs even if another player changed the flag.
        voice.setOnClickListener((View view) -> {
            boolean mute = GSYVideoManager.instance().isNeedMute();
            if (mute) {
                setNeedMute(false);
            } else {
                setNeedMute(true);
            }

        });
    }

    String mCoverOriginUrl;
    ImageView mCoverImage;
    public void loadCoverImage(String url) {
        mCoverOriginUrl = url;
        MyGlide
                .create(mCoverImage)
                .load(url, GlideOptions.frameOf(1000000L).centerCrop());
    }
    public void setNeedMute(boolean need){
        GSYVideoManager.instance().setNeedMute(need);
        if(need){
            voice.setImageResource(R.drawable.ic_video_quiet);
        }else{
            voice.setImageResource(R.drawable.ic_video_voice);
        }
    }

    @Override
    public GSYBaseVideoPlayer startWindowFullscreen(Context context, boolean actionBar, boolean statusBar) {
        GSYBaseVideoPlayer gsyBaseVideoPlayer = super.startWindowFullscreen(context, actionBar, statusBar);
        // Relies on the player returned by the base class being a SmallVideo; the cast lets it
        // reload the cover from the stored URL.
        SmallVideo smallVideo = (SmallVideo) gsyBaseVideoPlayer;
        smallVideo.loadCoverImage(mCoverOriginUrl);
        return gsyBaseVideoPlayer;
    }

    @Override
    protected void touchDoubleUp() {
        // Before the first play a double tap does nothing; after it, the tap acts like a press on
        // the start icon.
        if(!mHadPlay){
            return;
        }
        clickStartIcon();
    }

    @Override
    public int getLayoutId() {
        return R.layout.small_video;
    }

}
