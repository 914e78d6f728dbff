/*
 * Runs one command line through cmd /c, waits for it, gathers its output and reports the result in
 * a modal alert chosen by exit code. When a table is passed and the exit code is 0, the currently
 * selected row is removed. This lets the task list drop a row only after its deletion succeeded.
 */
package com.company;

import java.io.IOException;
import java.util.ArrayList;

import javafx.scene.control.Alert;
import javafx.scene.control.ButtonType;
import javafx.scene.control.TableView;

public class ExecCmd {

    public void execCmd(String cmd, TableView tableView) {

        System.out.println(cmd);
        ProcessBuilder pb = new ProcessBuilder("cmd", "/c", cmd);
        // Merges stderr into stdout, so all output is read through the input stream and the
        // error-stream reader receives nothing.
        pb.redirectErrorStream(true);

        Process process = null;
        ArrayList<String> resultList = new ArrayList<>();

        try {
            process = pb.start();

            // Both streams are drained on their own threads while waitFor blocks, so a process
            // that writes a lot of output does not stall on a full pipe.
            InputStreamThread it = new InputStreamThread(process.getInputStream());
            InputStreamThread et = new InputStreamThread(process.getErrorStream());

            it.start();
            et.start();

            // Joining after waitFor ensures the readers have finished before their lists are read.
            process.waitFor();
            it.join();
            et.join();

            System.out.println("戻り値：" + process.exitValue());

            //it.getStringList()で起動したコマンドの実行結果を取得
            for (String s : it.getStringList()) {
                System.out.println(s);
                resultList.add(s);

            }
            for (String s : et.getStringList()) {
                System.err.println(s);
                resultList.add(s);

            }
        } catch (IOException | InterruptedException e) {
            e.printStackTrace();
        }

        //resultListの中身をアラートに表示するよ

        String result = "";

        Alert alert = null;

        // Exit code 0 gives an information alert and removes the selected row; 1 and any other
        // code give warning alerts. In every case the collected output becomes the alert text.
        switch (process.exitValue()) {
            case 0:
                alert = new Alert(Alert.AlertType.INFORMATION, "", ButtonType.OK);
                alert.setHeaderText("成功");
                alert.setTitle("タスクは正常に作成されました");
                if(tableView != null) {
                    tableView.getItems().removeAll(tableView.getSelectionModel().getSelectedItem());
                }
                break;
            case 1:
                alert = new Alert(Alert.AlertType.WARNING, "", ButtonType.OK);
                alert.setHeaderText("エラーが発生しました" + "\n\n" +"エラー内容は以下です。");
                alert.setTitle("タスクの削除に失敗しました");
                break;
            default:
                alert = new Alert(Alert.AlertType.WARNING, "", ButtonType.OK);
                alert.setTitle("予期しないエラー");
                break;
        }

        for (String re : resultList) {
            result += re + "\n";
        }

        alert.getDialogPane().setContentText(result);

        // Blocks until the dialog closes; closing it without pressing a button yields CANCEL.
        ButtonType button = alert.showAndWait().orElse(ButtonType.CANCEL);

        System.out.println(button.toString());

    }
}
