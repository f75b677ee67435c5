/*
 * Holds one exam-title entry as plain fields with getters and setters and no logic of its own.
 * ExamTitle builds one per element of the server's JSON array through the no-argument constructor
 * and setters. It shows the chaptername field in its list and hands Ques_id to the question
 * download when the entry is tapped.
 */
package com.selderex.railwayexamquestions.railwayexamapps;

public class Category {

    /**
     * All identifiers are kept as strings exactly as read from JSON, so "07" and "7" stay
     * distinct; ExamTitle puts the server's exam title text into chaptername.
     */
    private String Ques_id,categoryID, categoryTT,subjectname,chaptername,chapter_id,subjectID,class_id;
    private int Status;

    public Category() {

    }
    public String getSubjectname() {
        return subjectname;
    }

    public void setSubjectname(String subjectname) {
        this.subjectname = subjectname;
    }

    public String getChapter_id() {
        return chapter_id;
    }

    public void setChapter_id(String chapter_id) {
        this.chapter_id = chapter_id;
    }

    public String getChaptername() {
        return chaptername;
    }

    public void setChaptername(String chaptername) {
        this.chaptername = chaptername;
    }

    public String getClass_id() {
        return class_id;
    }

    public void setClass_id(String class_id) {
        this.class_id = class_id;
    }
    /**
     * Arguments map by name, not by field order: Ques_id comes first, class_ids second, and the
     * last string argument, category, fills categoryID; Status is set from status.
     */
    public Category(String Ques_id, String class_ids, String categorytt, String subjectnames, String subject_id, String chapternames,  String chaptersIds, String thumbnailUrl, String category, int status) {
        this.Ques_id=Ques_id;
        this.categoryID=category;
        this.categoryTT=categorytt;
        this.subjectname=subjectnames;
        this.chaptername=chapternames;
        this.chapter_id=chaptersIds;
        this.subjectID=subject_id;
        this.class_id=class_ids;
        this.Status=status;
    }
    public String getQues_id() {
        return Ques_id;
    }

    public void setQues_id(String ques_id) {
        Ques_id = ques_id;
    }


    public String getCategoryTT() {
        return categoryTT;
    }

    public void setCategoryTT(String categoryTT) {
        this.categoryTT = categoryTT;
    }

    public String getCategoryID() {
        return categoryID;
    }

    public void setCategoryID(String categoryID) {
        this.categoryID = categoryID;
    }

    public int getStatus() {
        return Status;
    }

    public void setStatus(int status) {
        Status = status;
    }

    public String getSubjectID() {
        return subjectID;
    }

    public void setSubjectID(String subjectID) {
        this.subjectID = subjectID;
    }
}
