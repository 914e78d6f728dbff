/*
 * Reads an input stream on its own thread, one line at a time, and keeps the lines in read order
 * until end of stream. A read error prints its stack trace and ends the loop, keeping the lines
 * read so far.
 */
package com.company;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

// ストリームを一行ずつ読み込んでリストにためるスレッド
public class InputStreamThread extends Thread {

    private BufferedReader reader;

    private List<String> stringList = new ArrayList<>();

    public InputStreamThread(InputStream inputStream) {
        reader = new BufferedReader(new InputStreamReader(inputStream));
    }

    @Override
    public void run() {
        try {
            String line;
            while ((line = reader.readLine()) != null) {
                stringList.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns the thread's own unsynchronized list, not a copy, so read it only after the thread
     * has finished, for example after join.
     */
    public List<String> getStringList() {
        return stringList;
    }
}
