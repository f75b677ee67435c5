/*
 * Lists the exam titles the server has for one class, subject and chapter, and on a tap downloads
 * that title's questions into the local quiz table before opening the timed test. onCreate reads
 * the three ids from the start intent, binds the adapter to category_list and calls examtitle,
 * whose Volley callback fills that same list. A tap in the adapter stores the title's Ques_id in
 * ques_id, deletes every row of the table and calls test_save. test_save reads ques_id for its
 * URL, stores each returned question and only then finishes this screen and starts
 * QuestionStartTimer.
 */
package com.selderex.railwayexamquestions.railwayexamapps;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.CardView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.selderex.railwayexamquestions.railwayexamapps.model.QuestionStartTimer;
import com.selderex.railwayexamquestions.railwayexamapps.model.Quiz_Model;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import pl.droidsonroids.gif.GifImageView;

public class ExamTitle extends AppCompatActivity {
    private static final String TAG = ExamTitle.class.getSimpleName();
    private CustomSubjectsAdapter adapter;
    /**
     * The adapter holds this same list object, so entries appended by examtitle show up once
     * notifyDataSetChanged is called.
     */
    private List<Category> category_list = new ArrayList<Category>();
    ListView listview;
    /**
     * examtitle appends the subject, chapter and class filters to this query string.
     */
    private static final String url = "http://exam-api.example/sdcodes/DMExonline/ajax/API/exam_title.php?Status=1&schoolID=1";
    /**
     * Ends in ID= so test_save can append ques_id directly.
     */
    private static final String url_exam = "http://exam-api.example/sdcodes/DMExonline/ajax/API/question.php?Status=1&schoolID=1&ID=";
    /**
     * Written by a title tap just before test_save reads it; stays "0" until then.
     */
    String ques_id ="0";
    DatabseHelperQuiz databaseHelper;
    Cursor mCursor;
    SQLiteDatabase db;
    GifImageView loadingGif;
    Context context;
    /**
     * Both are filled in test_save: Status_s ends up holding the last parsed element's Status, and
     * total_number holds the response length as text.
     */
    String Status_s,total_number;
    int last_index;
    String class_id,subject_id,chapter_id;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        // When offline this shows a non-cancelable dialog, but the rest of onCreate still runs and
        // sends the title request.
        isNetworkConnectionAvailable();
        setTitle("Exam Title");
        databaseHelper = new  DatabseHelperQuiz(this);
        db = databaseHelper.getReadableDatabase();
        // This cursor is opened before a tap on a title clears the table, so its count reflects
        // the state at creation.
        mCursor = db.rawQuery("SELECT * FROM " + databaseHelper.TABLE_NAME, null);
        PreferenceManager.getDefaultSharedPreferences(this);
        // The activity must be started with an extras bundle; without one getExtras() is null and
        // these calls throw. A missing key gives null, which examtitle then writes into the URL as
        // the text null.
        class_id=getIntent().getExtras().getString("reg_class_id");
        subject_id=getIntent().getExtras().getString("reg_subject_id");
        chapter_id=getIntent().getExtras().getString("reg_chapter_id");
        listview = findViewById(R.id.listview);
        adapter = new CustomSubjectsAdapter(this, category_list);
        listview.setAdapter(adapter);
        loadingGif=findViewById(R.id.picsss);
        // The loading animation stays until examtitle's success or error callback hides it.
        loadingGif.setVisibility(View.VISIBLE);
        MobileAds.initialize(this,
                "ca-app-pub-0000000000000000~0000000000");
        AdView mAdViews = findViewById(R.id.adView);
        AdRequest adRequests = new AdRequest.Builder().build();
        mAdViews.loadAd(adRequests);
        // The listener only logs ad events; nothing else on the screen depends on them.
        mAdViews.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                Log.i("Ads", "onAdLoaded");
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
                Log.i("Ads", "onAdFailedToLoad");
            }
            @Override
            public void onAdOpened() {
                Log.i("Ads", "onAdOpened");
            }
            @Override
            public void onAdLeftApplication() {
                Log.i("Ads", "onAdLeftApplication");
            }
            @Override
            public void onAdClosed() {
                Log.i("Ads", "onAdClosed");
            }
        });
        // Only queues the request and returns at once; the list fills later in the response
        // callback.
        examtitle();
        // A second cursor replaces the first, which is closed first.
        db = databaseHelper.getReadableDatabase();
        db.isOpen();
        mCursor.close();
        mCursor = db.rawQuery("SELECT * FROM " + databaseHelper.TABLE_NAME, null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the cursor opened last in onCreate; the first one was already closed there.
        mCursor.close();
    }
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
    /**
     * Connected only when there is an active network and it reports isConnected; with no active
     * network, e.g. in airplane mode, the result is false and the dialog is shown.
     */
    public boolean isNetworkConnectionAvailable() {
        ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnected();
        if (isConnected) {
            Log.d("Network", "Connected");
            return true;
        } else {
            checkNetworkConnection();
            Log.d("Network", "Not Connected");
            return false;
        }
    }
    private void checkNetworkConnection() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("No internet Connection");
        builder.setCancelable(false);
        builder.setMessage("Please turn on internet connection to continue");
        // Because the dialog is not cancelable, this button is the only way out of it, and it
        // leaves the screen through onBackPressed.
        builder.setNegativeButton("close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                onBackPressed();
                dialog.dismiss();
            }
        });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // app icon in action bar clicked; go back
                onBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    public void examtitle(){
        // Worked example: subject_id "2", chapter_id "5" and class_id "1" give url +
        // "&subjectID=2&chapterID=5&classID=1"; the ids are pasted as they are, without URL
        // encoding.
        JsonArrayRequest titleReq = new JsonArrayRequest(url + "&subjectID=" + subject_id + "&chapterID=" + chapter_id + "&classID=" + class_id,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        Log.d(TAG, response.toString());
                        loadingGif.setVisibility(View.INVISIBLE);
                        // An element missing any of the six keys throws before category_list.add,
                        // so that entry is skipped whole and the rest still load.
                        for (int i = 0; i < response.length(); i++) {
                            try {

                                JSONObject obj = response.getJSONObject(i);
                                Category category = new Category();
                                 category.setStatus(obj.getInt("Status"));
                                 category.setQues_id(obj.getString("QuesID"));
                                 category.setClass_id(obj.getString("ClassID"));
                                 category.setSubjectID(obj.getString("SubjectID"));
                                 category.setChapter_id(obj.getString("ChapterID"));
                                 category.setChaptername(obj.getString("ExamTitle"));
                                category_list.add(category);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // One refresh after the loop; an empty array leaves the list blank with no
                        // error dialog.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {

            @Override
            public void onErrorResponse(VolleyError error) {
                // Any request failure, including a body that is not a JSON array, lands here; the
                // dialog's OK then closes the screen.
                loadingGif.setVisibility(View.INVISIBLE);
                showerror();
            }
        });
        AppController.getInstance().addToRequestQueue(titleReq);
    }
    /**
     * Downloads the questions for ques_id, appends them one by one to the local table and
     * then opens the test.
     */
    public void test_save(){

        // The view is looked up again and shown while the questions download.
        loadingGif = findViewById(R.id.picsss);
        loadingGif.setVisibility(View.VISIBLE);
        // Worked example: ques_id "12" requests url_exam + "12".
        JsonArrayRequest questionReq = new JsonArrayRequest(url_exam + ques_id,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        loadingGif.setVisibility(View.INVISIBLE);
                        for (int i = 0; i < response.length(); i++) {
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                Quiz_Model question = new Quiz_Model();
                                // Status is read first, so an element without it is skipped before
                                // any question field is set; each element overwrites Status_s.
                                Status_s = obj.getString("Status");
                                    question.setQuestion_id(obj.getString("QurecID"));
                                    question.setQuestion(obj.getString("Question"));
                                    question.setOption1(obj.getString("Answer_1"));
                                    question.setOption2(obj.getString("Answer_2"));
                                    question.setOption3(obj.getString("Answer_3"));
                                    question.setOption4(obj.getString("Answer_4"));
                                    question.setAnswer(obj.getString("Right_Answer"));
                                    // Each call opens the database, inserts and closes it, once
                                    // per question; rows get rising ids in response order.
                                    databaseHelper.add_record(question);

                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Counts every element, skipped ones included; e.g. 25 elements give "25"
                        // even if one failed to parse.
                        total_number = String.valueOf(response.length());
                        // Finishing first means going back from the test does not return to this
                        // list.
                        finish();
                        Intent in = new Intent(ExamTitle.this, QuestionStartTimer.class);
                        startActivity(in);
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loadingGif.setVisibility(View.INVISIBLE);
                // The tap already emptied the table, so after this error it stays empty until
                // another title is tapped.
                Toast.makeText(ExamTitle.this, "Error,Try Again", Toast.LENGTH_SHORT).show();
            }
        });
        AppController.getInstance().addToRequestQueue(questionReq);
    }

    /**
     * Shown when the title request fails; it is not cancelable, and OK finishes the activity.
     */
    public void showerror(){
        AlertDialog.Builder alert = new AlertDialog.Builder(this);
        alert.setIcon(R.mipmap.ic_launcher);
        alert.setTitle("Find Genius...");
        alert.setCancelable(false);
        alert.setMessage("Its Look like Empty..\nCheck Exam Notification for \nRegular Updates..Thank You");
        alert.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        });
        alert.show();
    }

    /**
     * Shows one card per Category in the shared list; item ids are just positions.
     */
    public class CustomSubjectsAdapter extends BaseAdapter {
        private Activity activity;
        private LayoutInflater inflater;
        private List<Category> categories;

        public CustomSubjectsAdapter(Activity activity, List<Category> categories) {
            this.activity = activity;
            this.categories = categories;
        }
        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int location) {
            return categories.get(location);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            // The inflater is created on first use and reused for later rows.
            if (inflater == null)
                inflater = (LayoutInflater) activity.getSystemService(activity.LAYOUT_INFLATER_SERVICE);
            // A recycled row view is reused as it is; its text and click listener are set again
            // below, so it always reflects the Category at this position.
            if (convertView == null)
                convertView = inflater.inflate(R.layout.activity_examtitle, null);

            TextView title_text = convertView.findViewById(R.id.class_gridview);
            CardView title_card = convertView.findViewById(R.id.class_img);
            final Category m = categories.get(position);
            // The font is loaded from assets on every call, once per row drawn.
            Typeface type = Typeface.createFromAsset(getAssets(), "fonts/play_fair_regular.otf");
            title_text.setTypeface(type);
            title_text.setText(m.getChaptername());
            title_card.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The tapped title's questions replace whatever the table held; the test opens
                    // once they are stored.
                    ques_id = m.getQues_id();
                    db.execSQL("delete from " + databaseHelper.TABLE_NAME);
                    test_save();
                }
            });
            return convertView;
        }
    }
}
