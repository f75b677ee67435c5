/*
 * Checks DatabseHelperQuiz against the Robolectric application's database: rows come back in
 * insertion order with all their fields, the count follows the rows, and update, check and delete
 * round-trip by row id. A last test shows that onUpgrade leaves the table empty. Both of the first
 * two tests store the same two rows and expect exactly two, which relies on each test getting its
 * own fresh application and database.
 */
package com.selderex.railwayexamquestions.railwayexamapps;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;

import com.selderex.railwayexamquestions.railwayexamapps.model.Quiz_Model;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class DatabseHelperQuizTest {
    /**
     * JUnit makes a new instance for each test method, so every test gets its own helper.
     */
    private final DatabseHelperQuiz helper = new DatabseHelperQuiz(RuntimeEnvironment.getApplication());

    /**
     * Shared with QuestionStartTimerTest. optionsAndAnswer needs at least five values, the four
     * options and then the answer text; fewer throws ArrayIndexOutOfBoundsException.
     */
    static void store(DatabseHelperQuiz helper, String questionId, String question, String... optionsAndAnswer) {
        Quiz_Model row = new Quiz_Model();
        row.setQuestion_id(questionId);
        row.setQuestion(question);
        row.setOption1(optionsAndAnswer[0]);
        row.setOption2(optionsAndAnswer[1]);
        row.setOption3(optionsAndAnswer[2]);
        row.setOption4(optionsAndAnswer[3]);
        row.setAnswer(optionsAndAnswer[4]);
        // id is never set here, yet the rows read back carry the id that checkQuestion uses later.
        helper.add_record(row);
    }

    @Test
    public void questionsComeBackInTheOrderAddedAndAreCounted() {
        // Question ids 7 and then 3 are out of numeric order, so a first row with id 7 shows
        // insertion order rather than a sort on question_id.
        store(helper, "7", "First?", "a", "b", "c", "d", "a");
        store(helper, "3", "Second?", "e", "f", "g", "h", "h");
        List<Quiz_Model> rows = helper.getAllQuestions();
        assertEquals(2, rows.size());
        assertEquals("7", rows.get(0).getQuestion_id());
        assertEquals("Second?", rows.get(1).getQuestion());
        assertEquals("h", rows.get(1).getAnswer());
        assertEquals(2, helper.getQuestionsCount());
        // These two calls add no rows, since the count stays 2. Instead, both existing rows then
        // hold total_question 2 and user_answer 1, so each value is written to every row.
        helper.add_total_quest("2");
        helper.add_user_answer("1");
        assertEquals(2, helper.getQuestionsCount());
        assertEquals(2, DatabaseUtils.queryNumEntries(helper.getReadableDatabase(), DatabseHelperQuiz.TABLE_NAME,
                "total_question = ? AND user_answer = ?", new String[] {"2", "1"}));
    }

    @Test
    public void aRowReadBackCanBeUpdatedCheckedAndDeleted() {
        store(helper, "7", "First?", "a", "b", "c", "d", "a");
        store(helper, "3", "Second?", "e", "f", "g", "h", "h");
        // The cast is needed because getAllQuestionDetails is not typed as a list of Quiz_Model.
        Quiz_Model first = (Quiz_Model) helper.getAllQuestionDetails().get(0);
        assertEquals("7", first.getQuestion_id());
        assertEquals("First?", first.getQuestion());
        assertEquals("d", first.getOption4());
        first.setAnswer("b");
        // Only the answer changes; reading back shows b in the first row, and the row order is
        // unchanged.
        helper.updateQuestion(first);
        assertEquals("b", helper.getAllQuestions().get(0).getAnswer());
        // checkQuestion takes the row id as a string. It is true while the row exists and false
        // after deleteQuestion, and the other row stays in the table.
        assertTrue(helper.checkQuestion(String.valueOf(first.getId())));
        helper.deleteQuestion(first);
        assertFalse(helper.checkQuestion(String.valueOf(first.getId())));
        assertEquals("Second?", helper.getAllQuestions().get(0).getQuestion());
    }

    @Test
    public void upgradeDropsTheTableAndMakesItAgain() {
        store(helper, "7", "First?", "a", "b", "c", "d", "a");
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.onUpgrade(db, 1, 2);
        // A count of 0, rather than an error, shows that the table exists again after the drop.
        assertEquals(0, DatabaseUtils.queryNumEntries(db, DatabseHelperQuiz.TABLE_NAME));
    }
}
