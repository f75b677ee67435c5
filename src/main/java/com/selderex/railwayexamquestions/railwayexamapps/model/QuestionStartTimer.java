/*
 * Runs a timed multiple-choice test over the rows of the quiz table, one question at a time, with
 * a 25-second countdown for each. datacall reloads the rows and shows the row at clickcount.
 * onClick scores a tap on an option and colours the four choices. The next button and the end of
 * the countdown both move clickcount on through the same steps: restart the countdown, load the
 * next row and clear the colours. Once clickcount reaches last_index, the submit button appears;
 * submitting stops the countdown, saves the number of correct answers under "UserAnswer" and opens
 * Result_Test.
 */
package com.selderex.railwayexamquestions.railwayexamapps.model;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.preference.PreferenceManager;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.selderex.railwayexamquestions.railwayexamapps.DatabseHelperQuiz;
import com.selderex.railwayexamquestions.railwayexamapps.R;
import com.selderex.railwayexamquestions.railwayexamapps.Result_Test;

import java.util.concurrent.TimeUnit;

import pl.droidsonroids.gif.GifImageView;

/**
 * Acts as its own click listener, so taps on the four option rows and on the next and submit
 * buttons all go to onClick.
 */
public class QuestionStartTimer extends AppCompatActivity implements View.OnClickListener {
    /**
     * The four option texts after capitalisation, the trimmed correct answer and the row count as
     * text, all taken from the row datacall showed last. onClick compares Realans against the
     * option strings.
     */
    String opt1_str, opt2_str, opt3_str, opt4_str, exam_title_str, Realans,total_quest_no;
    TextView numbers, totalnumbers;
    SQLiteDatabase db;
    LinearLayout c1, c2, c3, c4;
    TextView exam_title, opt1, opt2, opt3, opt4;
    Button next_ques, submit_test;
    GifImageView loadingGif;
    /**
     * Index of the final question, set by datacall from the row count; it is 0 for both a one-row
     * table and an empty one.
     */
    int last_index;
    /**
     * Zero-based position of the question on screen. It is moved on by both the next button and
     * the end of the countdown.
     */
    int clickcount = 0;
    DatabseHelperQuiz databaseHelper;
    Boolean rowExists;
    Quiz_Model user;
    Cursor mCursor;
    /**
     * btn_count counts the option taps on the current question; the guard in onClick holds it at 0
     * or 1. user_answer counts taps that hit the right answer and is the value submit saves.
     */
    int btn_count = 0, user_answer = 0;
    String question_id = "1";
    SharedPreferences preferences;
    ProgressDialog progressDialog;
    SharedPreferences.Editor editor;
    int Click_Count = 0;

    private ProgressBar progressBarCircle;
    TextView textViewTime;
    /**
     * Replaced by a new CountDownTimer on every reset. stopCountDownTimer cancels whichever timer
     * is current.
     */
    private CountDownTimer countDownTimer;

    /**
     * Decides whether startStop starts or stops the countdown; onFinish sets it back to STOPPED.
     */
    private enum TimerStatus {STARTED, STOPPED }
    /**
     * Starting value only: setTimerValues overwrites it with 25 seconds before the first
     * countdown, and every later countdown reuses that length.
     */
    private long timeCountInMilliSeconds = 60 * 1000;
    private TimerStatus timerStatus = TimerStatus.STOPPED;




    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.question_start);

        databaseHelper= new DatabseHelperQuiz(this);
        db = databaseHelper.getReadableDatabase();
        // Cursor over every row of the table; datacall closes it and replaces it each time it
        // runs.
        mCursor = db.rawQuery("SELECT * FROM " + DatabseHelperQuiz.TABLE_NAME, null);

        progressBarCircle = findViewById(R.id.progressBarCircle);
        exam_title = findViewById(R.id.exam_title);
        opt1 = findViewById(R.id.exam_ans_1);
        opt2 = findViewById(R.id.exam_ans_2);
        opt3 = findViewById(R.id.exam_ans_3);
        opt4 = findViewById(R.id.exam_ans_4);
        numbers = findViewById(R.id.number_exam);
        totalnumbers= findViewById(R.id.total_no_bar);
        textViewTime = findViewById(R.id.textViewTimes);

        next_ques = findViewById(R.id.next_page);
        next_ques.setPressed(false);
        submit_test = findViewById(R.id.test_submit);

        c1 = findViewById(R.id.a);
        c2 = findViewById(R.id.b);
        c3 = findViewById(R.id.c);
        c4 = findViewById(R.id.d);

        c1.setOnClickListener(this);
        c2.setOnClickListener(this);
        c3.setOnClickListener(this);
        c4.setOnClickListener(this);
        next_ques.setOnClickListener(this);
        submit_test.setOnClickListener(this);
        db.isOpen();
        // Starts the first 25-second countdown before the first question loads. timerStatus is
        // still STOPPED here, so startStop takes the start branch.
        startStop();

        // The editor is kept for the submit branch of onClick, which writes the score through it.
        preferences= PreferenceManager.getDefaultSharedPreferences(this);
        editor=  preferences.edit();

        // Loads the row at position 0 and sets last_index, which the single-question check below
        // needs.
        datacall(0);
        // With a single question the first is also the last, so it can be submitted at once.
        if (last_index == clickcount)
            submit_test.setVisibility(View.VISIBLE);
    }

    /**
     * Rereads all rows, updates the total and last_index, and shows that row's question and
     * options when id_question is a valid position. Example with 10 rows: the total shows 10,
     * last_index becomes 9, and datacall(3) shows the fourth row.
     */
    public void datacall(int id_question)
    {
        db = databaseHelper.getReadableDatabase();
        db.isOpen();
        // The old cursor is closed before the new query, so each call keeps only one cursor open.
        mCursor.close();
        mCursor = db.rawQuery("SELECT * FROM " + DatabseHelperQuiz.TABLE_NAME, null);


        // last_index is shared with onClick and timer_next_question, which compare it with
        // clickcount to detect the last question.
        last_index= mCursor.getCount();
        // The total shown is the raw row count, taken before last_index is reduced to an index.
        total_quest_no= String.valueOf(mCursor.getCount());
        totalnumbers.setText(total_quest_no);
        // last_index becomes the index of the last question
        if(last_index!=0)
        {
            last_index= last_index-1;
        }



        // A position past the end leaves the previous question on screen.
        if(mCursor.moveToPosition(id_question)){
            rowExists = true;
            databaseHelper.getAllQuestionDetails();
            // Columns are looked up by name, so the order of the table's columns does not matter
            // here.
            exam_title_str= mCursor.getString(mCursor.getColumnIndex(DatabseHelperQuiz.QUESTION));


            opt1_str= mCursor.getString(mCursor.getColumnIndex(DatabseHelperQuiz.OPT1));


            opt2_str= mCursor.getString(mCursor.getColumnIndex(DatabseHelperQuiz.OPT2));


            opt3_str= mCursor.getString(mCursor.getColumnIndex(DatabseHelperQuiz.OPT3));


            opt4_str= mCursor.getString(mCursor.getColumnIndex(DatabseHelperQuiz.OPT4));
            Realans= mCursor.getString(mCursor.getColumnIndex(DatabseHelperQuiz.ANSWER));
            // Trimmed so that spaces around the stored answer do not stop it matching the trimmed
            // options in onClick.
            Realans=Realans.trim();

            // Capitalise the first letter of every word in each option
            String[] words=opt1_str.split(" ");
            StringBuilder ret = new StringBuilder();
            for(String word : words)
            {
                // split gives an empty word for two spaces in a row or a leading space; it stays empty.
                if (!word.isEmpty())
                    word = word.substring(0,1).toUpperCase() + word.substring(1);
                // Each word is followed by one space, which leaves a trailing space for the trims
                // below to remove. Example: "indian railways" becomes "Indian Railways " and then
                // "Indian Railways".
                ret.append(word + " ");
            }
            opt1_str=ret.toString();

            String[] words1=opt2_str.split(" ");
            StringBuilder ret1 = new StringBuilder();
            for(String word : words1)
            {
                if (!word.isEmpty())
                    word = word.substring(0,1).toUpperCase() + word.substring(1);
                ret1.append(word + " ");
            }
            opt2_str=ret1.toString();

            String[] words2=opt3_str.split(" ");
            StringBuilder ret2 = new StringBuilder();
            for(String word : words2)
            {
                if (!word.isEmpty())
                    word = word.substring(0,1).toUpperCase() + word.substring(1);
                ret2.append(word + " ");
            }
            opt3_str=ret2.toString();

            String[] words3=opt4_str.split(" ");
            StringBuilder ret3 = new StringBuilder();
            for(String word : words3)
            {
                if (!word.isEmpty())
                    word = word.substring(0,1).toUpperCase() + word.substring(1);
                ret3.append(word + " ");
            }
            opt4_str=ret3.toString();

            // Trimming after capitalisation drops the trailing space the loops added and any
            // leading space from the data.
            opt4_str=opt4_str.trim();
            opt3_str=opt3_str.trim();
            opt2_str=opt2_str.trim();
            opt1_str=opt1_str.trim();


            exam_title.setText(exam_title_str);
            // The font is loaded from the assets on every call and applied to the question and to
            // all four options.
            Typeface font = Typeface.createFromAsset(getAssets(), "fonts/play_fair_regular.otf");
            opt1.setText(opt1_str);
            opt2.setText(opt2_str);
            opt3.setText(opt3_str);
            opt4.setText(opt4_str);


            opt1.setTypeface(font);
            opt2.setTypeface(font);
            opt3.setTypeface(font);
            opt4.setTypeface(font);
            exam_title.setTypeface(font);
        }

    }



    /**
     * Number shown in the question counter; reset increments it once for each new question.
     */
    int quest_no=1;
    /**
     * Scores and colours a tap on an option, moves on for the next button, and saves the score and
     * leaves for the submit button. Options are matched against Realans with equalsIgnoreCase, so
     * the capitalisation added in datacall does not change the score.
     */
    @Override
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    public void onClick(View view)
    {


        // After the first tap on an option, option taps are ignored until the next question.
        if (btn_count != 0 && (view == c1 || view == c2 || view == c3 || view == c4))
            return;
        // With btn_count above zero, only the next or submit buttons get this far; the options are
        // disabled here, and the next branch enables them again.
        if(btn_count==0)
        {
            c1.setEnabled(true);
            c2.setEnabled(true);
            c3.setEnabled(true);
            c4.setEnabled(true);
        }
        else {
            c1.setEnabled(false);
            c2.setEnabled(false);
            c3.setEnabled(false);
            c4.setEnabled(false);
        }

        switch (view.getId()) {
            case R.id.a:
                // Counting the tap makes any further option tap on this question return early at
                // the guard above.
                btn_count++;
                // The next button appears only after an answer, and never on the last question,
                // where submit is shown instead.
                if (last_index != clickcount)
                    next_ques.setVisibility(View.VISIBLE);
                // The chosen option is tested first; if it is right it turns green and the others
                // red. Otherwise the option matching the answer turns green, tested in the order
                // written.
                if (Realans.equalsIgnoreCase(opt1_str)) {
                    user_answer++;

                    c1.setBackgroundColor(getResources().getColor(R.color.greens));
                    c2.setBackgroundColor(getResources().getColor(R.color.reds));
                    c3.setBackgroundColor(getResources().getColor(R.color.reds));
                    c4.setBackgroundColor(getResources().getColor(R.color.reds));
                }
                else if (Realans.equalsIgnoreCase(opt2_str)) {

                    c1.setBackgroundColor(getResources().getColor(R.color.reds));
                    c2.setBackgroundColor(getResources().getColor(R.color.greens));
                    c3.setBackgroundColor(getResources().getColor(R.color.reds));
                    c4.setBackgroundColor(getResources().getColor(R.color.reds));
                }
                else if (Realans.equalsIgnoreCase(opt3_str)) {
                    c1.setBackgroundColor(getResources().getColor(R.color.reds));
                    c2.setBackgroundColor(getResources().getColor(R.color.reds));
                    c3.setBackgroundColor(getResources().getColor(R.color.greens));
                    c4.setBackgroundColor(getResources().getColor(R.color.reds));
                }
                else {
                    // Reached when the first three options do not match the answer, so the fourth
                    // is marked.
                    c1.setBackgroundColor(getResources().getColor(R.color.reds));
                    c2.setBackgroundColor(getResources().getColor(R.color.reds));
                    c3.setBackgroundColor(getResources().getColor(R.color.reds));
                    c4.setBackgroundColor(getResources().getColor(R.color.greens));
                }
                break;

            case R.id.b:
                btn_count++;
                if(last_index!=clickcount)
                    next_ques.setVisibility(View.VISIBLE);
                if (Realans.equalsIgnoreCase(opt2_str)) {
                    user_answer++;

                    c1.setBackgroundColor(getResources().getColor(R.color.reds));
                    c2.setBackgroundColor(getResources().getColor(R.color.greens));
                    c3.setBackgroundColor(getResources().getColor(R.color.reds));
                    c4.setBackgroundColor(getResources().getColor(R.color.reds));
                }
                else if (Realans.equalsIgnoreCase(opt3_str)) {

                    c3.setBackgroundColor(getResources().getColor(R.color.greens));
                    c2.setBackgroundColor(getResources().getColor(R.color.reds));
                    c1.setBackgroundColor(getResources().getColor(R.color.reds));
                    c4.setBackgroundColor(getResources().getColor(R.color.reds));
                }
                else if (Realans.equalsIgnoreCase(opt4_str)) {
                    c1.setBackgroundColor(getResources().getColor(R.color.reds));
                    c2.setBackgroundColor(getResources().getColor(R.color.reds));
                    c3.setBackgroundColor(getResources().getColor(R.color.reds));
                    c4.setBackgroundColor(getResources().getColor(R.color.greens));
                }
                else {
                    // The fallback marks the first option, the one not tested above.
                    c4.setBackgroundColor(getResources().getColor(R.color.reds));
                    c2.setBackgroundColor(getResources().getColor(R.color.reds));
                    c3.setBackgroundColor(getResources().getColor(R.color.reds));
                    c1.setBackgroundColor(getResources().getColor(R.color.greens));
                }
                break;

            case R.id.c:
                btn_count++;
                if(last_index!=clickcount)
                    next_ques.setVisibility(View.VISIBLE);
                if (Realans.equalsIgnoreCase(opt3_str)) {
                    user_answer++;

                    c3.setBackgroundColor(getResources().getColor(R.color.greens));
                    c2.setBackgroundColor(getResources().getColor(R.color.reds));
                    c1.setBackgroundColor(getResources().getColor(R.color.reds));
                    c4.setBackgroundColor(getResources().getColor(R.color.reds));
                }
                else if (Realans.equalsIgnoreCase(opt4_str)) {
                    c2.setBackgroundColor(getResources().getColor(R.color.reds));
                    c1.setBackgroundColor(getResources().getColor(R.color.reds));
                    c3.setBackgroundColor(getResources().getColor(R.color.reds));
                    c4.setBackgroundColor(getResources().getColor(R.color.greens));
                }
                else if (Realans.equalsIgnoreCase(opt1_str)) {
                    c1.setBackgroundColor(getResources().getColor(R.color.greens));
                    c2.setBackgroundColor(getResources().getColor(R.color.reds));
                    c3.setBackgroundColor(getResources().getColor(R.color.reds));
                    c4.setBackgroundColor(getResources().getColor(R.color.reds));
                }
                else {
                    c4.setBackgroundColor(getResources().getColor(R.color.reds));
                    // The fallback marks the second option, the one not tested above.
                    c2.setBackgroundColor(getResources().getColor(R.color.greens));
                    c3.setBackgroundColor(getResources().getColor(R.color.reds));
                    c1.setBackgroundColor(getResources().getColor(R.color.reds));
                }
                break;

            case R.id.d:
                btn_count++;
                if(last_index!=clickcount)
                    next_ques.setVisibility(View.VISIBLE);
                if (Realans.equalsIgnoreCase(opt4_str)) {
                    user_answer++;

                    c3.setBackgroundColor(getResources().getColor(R.color.reds));
                    c2.setBackgroundColor(getResources().getColor(R.color.reds));
                    c1.setBackgroundColor(getResources().getColor(R.color.reds));
                    c4.setBackgroundColor(getResources().getColor(R.color.greens));
                }
                else if (Realans.equalsIgnoreCase(opt2_str)) {
                    c2.setBackgroundColor(getResources().getColor(R.color.greens));
                    c1.setBackgroundColor(getResources().getColor(R.color.reds));
                    c3.setBackgroundColor(getResources().getColor(R.color.reds));
                    c4.setBackgroundColor(getResources().getColor(R.color.reds));
                }
                else if (Realans.equalsIgnoreCase(opt1_str)) {
                    c1.setBackgroundColor(getResources().getColor(R.color.greens));
                    c2.setBackgroundColor(getResources().getColor(R.color.reds));
                    c3.setBackgroundColor(getResources().getColor(R.color.reds));
                    c4.setBackgroundColor(getResources().getColor(R.color.reds));
                }
                else {
                    // The fallback here marks the third option, since the fourth was already
                    // tested.
                    c4.setBackgroundColor(getResources().getColor(R.color.reds));
                    c2.setBackgroundColor(getResources().getColor(R.color.reds));
                    c3.setBackgroundColor(getResources().getColor(R.color.greens));
                    c1.setBackgroundColor(getResources().getColor(R.color.reds));
                }
                break;

            case R.id.next_page:
                // reset moves quest_no on and starts a fresh countdown for the new question.
                reset();
                Click_Count++;
                btn_count = 0;
                c1.setEnabled(true);
                c2.setEnabled(true);
                c3.setEnabled(true);
                c4.setEnabled(true);

                clickcount++;
                // reset has already raised quest_no, so the counter shows the new question's
                // number. Example: leaving the first question, quest_no goes from 1 to 2 and
                // clickcount from 0 to 1.
                numbers.setText(String.valueOf(quest_no));
                // The new row is loaded before the last-question test, so last_index matches the
                // current row count.
                datacall(clickcount);

                // On the last question, swap the next button for the submit button
                if (last_index == clickcount) {

                    // The colours from the previous answer are cleared to white in both branches.
                    c1.setBackgroundColor(Color.parseColor("#ffffff"));
                    c2.setBackgroundColor(Color.parseColor("#ffffff"));
                    c3.setBackgroundColor(Color.parseColor("#ffffff"));
                    c4.setBackgroundColor(Color.parseColor("#ffffff"));
                    next_ques.setVisibility(View.INVISIBLE);
                    submit_test.setVisibility(View.VISIBLE);
                } else {
                    // GONE keeps the next button hidden until an option is tapped on the new
                    // question.
                    next_ques.setVisibility(View.GONE);
                    c1.setBackgroundColor(Color.parseColor("#ffffff"));
                    c2.setBackgroundColor(Color.parseColor("#ffffff"));
                    c3.setBackgroundColor(Color.parseColor("#ffffff"));
                    c4.setBackgroundColor(Color.parseColor("#ffffff"));
                }
                break;

            case R.id.test_submit:
                db = databaseHelper.getReadableDatabase();
                db.isOpen();
                // The countdown is cancelled first, so its onFinish cannot move to another
                // question after the score is saved.
                stopCountDownTimer();
                // The score is stored as a string. apply updates the in-memory preferences at once
                // and writes them to disk in the background.
                editor.putString("UserAnswer", String.valueOf(user_answer));
                editor.apply();

                    // Finishing takes this screen off the back stack, so leaving the result screen
                    // does not return to the test.
                    finish();
                    startActivity(new Intent(this, Result_Test.class));
                    break;



        }
    }
    /**
     * Toggles the countdown by timerStatus; it is called once, from onCreate, where it starts the
     * countdown.
     */
    private void startStop() {
        if (timerStatus == TimerStatus.STOPPED) {
            setTimerValues();
            setProgressBarValues();
            timerStatus = TimerStatus.STARTED;
            startCountDownTimer();
        } else {
            timerStatus = TimerStatus.STOPPED;
            stopCountDownTimer();
        }
    }

    private void setTimerValues() {
        // Each question gets 25 seconds: 25 * 1000 = 25000 ms.
        int time = 25;
        timeCountInMilliSeconds = time * 1000;
    }

    private void setProgressBarValues() {
        // The bar counts whole seconds: (int) 25000 / 1000 = 25 for both max and progress, so it
        // starts full.
        progressBarCircle.setMax((int) timeCountInMilliSeconds / 1000);
        progressBarCircle.setProgress((int) timeCountInMilliSeconds / 1000);
    }

    private void startCountDownTimer() {
        // Ticks once a second over timeCountInMilliSeconds, which is 25000 after setTimerValues.
        countDownTimer = new CountDownTimer(timeCountInMilliSeconds, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                // Example: with 12400 ms left the label shows 00:00:12 and the bar is set to 12,
                // since the division drops the fraction.
                textViewTime.setText(hmsTimeFormatter(millisUntilFinished));
                progressBarCircle.setProgress((int) (millisUntilFinished / 1000));
            }

            @Override
            public void onFinish() {
                // When time runs out, the label and bar show the full length again, ready for the
                // next question's countdown.
                textViewTime.setText(hmsTimeFormatter(timeCountInMilliSeconds));
                setProgressBarValues();
                timerStatus = TimerStatus.STOPPED;
                // timer_next_question restarts the countdown and moves quest_no on; on the last
                // question the countdown ends there.
                if (last_index != clickcount)
                    timer_next_question();
            }
        };
        countDownTimer.start();
    }

    private void stopCountDownTimer() {
        // countDownTimer must already exist; startStop creates the first one in onCreate.
        countDownTimer.cancel();
    }

    /**
     * quest_no is raised here, so both the next button and the end of the countdown move the
     * counter on.
     */
    private void reset() {
        quest_no++;
        stopCountDownTimer();
        startCountDownTimer();
    }

    /**
     * Splits milliseconds into hours, the minutes left within the hour and the seconds left within
     * the minute. Example: 90500 ms gives 0 h, 1 min and 90 - 60 = 30 s, so "00:01:30".
     */
    private String hmsTimeFormatter(long milliSeconds) {
        return String.format("%02d:%02d:%02d",
                TimeUnit.MILLISECONDS.toHours(milliSeconds),
                TimeUnit.MILLISECONDS.toMinutes(milliSeconds) - TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(milliSeconds)),
                TimeUnit.MILLISECONDS.toSeconds(milliSeconds) - TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(milliSeconds)));
    }

    // Moves on to the next question when the time runs out
    public void timer_next_question()
    {
        // Takes the same steps as the next button, except that the counter text is set before the
        // new row loads. It runs even when no option was tapped.
        reset();
        numbers.setText(String.valueOf(quest_no));
        Click_Count++;
        btn_count = 0;
        c1.setEnabled(true);
        c2.setEnabled(true);
        c3.setEnabled(true);
        c4.setEnabled(true);

        clickcount++;

        datacall(clickcount);

        // Same last-question check as the next button: once clickcount reaches last_index, submit
        // replaces next.
        if (last_index == clickcount) {

            c1.setBackgroundColor(Color.parseColor("#ffffff"));
            c2.setBackgroundColor(Color.parseColor("#ffffff"));
            c3.setBackgroundColor(Color.parseColor("#ffffff"));
            c4.setBackgroundColor(Color.parseColor("#ffffff"));
            next_ques.setVisibility(View.INVISIBLE);
            submit_test.setVisibility(View.VISIBLE);
        } else {
            next_ques.setVisibility(View.GONE);
            c1.setBackgroundColor(Color.parseColor("#ffffff"));
            c2.setBackgroundColor(Color.parseColor("#ffffff"));
            c3.setBackgroundColor(Color.parseColor("#ffffff"));
            c4.setBackgroundColor(Color.parseColor("#ffffff"));
        }

    }

    /**
     * Not calling super keeps the user on the test; back only shows a reminder.
     */
    @Override
    public void onBackPressed() {

        Toast.makeText(this, "First Complete Your Test !!", Toast.LENGTH_SHORT).show();

    }
}
