/*
 * Backs the task list. On load it reads the first line of each file in the bat folder, splits that
 * @rem header into tokens and shows one row per file with enough tokens. deleteRow builds a single
 * cmd line that deletes the scheduled task, changes into the bat folder and deletes the .bat.
 * ExecCmd removes the row only when that line exits with 0. onClick returns to the main form.
 */
package com.company;

import com.jfoenix.controls.JFXButton;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.net.URL;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ResourceBundle;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableView;
import javafx.scene.control.cell.PropertyValueFactory;

public class SubScreenController implements Initializable {

    @FXML
    private TableView tableView;

    @FXML
    private TableColumn taskCol;

    @FXML
    private TableColumn textCol;

    @FXML
    private TableColumn dateCol;

    @FXML
    private JFXButton button;

    @FXML
    private JFXButton deleteButton;

    private ObservableList<Data> data;

    private String taskName;

    private int indexRow;

    private Path dirPath;

    @FXML
    public void initialize(URL url, ResourceBundle bundle) {

        data = FXCollections.observableArrayList();
        tableView.setItems(data);

        // Each column reads the named property from a Data item through its getter, so these
        // strings must match Data's property names.
        taskCol.setCellValueFactory(new PropertyValueFactory("fileName"));
        textCol.setCellValueFactory(new PropertyValueFactory("text"));
        dateCol.setCellValueFactory(new PropertyValueFactory("date"));

        // Losing focus clears the selection; indexRow keeps its last value, but deleteRow re-reads
        // the live index.
        tableView.focusedProperty().addListener((obs, oldVal, newVal)-> {
            if(!newVal) {
                tableView.getSelectionModel().clearSelection();
            }
        });

        tableView.getSelectionModel().selectedItemProperty().addListener((observable, oldVal, newVal) -> {
            if (newVal != null) {
                setIndexRow(tableView.getSelectionModel().getSelectedIndex());
            }
        });

        // This path is relative to the working directory, the same folder Bat writes to. listFiles
        // returns null when the folder is missing, and the table then stays empty.
        dirPath = Paths.get("bat");

        File file = new File(dirPath.toString());
        File[] files = file.listFiles();

        if(files != null) {
            for (int i = 0; i < files.length; i++) {
                try {
                    String line;

                    FileReader fileReader = new FileReader(files[i]);
                    BufferedReader bf = new BufferedReader(fileReader);

                    line = bf.readLine();
                    System.out.println(line);

                    /*batファイルの一行目のデータから必要な文字列を分離する*/
                    String[] texts = line == null ? new String[0] : line.split("\\s+");
                    if (texts.length > 6) {
                        data.addAll(new Data(texts[2], texts[3] + texts[4] + texts[6], texts[5]));
                    }

                    bf.close();

                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    public void deleteRow() {

        // Reads the selection at call time; -1 means nothing is selected, so no command runs.
        setIndexRow(tableView.getSelectionModel().getSelectedIndex());
        if (indexRow < 0) {
            return;
        }
        String taskName = data.get(indexRow).getFileName();

        System.out.println(taskName);
        //デリートメソッド
        String currentPath = Paths.get("").toAbsolutePath().toString();
        String dirName = "bat";
        Path dirPath = Paths.get(currentPath, dirName);
        String cmdCd = "cd " + dirPath;
        String cmdDel = "del " + taskName+ ".bat /F";
        // /F skips the confirmation prompt. The three parts are joined with &, so cd and del run
        // even if the schtasks step fails.
        String cmd = "schtasks /delete /tn \"" + taskName + "\" /F" + " & " + cmdCd + " & " + cmdDel;

        ExecCmd execCmd = new ExecCmd();
        execCmd.execCmd(cmd, tableView);

    }

    /**
     * Hides this window before asking Screen to load gui.fxml.
     */
    @FXML
    private void onClick() {

        //　現在のウィンドウを非表示にして画面を切り替える
        button.getScene().getWindow().hide();

        Screen screen = new Screen();
        screen.changeScreen("gui.fxml");

    }

    public int getIndexRow() {
        return indexRow;
    }

    public void setIndexRow(int indexRow) {
        this.indexRow = indexRow;
    }

    public String getTaskName()  {
        return this.taskName;
    }

    public void setTaskName(String taskName) {
        this.taskName = taskName;
    }
}
