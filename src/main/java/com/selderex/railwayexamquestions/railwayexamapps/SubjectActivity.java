/*
 * Fetches the subject list as a JSON array through the app-wide Volley queue and shows each
 * subject's name in a ListView. The adapter wraps category_list itself, so the response listener
 * fills that list and then calls notifyDataSetChanged, and the click listener reads the same list
 * by position, which keeps rows and items aligned. The loading animation is hidden whether the
 * request succeeds or fails; a failure only shows a toast and leaves the list empty.
 */
package com.selderex.railwayexamquestions.railwayexamapps;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonArrayRequest;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import pl.droidsonroids.gif.GifImageView;

/**
 * Lists the subjects from the exam API; a tap opens ExamTitle with that subject's class, subject
 * and chapter ids.
 */
public class SubjectActivity extends AppCompatActivity {
    /**
     * The query values are fixed, so every launch asks for the same set of subjects.
     */
    private static final String url = "http://exam-api.example/sdcodes/DMExonline/ajax/API/subject.php?Status=1&schoolID=1";
    /**
     * Items are appended in response order and never cleared; item clicks index into this list by
     * position.
     */
    private List<Category> category_list = new ArrayList<Category>();
    private ArrayAdapter<Category> adapter;
    GifImageView loadingGif;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_class);
        loadingGif = findViewById(R.id.picsss);
        ListView listview = findViewById(R.id.listview);
        // ArrayAdapter would put Category.toString() into the class_gridview text view, so getView
        // is overridden to replace that text with the subject name after super has inflated or
        // recycled the row.
        adapter = new ArrayAdapter<Category>(this, R.layout.activity_examtitle, R.id.class_gridview, category_list) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View row = super.getView(position, convertView, parent);
                ((TextView) row.findViewById(R.id.class_gridview)).setText(getItem(position).getSubjectname());
                return row;
            }
        };
        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The position maps straight to category_list because the adapter holds that same
                // list. In the server data, tapping row 1 (Arithmetic) sends class 1, subject 2
                // and chapter 1 to ExamTitle as string extras under these keys.
                Category m = category_list.get(position);
                Intent in = new Intent(SubjectActivity.this, ExamTitle.class);
                in.putExtra("reg_class_id", m.getClass_id());
                in.putExtra("reg_subject_id", m.getSubjectID());
                in.putExtra("reg_chapter_id", m.getChapter_id());
                startActivity(in);
            }
        });
        // A JsonArrayRequest built from only a URL is a GET, and Volley delivers both listeners on
        // the main thread, so they can touch views and the adapter directly.
        JsonArrayRequest subjectReq = new JsonArrayRequest(url,
                new Response.Listener<JSONArray>() {
                    @Override
                    public void onResponse(JSONArray response) {
                        loadingGif.setVisibility(View.INVISIBLE);
                        for (int i = 0; i < response.length(); i++) {
                            // The try sits inside the loop, so an element that lacks any of the
                            // four keys is dropped before it is added, and the remaining elements
                            // are still read.
                            try {
                                JSONObject obj = response.getJSONObject(i);
                                Category subject = new Category();
                                subject.setClass_id(obj.getString("ClassID"));
                                subject.setSubjectID(obj.getString("SubjectID"));
                                subject.setChapter_id(obj.getString("ChapterID"));
                                subject.setSubjectname(obj.getString("SubjectName"));
                                category_list.add(subject);
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        // Called once after every element has been read, so the list redraws a
                        // single time.
                        adapter.notifyDataSetChanged();
                    }
                }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Hidden on failure as well, so the animation stops whichever listener runs.
                loadingGif.setVisibility(View.INVISIBLE);
                Toast.makeText(SubjectActivity.this, "Error,Try Again", Toast.LENGTH_SHORT).show();
            }
        });
        // Adding the request sends it; AppController creates the queue the first time this is
        // called.
        AppController.getInstance().addToRequestQueue(subjectReq);
    }
}
