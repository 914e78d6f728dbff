/*
 * Immutable-in-practice record for one row of the task list table: a file name, a text and a date,
 * set once by the constructor and only read through getters.
 */
package com.company;

// タスク一覧の表の一行分のデータ
public class Data {

    private String fileName;

    private String text;

    private String date;

    public Data(String fileName, String text, String date) {
        this.fileName = fileName;
        this.text = text;
        this.date = date;
    }

    public String getFileName() {
        return fileName;
    }

    public String getText() {
        return text;
    }

    public String getDate() {
        return date;
    }
}
