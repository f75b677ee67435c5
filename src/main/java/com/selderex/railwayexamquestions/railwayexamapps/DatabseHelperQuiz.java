/*
 * Keeps downloaded quiz questions in one local SQLite table and offers ways to add, read, update,
 * delete, look up and count them. Each data method fetches the database from the helper, runs one
 * statement or query and closes it again, so no open handle is carried between calls. In the shown
 * flow, ExamTitle empties the table with its own SQL and stores each downloaded question through
 * add_record in response order. The ascending id order used by both read methods returns them in
 * that same order.
 */
package com.selderex.railwayexamquestions.railwayexamapps;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.selderex.railwayexamquestions.railwayexamapps.model.Quiz_Model;

import java.util.ArrayList;
import java.util.List;

public class DatabseHelperQuiz extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "MYQUIZAPP.DB";
    public static final String TABLE_NAME = "Quizapp";
    public static final String _ID = "id";
    public static final String QUESTION = "question";
    public static final String QUESTIONID = "question_id";
    public static final String OPT1 = "option1";
    public static final String OPT2 = "option2";
    public static final String OPT3 = "option3";
    public static final String OPT4 = "option4";
    public static final String ANSWER = "answer";
    public static final String TOTAL_QUESTION = "total_question";
    public static final String USER_ANSWER = "user_answer";
    /**
     * Raising this value makes SQLiteOpenHelper call onUpgrade on the next open, which drops the
     * table and every stored question instead of migrating them.
     */
    private static final int DATABASE_VERSION = 1;
    /**
     * id is assigned by SQLite and, with AUTOINCREMENT, is never reused even after rows are
     * deleted, so after the table is emptied new ids continue above the old highest one; the six
     * NOT NULL columns make an insert fail when any of them is null, while total_question and
     * user_answer may stay null.
     */
    private static final String CREATE_QUIZ_TABLE = "create table " + TABLE_NAME +
            "(" +

            _ID + " INTEGER PRIMARY KEY AUTOINCREMENT, " +
            QUESTION + " TEXT NOT NULL, " +
            QUESTIONID + " TEXT NOT NULL, " +
            OPT1 + " TEXT NOT NULL, " +
            OPT2 + " TEXT NOT NULL, " +
            OPT3+ " TEXT NOT NULL, " +
            OPT4 + " TEXT NOT NULL, " +
            ANSWER + " TEXT NOT NULL, " +
            TOTAL_QUESTION + " TEXT," +
            USER_ANSWER + " TEXT " +

            ")";

    /**
     * Drops the Quizapp table, so that onUpgrade can make it again.
     */
    private String DROP_QUIZ_TABLE = "DROP TABLE IF EXISTS " + TABLE_NAME;

    /**
     * The file is not opened here; the first getReadableDatabase or getWritableDatabase call
     * creates it and runs onCreate when it does not exist yet.
     */
    public DatabseHelperQuiz(Context context)    {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(CREATE_QUIZ_TABLE);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL(DROP_QUIZ_TABLE);
        onCreate(db);
    }


    /**
     * Copies the model's question text, options, answer and question_id into a new row; the
     * model's id is not sent, so SQLite picks the next id. A null in any of these values breaks a
     * NOT NULL rule, and insert then returns -1 and stores nothing rather than throwing.
     */
    public void add_record(Quiz_Model question) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(QUESTIONID, question.getQuestion_id());
        values.put(QUESTION, question.getQuestion());
        values.put(OPT1, question.getOption1());
        values.put(OPT2, question.getOption2());
        values.put(OPT3, question.getOption3());
        values.put(OPT4, question.getOption4());
        values.put(ANSWER, question.getAnswer());

        db.insert(TABLE_NAME, null, values);
        db.close();
    }
    /**
     * Writes total_question into every stored question row; an insert of it alone would break the
     * NOT NULL question columns.
     */
    public void add_total_quest(String total_question) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(TOTAL_QUESTION, total_question);
        db.update(TABLE_NAME, values, null, null);
        db.close();
    }
    /**
     * Writes the value into user_answer of every stored question row, beside total_question.
     */
    public void add_user_answer(String useranswer) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(USER_ANSWER, useranswer);
        db.update(TABLE_NAME, values, null, null);
        db.close();
    }



    /**
     * Maps every row by column name into a new Quiz_Model in ascending id, which is insertion
     * order; an empty table gives an empty list. total_question and user_answer are not read, so
     * the models come back without them.
     */
    public List<Quiz_Model> getAllQuestions() {
        // array of columns to fetch
        String[] columns = {
                _ID,
                QUESTIONID,
                QUESTION,
                OPT1,
                OPT2,
                OPT3,
                OPT4,
                ANSWER
        };
        // sorting orders
        String sortOrder =
                _ID + " ASC";
        List<Quiz_Model> questionList = new ArrayList<Quiz_Model>();
        SQLiteDatabase db = this.getReadableDatabase();
        // query the quiz table
        Cursor cursor = db.query(TABLE_NAME, columns, null, null, null, null, sortOrder);
        if (cursor.moveToFirst()) {
            do {
                Quiz_Model question = new Quiz_Model();
                // The integer id is fetched as text and parsed back; the stored value is a whole
                // number, so the parse succeeds, e.g. text "4" gives 4.
                question.setId(Integer.parseInt(cursor.getString(cursor.getColumnIndex(_ID))));
                question.setQuestion_id(cursor.getString(cursor.getColumnIndex(QUESTIONID)));
                question.setQuestion(cursor.getString(cursor.getColumnIndex(QUESTION)));
                question.setOption1(cursor.getString(cursor.getColumnIndex(OPT1)));
                question.setOption2(cursor.getString(cursor.getColumnIndex(OPT2)));
                question.setOption3(cursor.getString(cursor.getColumnIndex(OPT3)));
                question.setOption4(cursor.getString(cursor.getColumnIndex(OPT4)));
                question.setAnswer(cursor.getString(cursor.getColumnIndex(ANSWER)));

                questionList.add(question);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return questionList;
    }


    /**
     * Overwrites the seven question columns of the row whose id equals question.getId(); an id
     * with no row matches nothing and changes nothing, and total_question and user_answer keep
     * their values.
     */
    public void updateQuestion(Quiz_Model question) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put(QUESTIONID, question.getQuestion_id());
        values.put(QUESTION, question.getQuestion());
        values.put(OPT1, question.getOption1());
        values.put(OPT2, question.getOption2());
        values.put(OPT3, question.getOption3());
        values.put(OPT4, question.getOption4());
        values.put(ANSWER, question.getAnswer());
        // The id is bound through the ? placeholder rather than pasted into the SQL text.
        db.update(TABLE_NAME, values, _ID + " = ?", new String[]{String.valueOf(question.getId())});
        db.close();
    }
    /**
     * Only the model's id is used; the row with that id is removed, and an unknown id removes
     * nothing.
     */
    public void deleteQuestion(Quiz_Model question) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.delete(TABLE_NAME, _ID + " = ?", new String[]{String.valueOf(question.getId())});
        db.close();
    }
    /**
     * Looks the value up in the id column, not question_id, and answers whether at least one row
     * has it; e.g. with rows of id 1 to 3 stored, "3" gives true and "9" gives false.
     */
    public boolean checkQuestion(String id) {
        // array of columns to fetch
        String[] columns = {
                _ID
        };
        SQLiteDatabase db = this.getReadableDatabase();
        // selection criteria
        String selection = _ID + " = ?";
        // selection argument
        String[] selectionArgs = {id};
        // query the table with condition
        Cursor cursor = db.query(TABLE_NAME, //Table to query
                columns,    //columns to return
                selection,  //columns for the WHERE clause
                selectionArgs,  //The values for the WHERE clause
                null,  //group the rows
                null,   //filter by row groups
                null); //The sort order
        int cursorCount = cursor.getCount();
        cursor.close();
        db.close();
        if (cursorCount > 0) {
            return true;
        }

        return false;
    }
    /**
     * Reads by column position, so this depends on the order in CREATE_QUIZ_TABLE: 0 id, 1
     * question, 2 question_id, 3 to 6 options, 7 answer.
     */
    public List getAllQuestionDetails() {
        // Unlike getAllQuestions this returns a raw List, so callers must cast its elements to
        // Quiz_Model.
        List questionDetailsList = new ArrayList<>();
        String selectQuery = "SELECT * FROM " + TABLE_NAME + " ORDER BY " + _ID;
        SQLiteDatabase db = this.getReadableDatabase();
        Cursor cursor = db.rawQuery(selectQuery, null);
        // looping through all rows and adding to list
        if (cursor.moveToFirst()) {
            do {
                Quiz_Model questionDetails = new Quiz_Model();
                questionDetails.setId(cursor.getInt(0));
                questionDetails.setQuestion_id(cursor.getString(2));
                questionDetails.setQuestion(cursor.getString(1));
                questionDetails.setOption1(cursor.getString(3));
                questionDetails.setOption2(cursor.getString(4));
                questionDetails.setOption3(cursor.getString(5));
                questionDetails.setOption4(cursor.getString(6));
                questionDetails.setAnswer(cursor.getString(7));
                questionDetailsList.add(questionDetails);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        // return question list
        return questionDetailsList;
    }
    /**
     * Counts rows with a COUNT(*) query through DatabaseUtils; an empty table gives 0.
     */
    public long getQuestionsCount() {
        SQLiteDatabase db = this.getReadableDatabase();
        long count = DatabaseUtils.queryNumEntries(db, TABLE_NAME);
        db.close();

        return count;
    }
}
