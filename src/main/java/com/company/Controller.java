/*
 * Backs the main form: it reads the name, path, date, time, schedule radio and developer command
 * fields. On the main button it hands them to Bat.makeCommand, which builds and runs the schtasks
 * command. A listener ties the developer field to the rest of the form, so typing a raw command
 * greys out every other input. The remaining handlers switch to the task-list screen through
 * Screen or open reference pages in the system browser.
 */
package com.company;

import com.jfoenix.controls.JFXButton;
import com.jfoenix.controls.JFXDatePicker;
import com.jfoenix.controls.JFXRadioButton;
import com.jfoenix.controls.JFXTextField;
import com.jfoenix.controls.JFXTimePicker;

import java.awt.Desktop;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;
import java.time.LocalDate;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ResourceBundle;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;
import javafx.event.ActionEvent;
import javafx.fxml.FXML;
import javafx.fxml.Initializable;
import javafx.scene.control.Hyperlink;
import javafx.scene.control.MenuItem;

/**
 * Fields are injected by FXMLLoader from matching fx:id attributes, so renaming one requires the
 * same rename in the fxml.
 */
public class Controller implements Initializable {

    @FXML
    private JFXButton button;

    @FXML
    private JFXRadioButton radioButtonOnce;

    @FXML
    private JFXRadioButton radioButtonEveryday;

    @FXML
    private JFXRadioButton radioButtonEveryweek;

    @FXML
    private JFXTextField textFieldPath;

    @FXML
    private JFXTextField textFieldName;

    @FXML
    private JFXTextField textFieldDeveloper;

    @FXML
    private JFXDatePicker datePicker;

    @FXML
    private JFXTimePicker timePicker;

    @FXML
    private Hyperlink devLink;

    @FXML
    private JFXButton subScreenButton;

    @FXML
    private MenuItem helpButton;

    private boolean error = false;


    public void initialize(URL location, ResourceBundle resources) {

        // TextFieldに文字が入っているかどうか常に判定(listener型)、入っていればほかの機能をすべて無効化
        textFieldDeveloper.textProperty().addListener(new ChangeListener<String>() {
            @Override
            public void changed(ObservableValue<? extends String> observable,String oldTextValue, String newTextValue) {

                if (!newTextValue.equals("")) {
                    radioButtonEveryday.setDisable(true);
                    radioButtonEveryweek.setDisable(true);
                    radioButtonOnce.setDisable(true);
                    timePicker.setDisable(true);
                    datePicker.setDisable(true);
                    textFieldName.setDisable(true);
                    textFieldPath.setDisable(true);
                } else {
                    radioButtonEveryday.setDisable(false);
                    radioButtonEveryweek.setDisable(false);
                    radioButtonOnce.setDisable(false);
                    timePicker.setDisable(false);
                    datePicker.setDisable(false);
                    textFieldName.setDisable(false);
                    textFieldPath.setDisable(false);
                }

            }
        });

    }

    // ボタンをクリックしたときに発動するイベント
    @FXML
    private void onClickButton(ActionEvent event) {


        //　入力がありえないような状態の時にエラーフラグを立てる
        if (textFieldName.getText().equals("") || textFieldPath.getText().equals("") || datePicker == null || timePicker == null) {
            error = true;

            if (textFieldDeveloper.getText().equals("") && radioButtonOnce.isSelected() == radioButtonEveryweek.isSelected() == radioButtonEveryday.isSelected()) {
                error = true;
            }
        }

        //　入力情報を一通りプロパティから取得してコマンドを作成
        try {

            // Echoes every input to the console before the command is built, which shows what was
            // actually passed on each click.
            System.out.println("Name:" + textFieldName.getText());
            System.out.println("Path:" + textFieldPath.getText());
            System.out.println("datePicker:" + datePicker.getValue());
            System.out.println("timePicker:" + timePicker.getValue());
            System.out.println("radioButtonOne:" + radioButtonOnce.isSelected());
            System.out.println("radioButtonEveryday:" + radioButtonEveryday.isSelected());
            System.out.println("radioButonEveryWeek:" + radioButtonEveryweek.isSelected());
            System.out.println("---");


            // The mode is picked by priority: once, everyday, everyweek, then developer. With no
            // radio selected and an empty developer field, the click becomes a delete of the named
            // task. A radio left selected wins over the developer text even while it is disabled.
            String whichButton;

//              ラジオボタン
            if (radioButtonOnce.isSelected()) {
                whichButton = "once";
            } else if (radioButtonEveryday.isSelected()) {
                whichButton = "everyday";
            } else if (radioButtonEveryweek.isSelected()) {
                whichButton = "everyweek";
            } else if (!textFieldDeveloper.getText().equals("")) {
                whichButton = "developer";
            } else {
                whichButton = "delete";
            }

            LocalDate date = datePicker.getValue();
            // Slash format is the form passed to schtasks /sd; no date gives an empty string
            // rather than null.
            DateTimeFormatter formatter = DateTimeFormatter.ofPattern("yyyy/MM/dd");
            String stringDate = date == null ? "" : formatter.format(date);

            Bat bat = new Bat();
            // Both the raw LocalDate and its formatted string are passed: Bat uses the first for
            // the weekday and the second for /sd. The path field text goes in as url.
            bat.makeCommand(textFieldName.getText(), timePicker.getValue(), datePicker.getValue(), stringDate, textFieldPath.getText(), textFieldDeveloper.getText(), whichButton);

        } catch (Exception e) {
            // Any exception from reading the controls or running the command is printed, and the
            // form stays open.
            System.out.println(e);
        }

    }

    /**
     * Hides the current window before asking Screen to load subScreen.fxml, so only one screen is
     * visible at a time.
     */
    @FXML
    private void onSubScreenButton(ActionEvent e) {

        //　現在のウィンドウを非表示にして画面を切り替える
        subScreenButton.getScene().getWindow().hide();

        Screen screen = new Screen();
        screen.changeScreen("subScreen.fxml");

    }

    /**
     * Opens the schtasks /create reference page in the default browser; any failure is only
     * printed.
     */
    @FXML
    private void onFormatLink(ActionEvent event) {
        try {
            Desktop.getDesktop().browse(new URL("https://docs.microsoft.com/ja-jp/windows-server/administration/windows-commands/schtasks-create").toURI());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the help page in the default browser, printing any failure.
     */
    @FXML
    private void onHelpButton(ActionEvent event) {
        try {
            Desktop.getDesktop().browse(new URL("https://taskschedule.example/").toURI());
        } catch (IOException e) {
            e.printStackTrace();
        } catch (URISyntaxException e) {
            e.printStackTrace();
        }
    }
}
