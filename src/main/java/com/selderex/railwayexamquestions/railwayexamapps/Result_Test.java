/*
 * Reads the score string saved in the default shared preferences and counts the quiz table's rows
 * through DatabseHelperQuiz, putting each into its own text view.
 */
package com.selderex.railwayexamquestions.railwayexamapps;

import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

/**
 * Shows the score that QuestionStartTimer saved under "UserAnswer" and the number of questions.
 */
public class Result_Test extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_result__test);
        TextView score = findViewById(R.id.result_score);
        TextView total = findViewById(R.id.result_total);
        // With nothing saved the score shows "0"; the value must be stored as a string, because
        // getString on a value of another type throws.
        score.setText(PreferenceManager.getDefaultSharedPreferences(this).getString("UserAnswer", "0"));
        total.setText(String.valueOf(new DatabseHelperQuiz(this).getQuestionsCount()));
    }
}
