/*
 * Shows the discussion layout and nothing more; it loads no data and handles no events of its own.
 */
package com.selderex.railwayexamquestions.railwayexamapps;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

public class Discussion_Display extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_discussion__display);
    }
}
