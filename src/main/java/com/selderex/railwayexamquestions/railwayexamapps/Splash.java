/*
 * Shows a full-screen splash with no title bar, sets two asset fonts on its three texts, then
 * moves on to SubjectActivity. onCreate starts a background thread that waits and then makes the
 * hand-off. The thread is kept in the timer field so onDestroy can interrupt that same thread.
 */
package com.selderex.railwayexamquestions.railwayexamapps;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.widget.TextView;

public class Splash extends AppCompatActivity {
    String namereal;
    Animation animation;
    private PrefManager prefManager;
    /**
     * Created and started in onCreate; onDestroy interrupts it, so it is set for the whole life of
     * the screen.
     */
    Thread timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView adds content, so the no-title
        // and full-screen calls come first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash);

        Typeface font1 = Typeface.createFromAsset(getAssets(), "fonts/fairly.ttf");
        Typeface font = Typeface.createFromAsset(getAssets(), "fonts/play_fair_regular.otf");

        TextView geniusText = findViewById(R.id.geniustxt);
        TextView geniusText1 = findViewById(R.id.geniustxt1);
        TextView companyName = findViewById(R.id.company_name);


        geniusText.setTypeface(font1);
        geniusText1.setTypeface(font1);
        companyName.setTypeface(font);


        // Final so the anonymous thread below can use it.
        final Intent intent = new Intent(this, SubjectActivity.class);
        // Show the splash for three seconds, then open the subject list
        timer=new Thread() {
            public void run() {
                try {
                    // The wait runs off the UI thread, so the splash keeps drawing while it lasts;
                    // startActivity and finish are then called from this background thread.
                    sleep(3000);
                    startActivity(intent);
                    finish();
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
        };
                timer.start();

    }

    /**
     * Stops the wait when the splash goes away early, so only a splash that stays opens the list.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        timer.interrupt();
    }
}
