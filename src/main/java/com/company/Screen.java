/*
 * Loads an FXML resource found relative to this class and shows it in a freshly created window; an
 * IOException is only printed, so no window appears.
 */
package com.company;

import java.io.IOException;

import javafx.fxml.FXMLLoader;
import javafx.scene.Scene;
import javafx.stage.Stage;

public class Screen {

    // 指定されたFXMLを読み込んで新しいウィンドウに表示するメソッド
    public void changeScreen(String fxml) {
        try {
            Stage stage = new Stage();
            stage.setScene(new Scene(FXMLLoader.load(getClass().getResource(fxml))));
            stage.show();
        } catch (IOException e) {
            System.out.println(e);
        }
    }
}
