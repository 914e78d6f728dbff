/*
 * JavaFX entry point: main launches the application, and start opens gui.fxml in a new window,
 * leaving the given primary stage unused.
 */
package com.company;

import javafx.application.Application;
import javafx.stage.Stage;

public class Main extends Application {

    @Override
    public void start(Stage primaryStage) {
        Screen screen = new Screen();
        screen.changeScreen("gui.fxml");
    }

    public static void main(String[] args) {
        launch(args);
    }
}
