/*
 * Runs the quiz screen over questions stored first in the quiz table and checks what it shows and
 * saves. One test each covers: questions shown one at a time, the right option being revealed, the
 * per-question timeout, refusal of the back key, scoring only the first tap on each question,
 * matching answers by text, and the hand-off to Result_Test. The views are read and clicked
 * directly by id, and the looper's clock is advanced to make the countdown run out.
 */
package com.selderex.railwayexamquestions.railwayexamapps;

import static com.selderex.railwayexamquestions.railwayexamapps.DatabseHelperQuizTest.store;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.TextView;

import com.selderex.railwayexamquestions.railwayexamapps.model.QuestionStartTimer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class QuestionStartTimerTest {
    /**
     * Set by start, so each test opens its own activity after storing the rows it needs.
     */
    private QuestionStartTimer test;

    /** Stores the questions, each as question, four options and answer, and opens the test. */
    private void start(String[]... questions) {
        DatabseHelperQuiz helper = new DatabseHelperQuiz(RuntimeEnvironment.getApplication());
        for (int i = 0; i < questions.length; i++) {
            String[] q = questions[i];
            // question_id is the 1-based position as text; q[1] to q[4] are the options and q[5]
            // is the answer text.
            store(helper, String.valueOf(i + 1), q[0], q[1], q[2], q[3], q[4], q[5]);
        }
        // setup drives the activity through create, start and resume, so the first question is
        // already on screen when this returns.
        test = Robolectric.buildActivity(QuestionStartTimer.class).setup().get();
    }

    private void startRailwayQuestions() {
        start(new String[] {"Red means?", "go", "stop", "wait", "turn", "stop"},
                new String[] {"Green means?", "go", "stop", "wait", "turn", "go"},
                new String[] {"Yellow means?", "go", "stop", "slow", "turn", "slow"});
    }

    private String text(int id) {
        return ((TextView) test.findViewById(id)).getText().toString();
    }

    private void tap(int id) {
        test.findViewById(id).performClick();
    }

    private int colour(int id) {
        // Assumes the background is a ColorDrawable; any other drawable makes the cast throw
        // ClassCastException.
        return ((ColorDrawable) test.findViewById(id).getBackground()).getColor();
    }

    /**
     * The right option must be greens and the other three reds; the tapped option plays no part,
     * so this checks that the right answer is revealed.
     */
    private void assertGreenOnly(int green) {
        for (int id : new int[] {R.id.a, R.id.b, R.id.c, R.id.d}) {
            assertEquals(test.getResources().getColor(id == green ? R.color.greens : R.color.reds), colour(id));
        }
    }

    private boolean shown(int id) {
        // Only VISIBLE counts as shown; INVISIBLE and GONE both count as hidden.
        return test.findViewById(id).getVisibility() == View.VISIBLE;
    }

    @Test
    public void questionsComeOneByOneWithTheAnswerMarked() {
        startRailwayQuestions();
        assertEquals("Red means?", text(R.id.exam_title));
        // Options are stored in lower case and shown with a capital first letter.
        assertEquals("Go Stop Wait Turn", text(R.id.exam_ans_1) + " " + text(R.id.exam_ans_2) + " "
                + text(R.id.exam_ans_3) + " " + text(R.id.exam_ans_4));
        // total_no_bar shows how many questions are stored, and number_exam shows the 1-based
        // number of the current question.
        assertEquals("3", text(R.id.total_no_bar));
        assertEquals("1", text(R.id.number_exam));
        assertFalse(shown(R.id.next_page));
        tap(R.id.b);
        assertGreenOnly(R.id.b);
        tap(R.id.next_page);
        assertEquals("Green means?", text(R.id.exam_title));
        assertEquals("2", text(R.id.number_exam));
        assertFalse(shown(R.id.next_page));
        tap(R.id.d);
        // Tapping d, a wrong option, still paints a (the stored answer "go") green and paints all
        // other options red, d included.
        assertGreenOnly(R.id.a);
        tap(R.id.next_page);
        assertEquals("Yellow means?", text(R.id.exam_title));
        assertEquals("3", text(R.id.number_exam));
        // On the last question submit is shown, and next stays hidden even after an answer.
        assertTrue(shown(R.id.test_submit));
        tap(R.id.d);
        assertGreenOnly(R.id.c);
        assertFalse(shown(R.id.next_page));
        // Back is refused in the middle of the test: a toast appears and the activity keeps
        // running.
        test.onBackPressed();
        assertEquals("First Complete Your Test !!", ShadowToast.getTextOfLatestToast());
        assertFalse(test.isFinishing());
    }

    @Test
    public void whenTheTimeRunsOutTheNextQuestionComesUnderItsNumber() {
        startRailwayQuestions();
        // Letting 26 seconds pass with no tap moves on to question 2 and its number; that question
        // scores nothing, as the final score of 1 shows.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        assertEquals("Green means?", text(R.id.exam_title));
        assertEquals("2", text(R.id.number_exam));
        // performClick runs the listener whether or not the button is visible, so this moves on
        // without answering question 2.
        tap(R.id.next_page);
        assertEquals("Yellow means?", text(R.id.exam_title));
        assertEquals("3", text(R.id.number_exam));
        tap(R.id.c);
        // On the last question, running out of time neither moves past 3 nor ends the test.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(26));
        assertEquals("3", text(R.id.number_exam));
        // A second tap on c adds no second point, so the saved score is 1, from question 3 alone.
        tap(R.id.c);
        tap(R.id.test_submit);
        assertEquals("1", PreferenceManager.getDefaultSharedPreferences(test).getString("UserAnswer", null));
    }

    @Test
    public void aSingleQuestionShowsAndCanBeSubmitted() {
        start(new String[] {"Red means?", "go", "stop", "wait", "turn", "stop"});
        assertEquals("Red means?", text(R.id.exam_title));
        tap(R.id.b);
        assertGreenOnly(R.id.b);
        assertTrue(shown(R.id.test_submit));
    }

    @Test
    public void submitSavesTheScoreCountingOneTapAQuestionAndShowsTheResult() {
        startRailwayQuestions();
        // Only the first tap on each question scores. b twice on question 1 gives 1; b then a on
        // question 2 gives 0, even though a ends green; c on question 3 gives 1. So 1 + 0 + 1 = 2.
        tap(R.id.b);
        tap(R.id.b);
        tap(R.id.next_page);
        tap(R.id.b);
        tap(R.id.a);
        assertGreenOnly(R.id.a);
        tap(R.id.next_page);
        tap(R.id.c);
        tap(R.id.test_submit);
        // Submitting stops the countdown, so its text is unchanged 5 seconds later.
        String timeAtSubmit = text(R.id.textViewTimes);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5));
        assertEquals(timeAtSubmit, text(R.id.textViewTimes));
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(test).getString("UserAnswer", null));
        assertTrue(test.isFinishing());
        // getNextStartedActivity removes the queued intent; passing it on builds Result_Test as
        // the app would launch it. Result_Test then shows the saved 2 out of 3 stored rows.
        Intent next = shadowOf(test).getNextStartedActivity();
        assertEquals(Result_Test.class.getName(), next.getComponent().getClassName());
        Result_Test result = Robolectric.buildActivity(Result_Test.class, next).setup().get();
        assertEquals("2", ((TextView) result.findViewById(R.id.result_score)).getText().toString());
        assertEquals("3", ((TextView) result.findViewById(R.id.result_total)).getText().toString());
    }

    @Test
    public void answersMatchAsTextAndOptionsWithExtraSpacesShow() {
        // Answer "(a) 4" matches option "(a) 4" as whole text, and "none of these" matches "None
        // of these", so letter case does not stop a match.
        start(new String[] {"Which is four?", "2+2", "(a) 4", "3", "5", "(a) 4"},
                new String[] {"Red means?", " go", "slow  down", "turn", "None of these", "none of these"});
        tap(R.id.b);
        assertGreenOnly(R.id.b);
        tap(R.id.next_page);
        // " go" shows as "Go", so the leading space is dropped, while the inner double space in
        // "Slow  Down" is kept.
        assertEquals("Go", text(R.id.exam_ans_1));
        assertEquals("Slow  Down", text(R.id.exam_ans_2));
        tap(R.id.d);
        assertGreenOnly(R.id.d);
        tap(R.id.test_submit);
        // Both questions were answered right on the first tap, so the score is 2.
        assertEquals("2", PreferenceManager.getDefaultSharedPreferences(test).getString("UserAnswer", null));
    }
}
