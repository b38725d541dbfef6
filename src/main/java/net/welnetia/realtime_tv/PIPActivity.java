/*
 * Plays a stream in a landscape, full-screen WebView and switches to a picture-in-picture window
 * when paused. onCreate loads the server's streaming page for the IDX and SEQ extras. onPause
 * requests picture-in-picture sized to the WebView, and onStop pauses the page's player through a
 * JavaScript URL. Back closes this screen and starts MainActivity through an explicit launcher
 * intent.
 */
package net.welnetia.realtime_tv;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.PictureInPictureParams;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.util.Rational;
import android.view.View;
import android.view.Window;
import android.webkit.WebSettings;
import android.webkit.WebView;

import butterknife.BindView;
import butterknife.ButterKnife;

import net.welnetia.realtime_tv.Libs.AppInfo;
import net.welnetia.realtime_tv.Libs.Dlog;

public class PIPActivity extends Activity {

    @BindView(R.id.web_view)
    WebView web_view;

    private Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_p_i_p);
        ButterKnife.bind(this);

        mContext = this;

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Both extras are read as strings and passed through Uri.encode, so characters such as &
        // or spaces cannot break the query string.
        String idx = getIntent().getStringExtra("IDX");
        String seq = getIntent().getStringExtra("SEQ");

        WebSettings webSettings = web_view.getSettings();
        // JavaScript is needed both for the page's player and for the pause call in onStop.
        webSettings.setJavaScriptEnabled(true);
        webSettings.setSupportMultipleWindows(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Requests identify themselves by the package name instead of a browser user agent.
        webSettings.setUserAgentString(getPackageName());
        web_view.loadUrl(AppInfo.SERVER_URL + "/get_streaming_url?idx="+Uri.encode(idx)+"&seq="+Uri.encode(seq));
    }

    @Override
    public void onResume() {
        super.onResume();

        try {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        } catch (Exception e) {
            e.printStackTrace();
        }

        View decorView = getWindow().getDecorView();
        // Hide the status bar.
        int uiOptions = decorView.getSystemUiVisibility();
        // The flags are ORed into the current value, so other visibility flags stay set; sticky
        // immersive lets a swipe show the bars briefly.
        uiOptions |= View.SYSTEM_UI_FLAG_FULLSCREEN;
        uiOptions |= View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        decorView.setSystemUiVisibility(uiOptions);
    }

    @Override
    public void onBackPressed() {
        finish();

        // Builds the MainActivity component from the package name and launches it with the same
        // action and category the app icon uses.
        ComponentName cn = new ComponentName( getPackageName(), getPackageName() + ".MainActivity");
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_LAUNCHER);
        intent.setComponent( cn );
        startActivity(intent);
    }

    @Override
    protected void onPause() {
        super.onPause();

        setPIP();

    }

    @TargetApi(Build.VERSION_CODES.O)
    private void setPIP() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                Rational aspectRatio = new Rational(web_view.getWidth(), web_view.getHeight());
                PictureInPictureParams.Builder params = new PictureInPictureParams.Builder();

                params.setAspectRatio(aspectRatio).build();
                enterPictureInPictureMode(params.build());
                setPictureInPictureParams(params.build());

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        Dlog.d("onStop");
        // Runs player.pause() in the loaded page, which depends on the page defining a global
        // player object.
        web_view.loadUrl("JavaScript:player.pause();");
    }

}
