/*
 * Drives each screen through Robolectric against the local ExamApiServer, whose data sets what the
 * lists show. The tests follow splash to subject list, subject list to exam titles, and exam
 * titles to the test, plus the failure paths with no server or no network. @Before points HTTP at
 * the server for every test; the no-server tests then repoint it to a closed port, and the next
 * test's @Before sets it back.
 */
package com.selderex.railwayexamquestions.railwayexamapps;

import static com.selderex.railwayexamquestions.railwayexamapps.AppHarness.rows;
import static com.selderex.railwayexamquestions.railwayexamapps.AppHarness.texts;
import static com.selderex.railwayexamquestions.railwayexamapps.AppHarness.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;

import com.selderex.railwayexamquestions.railwayexamapps.model.QuestionStartTimer;
import com.selderex.railwayexamquestions.railwayexamapps.model.Quiz_Model;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    @Before
    public void useExamApi() throws Exception {
        AppHarness.useExamApi();
    }

    @Test
    public void splashShowsItsLabelsThenOpensTheSubjectList() throws Exception {
        Splash splash = Robolectric.buildActivity(Splash.class).setup().get();
        // android.R.id.content limits the texts to the layout, leaving out the action bar title.
        assertEquals(Arrays.asList("Find", "Genius", "Railway Exam Questions"),
                texts(splash.findViewById(android.R.id.content)));
        // Nothing is queued right after setup, so the splash moves on only after a delay; waitFor
        // idles the looper until the splash finishes itself.
        assertNull(shadowOf(splash).peekNextStartedActivity());
        waitFor(splash::isFinishing);
        assertEquals(SubjectActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void subjectListShowsTheSubjectsAndATapOpensTheirExamTitles() throws Exception {
        SubjectActivity activity = Robolectric.buildActivity(SubjectActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.listview);
        waitFor(() -> list.getAdapter().getCount() > 0);
        assertEquals(Arrays.asList("General Knowledge", "Arithmetic"), rows(list));
        // The loading animation is hidden once the rows arrive.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.picsss).getVisibility());
        // Row 1, Arithmetic, carries class 1, subject 2 and chapter 1 in the server data, and
        // these are passed on unchanged as string extras.
        shadowOf(list).performItemClick(1);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(ExamTitle.class.getName(), next.getComponent().getClassName());
        assertEquals("1", next.getStringExtra("reg_class_id"));
        assertEquals("2", next.getStringExtra("reg_subject_id"));
        assertEquals("1", next.getStringExtra("reg_chapter_id"));
    }

    @Test
    public void subjectListWithNoServerSaysTryAgain() throws Exception {
        AppHarness.useNoServer();
        Robolectric.buildActivity(SubjectActivity.class).setup();
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Error,Try Again", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Opens ExamTitle with the same three extras that SubjectActivity sends.
     */
    private static ExamTitle examTitles(String classId, String subjectId, String chapterId) {
        Intent in = new Intent(RuntimeEnvironment.getApplication(), ExamTitle.class)
                .putExtra("reg_class_id", classId)
                .putExtra("reg_subject_id", subjectId)
                .putExtra("reg_chapter_id", chapterId);
        return Robolectric.buildActivity(ExamTitle.class, in).setup().get();
    }

    @Test
    public void aTapOnAnExamTitleStoresJustItsQuestionsThenOpensTheTest() throws Exception {
        List<List<String>> questionIds = Arrays.asList(
                Arrays.asList("101", "102", "103"), Arrays.asList("201", "202", "203"));
        // Each pass opens a new ExamTitle over the same two titles and taps a different row.
        for (int row = 0; row < 2; row++) {
            ExamTitle activity = examTitles("1", "1", "1");
            ListView list = activity.findViewById(R.id.listview);
            waitFor(() -> list.getAdapter().getCount() > 0);
            assertEquals(Arrays.asList("Railway History", "Signals And Safety"), rows(list));
            // The click goes to class_img inside a freshly built row view, so the handler sits on
            // that image rather than on the list's item click.
            list.getAdapter().getView(row, null, list).findViewById(R.id.class_img).performClick();
            waitFor(activity::isFinishing);
            List<String> stored = new ArrayList<>();
            for (Quiz_Model question : new DatabseHelperQuiz(activity).getAllQuestions()) {
                stored.add(question.getQuestion_id());
            }
            // The second pass finds only 201 to 203, not the rows stored by the first pass, so
            // storing a title's questions first clears what an earlier tap left.
            assertEquals(questionIds.get(row), stored);
            assertEquals(QuestionStartTimer.class.getName(),
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void examTitlesWithNoServerShowADialogWhoseOkCloses() throws Exception {
        AppHarness.useNoServer();
        ExamTitle activity = examTitles("1", "1", "1");
        waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // With no server the request fails and a dialog with this title appears; its positive
        // button finishes the activity.
        assertEquals("Find Genius...", shadowOf(dialog).getTitle());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(activity::isFinishing);
    }

    @Test
    public void examTitlesWithNoNetworkSaySo() {
        // With no active network, ExamTitle reports that before any request, so the dialog is
        // there right after setup without waiting.
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager.class))
                .setActiveNetworkInfo(null);
        examTitles("1", "1", "1");
        assertEquals("No internet Connection", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle());
    }

    @Test
    public void discussionOpensWithItsLayout() {
        Discussion_Display activity = Robolectric.buildActivity(Discussion_Display.class).setup().get();
        // The discussion layout shows only its label text.
        assertEquals(Arrays.asList("Discussion"), texts(activity.findViewById(android.R.id.content)));
    }
}
