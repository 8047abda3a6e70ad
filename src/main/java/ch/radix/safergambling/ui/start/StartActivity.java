/*
 * Shows a full-screen splash layout, then after two seconds opens the main activity and finishes
 * itself so back does not return here.
 */
package ch.radix.safergambling.ui.start;

import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

import org.jetbrains.anko.internals.AnkoInternals;

import ch.radix.safergambling.R;
import ch.radix.safergambling.ui.base.BaseActivity;
import ch.radix.safergambling.ui.main.MainActivity;

import kotlin.Pair;

public final class StartActivity extends BaseActivity {
    private final Handler handler = new Handler();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // make fullscreen, no titlebar
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        // The window feature request has to come before setContentView, because Android rejects
        // feature requests once content is added.
        setContentView(R.layout.activity_start);
    }

    @Override
    protected void onStart() {
        super.onStart();

        // Scheduled in onStart and cancelled in onStop, so leaving within 2000 ms cancels the jump
        // and returning restarts the full delay.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                AnkoInternals.internalStartActivity(StartActivity.this, MainActivity.class, new Pair[0]);
                finish();
            }
        }, 2000L);
    }

    @Override
    protected void onStop() {
        super.onStop();

        // remove all messages
        handler.removeCallbacksAndMessages(null);
    }
}
