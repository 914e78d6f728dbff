/*
 * Turns one form submission into a Windows scheduled-task action. makeCommand first makes sure a
 * bat folder exists under the working directory and picks a .bat path named after the task. It
 * then builds a schtasks command for the chosen mode, writes the .bat body and passes the command
 * to ExecCmd. The .bat starts with an @rem header line whose whitespace-separated tokens are
 * parsed back by the task list screen, so the header layout must stay in step with that parser.
 */
package com.company;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;

public class Bat {

    /**
     * whichButton selects the schedule: once, everyday, everyweek, developer (the developer text
     * is run as the whole command) or delete. Any other value leaves cmd empty, but the file is
     * still written and the empty command still run.
     */
    public void makeCommand(String taskName, LocalTime time, LocalDate date, String stringDate, String url, String developer, String whichButton) {
        String dirPath = createBatFolder().toString();
        String filePath = createBatFile(dirPath, taskName).toString();

        String textTime = time == null ? "" : time.toString();

        // Three-letter day code for schtasks /d; for example a date falling on a Wednesday gives
        // WEDNESDAY, trimmed to WED.
        String week = date == null ? "" : date.getDayOfWeek().toString().substring(0, 3);

        System.out.println(filePath);

        String cmd = "";

        switch (whichButton) {

            case "once":

                // stringDate arrives already formatted as yyyy/MM/dd by the caller; a null time or
                // date leaves /st or /sd followed by an empty value.
                cmd = "schtasks /create /tn \"" + taskName + "\" /tr \"" + filePath + "\" /sc Once /sd " + stringDate + " /st " + textTime;

                break;

            case "everyday":

                cmd = "schtasks /create /tn \"" + taskName + "\" /tr \"" + filePath + "\" /sc daily /st " + textTime;

                break;

            case "everyweek":

                cmd = "schtasks /create /tn \"" + taskName + "\" /tr \"" + filePath + "\" /sc weekly /d " + week + " /st " + textTime;

                break;

            case "developer":

                cmd = developer;

                break;

            case "delete":

                cmd = "schtasks /delete /tn \"" + taskName + "\"";

                break;

            default:
                System.out.println("エラーだぞ[入力内容が受け付けられませんでした]");
                break;
        }

        // The file is written before the command runs, so the .bat target is already in place when
        // schtasks registers it.
        writeBatFile(filePath, taskName, whichButton, week, stringDate, url);

        ExecCmd execCmd = new ExecCmd();
        execCmd.execCmd(cmd, null);

    }

    // 作業ディレクトリにbatフォルダがなければフォルダを生成するメソッド。
    public Path createBatFolder() {

        String currentPath = Paths.get("").toAbsolutePath().toString();
        String dirName = "bat";

        Path dirPath = Paths.get(currentPath, dirName);

        try {
            if (!Files.exists(dirPath)) {
                Files.createDirectory(dirPath);
            }
        } catch (IOException e) {
            System.out.println(e);
        }

        return dirPath;
    }

    /**
     * Returns the path bat/<taskName>.bat, with the task name used as the file name exactly as
     * typed.
     */
    private Path createBatFile(String dirPath, String taskName) {

        Path path = Paths.get(dirPath, taskName + ".bat");
        File filePath;

        try {
            filePath = new File(path.toString());
            if(filePath.exists()) {
                Files.createFile(Paths.get(filePath.toString()));
            }
        } catch (IOException e) {
           System.out.println(e);
        }

        return path;
    }

    private void writeBatFile(String path, String taskName, String whichButton, String week, String stringDate, String url) {

        File filePath = new File(path);

        FileWriter filewriter = null;

        try {
            if(!filePath.isFile()) {
                filewriter = new FileWriter(filePath);
                if(isValidURL(url)) {
                    // Header tokens in order: @rem, marker, task name, mode, -week, date, -url.
                    filewriter.write("@rem らくらくタスク登録 " + taskName + " " + whichButton + " -" + week + " " + stringDate + " -" + url + "\n"
                            + "start " + url);
                } else if(url.contains("@rem")){
                    filewriter.write(url);
                } else if(url.contains(".py")){
                    filewriter.write("@rem らくらくタスク登録 " + taskName + " " + whichButton + " -" + week + " " + stringDate + " -" + url + "\n"
                            + "python " + url);
                } else {
                    filewriter.write("@rem らくらくタスク登録 " + taskName + " " + whichButton + " -" + week + " " + stringDate + " -" + url + "\n"
                            + url);
                }

                filewriter.close();

            }
    } catch (IOException e) {
            System.out.println(e);
        }

    }

    /**
     * True when the text parses as a URI and any authority parses as host and port; any parse
     * failure gives false.
     */
    boolean isValidURL(String url) {
        try {
            new URI(url).parseServerAuthority();
            return true;
        } catch (URISyntaxException e) {
            return false;
        }
    }


}
