/*
 * Plain holder for one exam question: its text, four answer choices, the right answer, a question
 * record id, an exam id and a status, each with a getter and setter and no logic.
 */
package com.selderex.railwayexamquestions.railwayexamapps;

public class Exam_Model {
    private int Status;
    /**
     * Values are kept as strings as given; nothing here checks that Real_ans matches one of ques_a
     * to ques_d.
     */
    private String QurecID,ques_title,ques_a,ques_b,ques_c,ques_d,exam_id,
            Real_ans;

    /**
     * The no-argument constructor leaves every string null and Status 0 until the setters run.
     */
    public Exam_Model() {

    }
    /**
     * The argument order differs from the field list: the question text comes before QurecID, and
     * exam_id sits between the fourth choice and the right answer.
     */
    public Exam_Model(String ques_title,String QurecID, String ques_a, String ques_b, String ques_c, String ques_d,  String exam_id, String real_ans, int status) {
        this.ques_title = ques_title;
        this.QurecID = QurecID;
        this.ques_a = ques_a;
        this.ques_b = ques_b;
        this.ques_c = ques_c;
        this.ques_d = ques_d;
        Real_ans = real_ans;
        this.exam_id = exam_id;
    }
    public String getQues_title() {
        return ques_title;
    }

    public void setQues_title(String ques_title) {
        this.ques_title = ques_title;
    }

    public String getQues_a() {
        return ques_a;
    }

    public void setQues_a(String ques_a) {
        this.ques_a = ques_a;
    }

    public String getQues_b() {
        return ques_b;
    }

    public void setQues_b(String ques_b) {
        this.ques_b = ques_b;
    }

    public String getQues_c() {
        return ques_c;
    }

    public void setQues_c(String ques_c) {
        this.ques_c = ques_c;
    }

    public String getQues_d() {
        return ques_d;
    }

    public void setQues_d(String ques_d) {
        this.ques_d = ques_d;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getExam_id() {
        return exam_id;
    }

    public void setExam_id(String exam_id) {
        this.exam_id = exam_id;
    }

    public String getReal_ans() {
        return Real_ans;
    }

    public void setReal_ans(String real_ans) {
        Real_ans = real_ans;
    }

    public String getQurecID() {
        return QurecID;
    }

    public void setQurecID(String qurecID) {
        QurecID = qurecID;
    }
}
