/*
 * Plays a live HLS stream full-screen for one entry of AppInfo.LIST, chosen by the IDX and SEQ
 * intent extras. onCreate gets the playlist URL in one of two ways: for two named channels it asks
 * a server and gets the reply back through a Handler, and for every other channel it reads the URL
 * from the entry's list. The spinner later repeats the same choice for another URL. play() throws
 * away any previous SimpleExoPlayer and builds a new one on each call. Pausing enters
 * picture-in-picture on API 26 and later, and leaving picture-in-picture after onStop ends the
 * whole process.
 */
package net.welnetia.realtime_tv;

import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Rational;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayer;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.hls.HlsMediaSource;
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout;
import com.google.android.exoplayer2.ui.PlayerView;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.util.Util;

import java.util.ArrayList;

import net.welnetia.realtime_tv.Libs.AppInfo;
import net.welnetia.realtime_tv.Libs.AsyncThread;
import net.welnetia.realtime_tv.Libs.Dlog;

import org.json.JSONObject;

public class ExoPlayerActivity extends BaseActivity {

    @BindView(R.id.player_view)
    PlayerView player_view;

    @BindView(R.id.rl_btn_box)
    RelativeLayout rl_btn_box;

    @BindView(R.id.spinner_more)
    Spinner spinner_more;


    /**
     * Position of the entry in AppInfo.LIST; it is set from the IDX extra in onCreate and never
     * changed afterwards.
     */
    private int mIdx = 0;
    /**
     * Index into the entry's URL list, also sent to the server as seq; the spinner sets it to the
     * chosen position minus one.
     */
    private int mSeq = 0;
    /**
     * Playlist URL that play() parses; it keeps its last value when a server reply fails.
     */
    private String mM3U8 = "";

    /**
     * The current player; it is null before the first play() and after onBackPressed or onDestroy
     * release it.
     */
    private SimpleExoPlayer player;
    /**
     * False until the spinner's first selection callback has run.
     */
    private boolean isSpinnerReady = false;


    /**
     * Each tap on the root view toggles the button box between visible and gone, then calls the
     * BaseActivity helpers hideUpperStateExpression and hideBottomSoftKey.
     */
    @OnClick(R.id.root) public void rootClick() {

        if(rl_btn_box.getVisibility() == View.VISIBLE){
            rl_btn_box.setVisibility(View.GONE);
        }else{
            rl_btn_box.setVisibility(View.VISIBLE);
        }
        hideUpperStateExpression();
        hideBottomSoftKey();

    }

    @OnClick(R.id.btn_back) public void btnBack(){
        ExoPlayerActivity.this.onBackPressed();
    }


    /**
     * The latest server request; the handler treats a message as current only when its obj is this
     * same object, and onDestroy clears it.
     */
    private AsyncThread mAsyncThread;

    /**
     * Asks the server for the playlist URL of the current mIdx/mSeq. Playback starts only if the
     * reply is JSON with an "M3U8" key. A null result, a missing key or a reply to an older request
     * leaves the current player untouched.
     */
    private void getStreamingUrl(){
        // Created on the UI thread with no looper argument, so messages are handled on that
        // thread's looper and may touch the views and the player directly.
        Handler handler = new Handler(){
            @Override
            public void handleMessage(Message msg) {
                try{
                    if(msg != null && msg.obj == mAsyncThread && mAsyncThread.getResult() != null){
                        JSONObject json = new JSONObject(mAsyncThread.getResult());
                        mM3U8 = json.getString("M3U8");

                        play();

                    }

                }catch (Exception e){
                    e.printStackTrace();
                }finally {
                    // Only the reply to the latest request plays and clears it, on success and on
                    // failure alike; a reply to an older request is ignored.
                    if(msg != null && msg.obj == mAsyncThread) mAsyncThread = null;
                    super.handleMessage(msg);
                }
            }
        };

        // Example: mIdx 2 and mSeq 0 request "/get_streaming_url?idx=2&seq=0&json=1". Replacing
        // mAsyncThread here makes any reply still pending from an earlier request fail the msg.obj
        // check.
        mAsyncThread = new AsyncThread(handler, "/get_streaming_url?idx="+mIdx+"&seq="+mSeq+"&json=1");
        mAsyncThread.execute();
    }



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exo_player);

        ButterKnife.bind(this);

        // Keeps the display on for as long as this window is shown.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);


        // Both extras default to 0. mIdx must be a valid index into AppInfo.LIST, and for channels
        // read from the list mSeq must be valid in its URL list, or the get calls below throw.
        mIdx = getIntent().getIntExtra("IDX", 0);
        mSeq = getIntent().getIntExtra("SEQ", 0);

        Dlog.d(mIdx+", "+mSeq);


        // KBS 채널은 서버에서 스트리밍 주소를 받아온다
        if(AppInfo.LIST.get(mIdx).getChannel().equals("KBS1") || AppInfo.LIST.get(mIdx).getChannel().equals("KBS2")){
            // Playback for these channels starts later, when the handler receives the reply.
            getStreamingUrl();
        }else{
            mM3U8 =  AppInfo.LIST.get(mIdx).getUrls().get(mSeq);

            play();
        }





        // Item 0 is the replay entry and item i+1 selects URL i, so an entry with three URLs gives
        // four items.
        ArrayList<String> item = new ArrayList<String>();
        item.add("다시 재생");
        for(int i = 0; i < AppInfo.LIST.get(mIdx).getUrls().size(); i++) {
            item.add("채널"+(i+1));
        }

        // UI 디자인을 직접하지 않고 안드로이드에 내장된 디자인을 사용하겠습니다.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_dropdown_item_1line, item);
        spinner_more.setAdapter(adapter);

        spinner_more.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                Dlog.d(position+"");
                // A Spinner reports position 0 once when its adapter is set. Skipping that first
                // callback stops it from starting playback a second time; a later 0 replays mSeq.
                if(position > 0 || isSpinnerReady) {
                    // Example: picking position 2 sets mSeq to 1, the second URL; position 0 keeps
                    // mSeq and plays it again.
                    if(position > 0) mSeq = position-1;

                    if(AppInfo.LIST.get(mIdx).getChannel().equals("KBS1") || AppInfo.LIST.get(mIdx).getChannel().equals("KBS2")){
                        getStreamingUrl();
                    }else{
                        mM3U8 =  AppInfo.LIST.get(mIdx).getUrls().get(mSeq);
                        play();
                    }


                }
                // Set after every callback, so only the very first position-0 report is skipped.
                isSpinnerReady = true;
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });




        }


    @Override
    protected void onResume() {
        Dlog.d("onResume");
        super.onResume();
        // Locks the screen to landscape on each resume, including a return from
        // picture-in-picture.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        // Cleared on resume, so leaving picture-in-picture ends the process only after a stop that
        // no resume has followed.
        isOnStopCall = false;
    }


    @Override
    protected void onStop() {
        super.onStop();
        Dlog.d("onStop");
        isOnStopCall = true;
    }

    @Override
    protected void onPause() {
        super.onPause();

        // API26 or later

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Each pause on API 26 and later tries to enter picture-in-picture using the player
            // view's current width-to-height ratio; for example, 1920 by 1080 gives 16:9. If the
            // system rejects the request or the ratio, the exception is printed and the activity
            // just pauses.
            try {
                Rational aspectRatio = new Rational(player_view.getWidth(), player_view.getHeight());
                PictureInPictureParams.Builder paramsBuilder = new PictureInPictureParams.Builder();
                paramsBuilder.setAspectRatio(aspectRatio).build();
                this.enterPictureInPictureMode(paramsBuilder.build());
                this.setPictureInPictureParams(paramsBuilder.build());
            }catch(Exception e){
                e.printStackTrace();
            }
        }

    }


    public void play(){


        // The old player is released before a new one is made, so two streams never play at once.
        if(player != null){
            player.release();
            player = null;
        }
        
        player = ExoPlayerFactory.newSimpleInstance(getApplicationContext());
        player_view.setPlayer(player);

        // Hides ExoPlayer's own playback controls, leaving the button box and the spinner as the
        // only controls.
        player_view.setUseController(false);
        player_view.setResizeMode(AspectRatioFrameLayout.RESIZE_MODE_FIT);



        // The listener only shows toasts, and only when AppInfo.DEBUG is true; it does not retry
        // or react to errors.
        player.addListener(new Player.EventListener() {
            @Override
            public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
                Dlog.d("playbackState: " + playbackState);
                switch (playbackState) {
                    case ExoPlayer.STATE_IDLE:
                        if(AppInfo.DEBUG) Toast.makeText(getApplicationContext(), "재생실패, playWhenReady: " + playWhenReady, Toast.LENGTH_SHORT).show();
                        break;
                    case ExoPlayer.STATE_BUFFERING:
                        if(AppInfo.DEBUG) Toast.makeText(getApplicationContext(), "재생준비, playWhenReady: " + playWhenReady, Toast.LENGTH_SHORT).show();
                        break;
                    case ExoPlayer.STATE_READY:
                        if(AppInfo.DEBUG) Toast.makeText(getApplicationContext(), "재생준비완료, playWhenReady: " + playWhenReady, Toast.LENGTH_SHORT).show();
                        break;
                    case ExoPlayer.STATE_ENDED:
                        if(AppInfo.DEBUG) Toast.makeText(getApplicationContext(), "재생마침, playWhenReady: " + playWhenReady, Toast.LENGTH_SHORT).show();
                        break;
                    default:
                        break;
                }
            }

            @Override
            public void onPlayerError(ExoPlaybackException error) {
                if(AppInfo.DEBUG) Toast.makeText(getApplicationContext(), "error: " + error, Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onLoadingChanged(boolean isLoading) {
                if(AppInfo.DEBUG) Toast.makeText(getApplicationContext(), "isLoading: " + isLoading, Toast.LENGTH_SHORT).show();
            }
        });

        Dlog.d(mM3U8);
        MediaSource mediaSource = buildMediaSource(Uri.parse(mM3U8));

        // Prepares with resetPosition true and resetState false, then starts playing as soon as
        // enough is buffered.
        player.prepare(mediaSource, true, false);
        player.setPlayWhenReady(true);
    }


    /**
     * Builds an HLS source that loads the playlist and its segments over HTTP. It sends the user
     * agent that ExoPlayer's Util builds from the app, device and library details, with
     * "sampleAgent" as the app name.
     */
    private MediaSource buildMediaSource(Uri uri) {
        String userAgent = Util.getUserAgent(this, "sampleAgent");
        return new HlsMediaSource.Factory(new DefaultHttpDataSourceFactory(userAgent)).createMediaSource(uri);
    }


    /**
     * Releases the player before finishing, then starts MainActivity by a name built from the
     * package, "net.welnetia.realtime_tv.MainActivity".
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();

        if(player != null){
            player.release();
            player = null;
        }

        finish();

        ComponentName cn = new ComponentName(getPackageName(), getPackageName() + ".MainActivity");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent(cn);
        startActivity(intent);
    }


    /**
     * Set in onStop and cleared in onResume; read when picture-in-picture mode changes.
     */
    private boolean isOnStopCall = false;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // A reply still pending is ignored, and the player is released however the screen ends.
        mAsyncThread = null;
        if(player != null){
            player.release();
            player = null;
        }
    }

    @Override
    public void onPictureInPictureModeChanged(boolean isInPictureInPictureMode) {
        super.onPictureInPictureModeChanged(isInPictureInPictureMode);

        Dlog.d("onPictureInPictureModeChanged: " + isInPictureInPictureMode+", isOnStopCall: " + isOnStopCall);

        //pip 상태에서 종료될 경우 프로세스 종료
        if(!isInPictureInPictureMode && isOnStopCall){
            // Reached when picture-in-picture ends while the activity is stopped; the player is
            // released and System.exit(0) ends the whole process.
            if(player != null){
                player.release();
            }
            System.exit(0);
        }


    }

}
