/*
 * A mutable record with a no-argument constructor and setters, which DatabseHelperQuiz and the
 * tests fill field by field; nothing is checked or derived.
 */
package com.selderex.railwayexamquestions.railwayexamapps.model;

/**
 * One row of the Quizapp table: a question, its four options and the right answer as text.
 */
public class Quiz_Model {
    /**
     * Row id, zero until set; rows read back carry it, and checkQuestion takes it as a string.
     */
    private int id;
    /**
     * question_id is the server's question id kept as text, apart from id; answer holds the right
     * option's text, not a letter or index, and the quiz screen matches taps against it by text.
     */
    private String question_id, question, option1, option2, option3, option4, answer;

    public Quiz_Model() {

    }
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(String question_id) {
        this.question_id = question_id;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getOption1() {
        return option1;
    }

    public void setOption1(String option1) {
        this.option1 = option1;
    }

    public String getOption2() {
        return option2;
    }

    public void setOption2(String option2) {
        this.option2 = option2;
    }

    public String getOption3() {
        return option3;
    }

    public void setOption3(String option3) {
        this.option3 = option3;
    }

    public String getOption4() {
        return option4;
    }

    public void setOption4(String option4) {
        this.option4 = option4;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }
}
