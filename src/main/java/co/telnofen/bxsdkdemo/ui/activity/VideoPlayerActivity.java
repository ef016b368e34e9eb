/*
 * Plays a video whose address arrives as the "url" intent extra, in a VideoView started as soon as
 * the screen is set up under a back-arrow title bar.
 */
package co.telnofen.bxsdkdemo.ui.activity;

import android.net.Uri;
import android.os.Message;
import android.widget.VideoView;

import co.telnofen.bxsdkdemo.R;
import co.telnofen.bxsdkdemo.base.BaseActivity;

public class VideoPlayerActivity extends BaseActivity {
    private String url;
    VideoView videoView;

    @Override
    public void handleUiMessage(Message msg) {
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_player;
    }

    @Override
    public void init() {
        videoView = (VideoView) findViewById(R.id.videoView);
        url = getIntent().getStringExtra("url");
        showHomeAsUp(R.mipmap.nav_back);
        setTitleContent("视频");
        // Uri.parse throws on null, so the launching intent must supply the url extra.
        Uri uri = Uri.parse(url);
        videoView.setVideoURI(uri);
        videoView.start();
    }

    @Override
    public void requestData() {
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
