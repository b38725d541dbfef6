package net.welnetia.realtime_tv;

import android.view.View;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Activity base that can hide the system bars for full-screen playback.
 */
public class BaseActivity extends AppCompatActivity {

    /** Hides the status bar. */
    public void hideUpperStateExpression() {
        addSystemUiFlags(View.SYSTEM_UI_FLAG_FULLSCREEN);
    }

    /** Hides the navigation bar; a swipe shows it only briefly. */
    public void hideBottomSoftKey() {
        addSystemUiFlags(View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
    }

    private void addSystemUiFlags(int flags) {
        View decorView = getWindow().getDecorView();
        decorView.setSystemUiVisibility(decorView.getSystemUiVisibility() | flags);
    }
}
