/*
 * Drives the real GUI with TestFX: each test starts the application fresh, fills inputs, presses
 * buttons, then checks the alert text, the generated .bat files and the task files written under
 * the directory named by SCHTASKS_STORE. Both directories are emptied before every test, so files
 * from earlier runs cannot leak into assertions.
 */
package com.company;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.jfoenix.controls.JFXDatePicker;
import com.jfoenix.controls.JFXTimePicker;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.time.LocalDate;
import java.time.LocalTime;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;
import javafx.scene.control.TableView;
import javafx.scene.control.TextField;
import javafx.stage.Stage;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.testfx.api.FxRobot;
import org.testfx.api.FxToolkit;
import org.testfx.util.WaitForAsyncUtils;

// 画面を実際に操作して、batファイル・schtasksの代役のタスク置き場・アラートを確かめるテスト
class ScreensTest extends FxRobot {

    /**
     * Title and header of a success alert in the title, header, content shape built by alert();
     * tests append the command output as the content, for creations and deletions alike.
     */
    private static final String SUCCESS = "タスクは正常に作成されました\n成功\n";
    /**
     * After the header line comes a blank line and a lead-in line, then the command's error output
     * that each test appends.
     */
    private static final String FAILURE = "タスクの削除に失敗しました\nエラーが発生しました\n\nエラー内容は以下です。\n";

    /**
     * Resolved against the working directory and made absolute so it matches the /tr paths
     * recorded in task files.
     */
    private final Path bat = Paths.get("bat").toAbsolutePath();
    /**
     * The environment variable must be set; with it missing Paths.get gets null and throws, so no
     * test can run.
     */
    private final Path tasks = Paths.get(System.getenv("SCHTASKS_STORE"));

    @BeforeEach
    void start() throws Exception {
        // Deletes the top-level entries of each directory that exists; a missing directory is
        // skipped.
        for (Path dir : new Path[] {bat, tasks}) {
            if (Files.exists(dir)) {
                try (var files = Files.list(dir)) {
                    for (Path file : files.toList()) {
                        Files.delete(file);
                    }
                }
            }
        }
        // The primary stage must be registered before setupApplication, which starts Main on the
        // FX thread.
        FxToolkit.registerPrimaryStage();
        FxToolkit.setupApplication(Main.class);
    }

    @AfterEach
    void stop() throws Exception {
        // Closes every open window, including those Screen opened, so the next test's lookups
        // cannot hit a stale screen or dialog.
        FxToolkit.cleanupStages();
    }

    // 入力欄を埋めてボタンを押し、出たアラートのタイトル・見出し・本文を返して閉じる
    private String run(String name, String path, String schedule) throws Exception {
        fill("#textFieldName", name);
        fill("#textFieldPath", path);
        pickDateAndTime();
        // A null schedule leaves the schedule radio buttons unclicked, which the deletion tests
        // use to make the button delete by name.
        if (schedule != null) {
            clickOn(schedule);
        }
        clickOn("#button");
        String alert = alert();
        if (schedule != null) {
            clickOn(schedule);
        }
        return alert;
    }

    private void fill(String field, String text) {
        // Clearing runs on the FX thread through interact; typing afterwards goes through real
        // keystrokes into the focused field.
        interact(() -> lookup(field).queryAs(TextField.class).clear());
        clickOn(field).write(text);
    }

    private void pickDateAndTime() {
        interact(() -> {
            // Values are set directly instead of through the picker popups; the 10:30 time
            // reappears as "/st 10:30" in task files.
            lookup("#datePicker").queryAs(JFXDatePicker.class).setValue(LocalDate.of(2026, 12, 16));
            lookup("#timePicker").queryAs(JFXTimePicker.class).setValue(LocalTime.of(10, 30));
        });
    }

    private String alert() throws Exception {
        // The command runs asynchronously, so this polls up to 20 seconds and throws a timeout if
        // no dialog appears.
        WaitForAsyncUtils.waitFor(20, TimeUnit.SECONDS, () -> lookup(".dialog-pane").tryQuery().isPresent());
        DialogPane pane = lookup(".dialog-pane").queryAs(DialogPane.class);
        // Joins title, header and content with newlines, so a success reads SUCCESS followed by
        // the command's output.
        String text = ((Stage) pane.getScene().getWindow()).getTitle() + "\n" + pane.getHeaderText() + "\n" + pane.getContentText();
        // Closing the dialog keeps the next alert() lookup from finding this one.
        clickOn(pane.lookupButton(ButtonType.OK));
        return text;
    }

    @Test
    void registersOnceEverydayAndEveryweek() throws Exception {
        assertEquals(SUCCESS + "SUCCESS: The task \"once\" was created.\n", run("once", "C:\\work\\job.py", "#radioButtonOnce"));
        assertEquals(SUCCESS + "SUCCESS: The task \"daily\" was created.\n", run("daily", "C:\\work\\job.py", "#radioButtonEveryday"));
        assertEquals(SUCCESS + "SUCCESS: The task \"weekly\" was created.\n", run("weekly", "C:\\work\\job.py", "#radioButtonEveryweek"));

        // The bat file starts with a @rem marker line holding name, schedule, weekday, date and
        // path, then the command; a .py path is run through python.
        assertEquals("@rem らくらくタスク登録 weekly everyweek -WED 2026/12/16 -C:\\work\\job.py\npython C:\\work\\job.py",
                Files.readString(bat.resolve("weekly.bat")));
        // Only the once task records a start date with /sd; weekly adds /d WED, daily adds
        // nothing; /tr always names the absolute bat path.
        assertEquals("/tn once\n/tr " + bat.resolve("once.bat") + "\n/sc Once\n/sd 2026/12/16\n/st 10:30\n", Files.readString(tasks.resolve("once")));
        assertEquals("/tn daily\n/tr " + bat.resolve("daily.bat") + "\n/sc daily\n/st 10:30\n", Files.readString(tasks.resolve("daily")));
        assertEquals("/tn weekly\n/tr " + bat.resolve("weekly.bat") + "\n/sc weekly\n/d WED\n/st 10:30\n", Files.readString(tasks.resolve("weekly")));
    }

    @Test
    void batFileRunsWhatThePathFieldHolds() throws Exception {
        // A URL is run with start, an .exe path is run as is.
        run("url", "https://example.com/", "#radioButtonOnce");
        run("rem", "@rem 自分で書いた行", "#radioButtonOnce");
        run("exe", "C:\\work\\job.exe", "#radioButtonOnce");

        assertEquals("@rem らくらくタスク登録 url once -WED 2026/12/16 -https://example.com/\nstart https://example.com/", Files.readString(bat.resolve("url.bat")));
        // A path that is already a @rem line becomes the whole file, with no marker or command
        // line.
        assertEquals("@rem 自分で書いた行", Files.readString(bat.resolve("rem.bat")));
        assertEquals("@rem らくらくタスク登録 exe once -WED 2026/12/16 -C:\\work\\job.exe\nC:\\work\\job.exe", Files.readString(bat.resolve("exe.bat")));
    }

    @Test
    void developerFieldRunsTheTypedCommand() throws Exception {
        // Any text in the developer field disables every normal input; erasing the single
        // character enables them again.
        clickOn("#textFieldDeveloper").write("x");
        for (String input : new String[] {"#textFieldName", "#textFieldPath", "#datePicker", "#timePicker", "#radioButtonOnce", "#radioButtonEveryday", "#radioButtonEveryweek"}) {
            assertTrue(lookup(input).query().isDisabled(), input);
        }
        eraseText(1);
        assertFalse(lookup("#textFieldName").query().isDisabled());

        // The typed command runs unchanged, so the store records its arguments as given, including
        // DAILY in upper case.
        clickOn("#textFieldDeveloper").write("schtasks /create /tn dev /tr C:\\dev.bat /sc DAILY /st 09:00");
        clickOn("#button");

        assertEquals(SUCCESS + "SUCCESS: The task \"dev\" was created.\n", alert());
        assertEquals("/tn dev\n/tr C:\\dev.bat\n/sc DAILY\n/st 09:00\n", Files.readString(tasks.resolve("dev")));
    }

    @Test
    void deletesByNameWhenNoScheduleIsSelected() throws Exception {
        run("gone", "C:\\work\\job.py", "#radioButtonOnce");

        // With no schedule selected the same button deletes the task by name instead of creating
        // it.
        assertEquals(SUCCESS + "SUCCESS: The task \"gone\" was deleted.\n", run("gone", "C:\\work\\job.py", null));
        assertFalse(Files.exists(tasks.resolve("gone")));
    }

    @Test
    void listScreenShowsOneRowPerBatFileAndGoesBack() throws Exception {
        run("a", "C:\\work\\a.py", "#radioButtonEveryweek");
        run("b", "https://example.com/", "#radioButtonEveryday");
        // Neither an empty bat file nor one without the marker line is listed, leaving only the
        // two marked files.
        Files.writeString(bat.resolve("empty.bat"), "");
        Files.writeString(bat.resolve("rem.bat"), "@rem 自分で書いた行");

        clickOn("#subScreenButton");
        TableView<Data> table = lookup("#tableView").queryAs(TableView.class);
        assertEquals(2, table.getItems().size());
        Data row = table.getItems().stream().filter(data -> data.getFileName().equals("a")).findFirst().orElseThrow();
        // The text column joins schedule, weekday and path from the marker line with hyphens; the
        // date is kept in its own column.
        assertEquals("everyweek-WED-C:\\work\\a.py", row.getText());
        assertEquals("2026/12/16", row.getDate());

        // On the list screen this button returns to the input form, replacing the table.
        clickOn("#button");
        assertTrue(lookup("#textFieldName").tryQuery().isPresent());
        assertFalse(lookup("#tableView").tryQuery().isPresent());
    }

    @Test
    void listScreenDeletesTheSelectedTask() throws Exception {
        run("del", "C:\\work\\job.py", "#radioButtonOnce");
        clickOn("#subScreenButton");

        clickOn("#deleteButton");
        // Pressing delete with no row selected leaves the task in place.
        assertTrue(Files.exists(tasks.resolve("del")));
        // Clicking the cell showing the file name selects that row.
        clickOn("del");
        clickOn("#deleteButton");

        assertEquals(SUCCESS + "SUCCESS: The task \"del\" was deleted.\n", alert());
        assertFalse(Files.exists(tasks.resolve("del")));
        // One delete removes both the scheduled task and its bat file, and the table is refreshed
        // to empty.
        assertFalse(Files.exists(bat.resolve("del.bat")));
        assertTrue(lookup("#tableView").queryAs(TableView.class).getItems().isEmpty());
    }

    @Test
    void failingCommandsShowTheirErrorText() throws Exception {
        // Deleting a task that does not exist shows the failure alert with the command's error
        // line.
        assertEquals(FAILURE + "ERROR: The task \"none\" does not exist.\n", run("none", "C:\\work\\job.py", null));

        clickOn("#textFieldDeveloper").write("sh -c \"echo broken; exit 2\"");
        clickOn("#button");
        // A command that exits with a nonzero status and prints text gets a different alert, with
        // its output as the content.
        assertEquals("予期しないエラー\nWarning\nbroken\n", alert());
    }
}
