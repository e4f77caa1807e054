/*
 * Drives the client end to end through its Swing frame. Each test starts the frame, usually
 * through the ClientTestSupport helpers, which set user.dir to a temporary folder and can start a
 * local server holding an Orders report and a Customers view. The test then types into fields and
 * clicks buttons on the event thread, and reads back the URL label, the output pane, the result
 * table and the files written to the working directory. Runs that open the modal login dialog are
 * clicked later, so the test thread is free to answer the dialog. The last test calls the two CSV
 * line parsers directly.
 */
package ch.abacus.testapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.List;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * One test for each thing the client does, run as a user runs it.
 */
public class ClientActionsTest extends ClientTestSupport {

    /**
     * A settings file is written before main runs, so the frame loads it at start; the title, URL
     * label, input parameters, selected report and logging box are then checked against that file.
     */
    @Test
    public void startShowsTitleUrlAndSavedSettings() throws Exception {
        write(new File(mWorkDir, "abaengine_example_config.xml"),
              "<AbaEngineExampleConfiguration><Settings><ServerName>localhost</ServerName><PortNumber>40000</PortNumber>"
              + "<Username>tester</Username><LogSoapMessages>true</LogSoapMessages><InputParameters>CITY=Bern</InputParameters>"
              + "</Settings><ReportNamesList><ReportName>Orders</ReportName></ReportNamesList></AbaEngineExampleConfiguration>");
        // main builds and shows the frame; calling it on the event thread means the frame is
        // showing when onEdt returns, so visibleFrame finds it without waiting.
        onEdt(() -> {
            AbaEngineTest.main(new String[0]);
            return null;
        });
        Frame frm = visibleFrame(AbaEngineTest.class);

        // The title is expected to name the JAX-WS binding, carry the version string from
        // ACUtilities and end with the running Java version.
        assertTrue(frm.getTitle().contains("JAX-WS"));
        assertTrue(frm.getTitle().contains(ACUtilities.getCurrentProgramVersionInfo()));
        assertTrue(frm.getTitle().contains("(Java-Version: " + System.getProperty("java.version") + ")"));
        assertEquals("http://localhost:40000/.abaengine", urlLabel(frm));
        assertEquals("CITY=Bern", ((JTextField) field(frm, "m_txfInputParameters")).getText());
        assertEquals("Orders", ((JComboBox<?>) field(frm, "m_cmbReportNames")).getSelectedItem());
        assertTrue(((JCheckBox) field(frm, "m_chkbLogSoapMessages")).isSelected());
    }

    /**
     * With -test the client counts down and closes itself: the notice must appear within 2 s, the
     * frame must still be displayable right after it, and it must be gone within a further 6 s,
     * which covers the 3 s delay.
     */
    @Test
    public void dashTestClosesTheWindowAfterThreeSeconds() throws Exception {
        onEdt(() -> {
            AbaEngineTest.main(new String[]{"-test"});
            return null;
        });
        Frame frm = visibleFrame(AbaEngineTest.class);
        waitUntil(() -> outputPane(frm).contains("Program will close automatically in 3.0 seconds."), 2000);
        assertTrue(frm.isDisplayable());
        waitUntil(() -> !frm.isDisplayable(), 6000);
    }

    @Test
    public void serverPortAndSslFollowInTheUrl() throws Exception {
        AbaEngineTest frm = startClient();
        // The field now holds only "l", yet the URL is expected to read localhost; only the port
        // is taken over exactly as typed.
        type(frm, "m_txfServerComputerName", "l");
        type(frm, "m_txfPortNumber", "40123");
        assertEquals("http://localhost:40123/.abaengine", urlLabel(frm));

        // Ticking SSL is expected to switch the scheme to https and print which Java trust store
        // is used.
        click(frm, "m_chkbSSLConnection");
        assertEquals("https://localhost:40123/.abaengine", urlLabel(frm));
        assertTrue(outputPane(frm).contains("INFO : Java TrustStore using : "));
    }

    @Test
    public void textReportFillsTheTableAndIsRemembered() throws Exception {
        // A delay of 0 makes the server answer each call at once.
        startServer(0);
        AbaEngineTest frm = startClient();
        typeReportName(frm, "Orders");
        runReportWithLogin(frm);

        // The CSV header becomes the column names and each data line a table row; a quoted field
        // keeps its inner comma, and the empty last field of the second order stays an empty
        // string, not null.
        assertEquals(Arrays.asList("ORDER_NR", "CUSTOMER", "CITY", "AMOUNT"), tableHeader(frm));
        List<List<Object>> rows = tableRows(frm);
        assertEquals(3, rows.size());
        assertEquals(Arrays.asList("1", "Miller, Anna", "Bern", "100"), rows.get(0));
        assertEquals(Arrays.asList("2", "Baker", "Basel", ""), rows.get(1));
        // The text report is also written to temp_abaViewReport.txt in the working directory,
        // header line first.
        assertTrue(readWorkFile("temp_abaViewReport.txt").startsWith("ORDER_NR,CUSTOMER,CITY,AMOUNT"));
        String out = outputPane(frm);
        assertTrue(out.contains("Number of returned rows in report [3]"));
        assertTrue(out.contains("Session Close returned [TRUE]"));
        assertTrue(out.contains("Logout - returned [TRUE]"));
        assertTrue(out.contains("Title : AbaReport txt Timing Report"));
        // The report name that just ran is expected first in the names list, so it is offered
        // again on the next run.
        assertEquals("Orders", ((JComboBox<?>) field(frm, "m_cmbReportNames")).getItemAt(0));
    }

    @Test
    public void reportOfAnotherTypeIsSavedToFile() throws Exception {
        startServer(0);
        AbaEngineTest frm = startClient();
        typeReportName(frm, "Orders");
        // The pdf entry is picked by its label; indexOfType fails the test when the combo box has
        // no such entry.
        onEdt(() -> {
            ((JComboBox<?>) field(frm, "m_cmbReportType")).setSelectedIndex(indexOfType(frm, "pdf"));
            return null;
        });
        runReportWithLogin(frm);

        File saved = new File(mWorkDir, "temp_abaViewReport.pdf");
        // A non-text report is not parsed into the table: its bytes go to temp_abaViewReport.pdf,
        // whose content here still holds the order lines, and the table shows a single Information
        // column whose second row names the saved file.
        assertTrue(readWorkFile("temp_abaViewReport.pdf").contains("\"Miller, Anna\",Bern,100"));
        assertEquals(Arrays.asList("Information"), tableHeader(frm));
        assertEquals("Report file saved as : " + saved.getAbsolutePath(), tableRows(frm).get(1).get(0));
    }

    @Test
    public void slowReportIsRetriedOnTheSameSession() throws Exception {
        // A server delay of 700 ms against a client timeout of 100 ms makes the first report call
        // time out; the client must ask again on the same session and still get all three rows.
        startServer(700);
        AbaEngineTest frm = startClient();
        typeReportName(frm, "Orders");
        type(frm, "m_txfTimeout", "100");
        runReportWithLogin(frm);

        String out = outputPane(frm);
        assertTrue(out.contains("Timeout loop [1]"));
        assertTrue(out.contains("Report finished"));
        assertEquals(3, tableRows(frm).size());
    }

    @Test
    public void reportIsExportedToAServerFile() throws Exception {
        startServer(0);
        AbaEngineTest frm = startClient();
        // The export target lies in the temporary root, outside the working directory, and is read
        // back after the run to prove the report was written there.
        File target = new File(mTemp.getRoot(), "export.txt");
        typeReportName(frm, "Orders");
        type(frm, "m_txfServerExportFileName", target.getAbsolutePath());
        runReportWithLogin(frm);

        assertTrue(outputPane(frm).contains("The AbaView Report was successfully exported to the file : "));
        String exported = new String(java.nio.file.Files.readAllBytes(target.toPath()), StandardCharsets.UTF_8);
        assertTrue(exported.startsWith("ORDER_NR,CUSTOMER,CITY,AMOUNT"));
        assertEquals(3, tableRows(frm).size());
    }

    /**
     * Customers has 130 rows; read as a view, the client pages through them and must report three
     * navigation queries, and temp_abaView.txt must hold one quoted header line plus one line per
     * row, 131 lines in all.
     */
    @Test
    public void viewIsReadPageByPage() throws Exception {
        startServer(0);
        AbaEngineTest frm = startClient();
        typeReportName(frm, "Customers");
        click(frm, "m_chkbQueryAsView");
        runReportWithLogin(frm);

        assertEquals(Arrays.asList("NR", "NAME"), tableHeader(frm));
        List<List<Object>> rows = tableRows(frm);
        assertEquals(VIEW_ROWS, rows.size());
        // The last table row must be record 130, so no record is lost or repeated between pages.
        assertEquals(Arrays.asList("130", "Name 130"), rows.get(VIEW_ROWS - 1));
        String[] lines = readWorkFile("temp_abaView.txt").split("\n");
        assertEquals(VIEW_ROWS + 1, lines.length);
        assertEquals("\"NR\",\"NAME\"", lines[0]);
        String out = outputPane(frm);
        assertTrue(out.contains("Total number of AbaView navigation queries : 3"));
        assertTrue(out.contains("Session Close returned [TRUE]"));
        assertTrue(out.contains("Logout - returned [TRUE]"));
    }

    @Test
    public void inputParametersSelectTheRows() throws Exception {
        startServer(0);
        AbaEngineTest frm = startClient();
        typeReportName(frm, "Orders");
        // Parameters are NAME=VALUE pairs joined by semicolons and all must hold: order 1 is in
        // Bern but has amount 100 and order 2 is in Basel, so only order 3 remains.
        type(frm, "m_txfInputParameters", "CITY=Bern;AMOUNT=300");
        runReportWithLogin(frm);

        assertEquals(Arrays.asList(Arrays.asList("3", "Smith, Joe", "Bern", "300")), tableRows(frm));
    }

    @Test
    public void soapMessagesAreLogged() throws Exception {
        startServer(0);
        AbaEngineTest frm = startClient();
        typeReportName(frm, "Orders");
        // Ticking the box turns on SOAP logging; temp_SoapMessages.log must then start with the
        // URL used, contain the request naming the report, the responses up to logout, and a
        // decoded copy of the returned report data.
        click(frm, "m_chkbLogSoapMessages");
        runReportWithLogin(frm);

        String log = readWorkFile("temp_SoapMessages.log");
        assertTrue(log.startsWith("URL : http://localhost:" + mServer.getPort() + "/.abaengine"));
        assertTrue(log.contains("<reportName>Orders</reportName>"));
        assertTrue(log.contains("Response :"));
        assertTrue(log.contains("logoutResponse"));
        assertTrue(log.contains("Returned Report Data (decoded)\n==============================================\nORDER_NR,"));
    }

    /**
     * One client goes through three login outcomes in turn; each dialog is answered on the test
     * thread while the click that opened it waits on the event thread.
     */
    @Test
    public void loginRules() throws Exception {
        startServer(0);
        AbaEngineTest frm = startClient();
        typeReportName(frm, "Orders");

        // Cancel: nothing runs
        clickRunReportLater(frm);
        // Cancel must stop the run before anything is printed to the pane.
        answerLogin(awaitWindow(LoginDialog.class), null, null, null);
        assertEquals("", outputPane(frm));

        // a wrong password
        clickRunReportLater(frm);
        // A wrong password must end the run with a failed-login message and leave the table
        // without data rows.
        answerLogin(awaitWindow(LoginDialog.class), USER, "wrong", MANDANT);
        assertTrue(outputPane(frm).contains("Login unsuccessful"));
        assertTrue(tableRows(frm).isEmpty());

        // a new port asks again; after one good login the next run goes without the dialog
        type(frm, "m_txfPortNumber", String.valueOf(mServer.getPort()));
        // Typing the port again is enough for the client to ask for a login once more; this run
        // logs in and gets the three order rows.
        runReportWithLogin(frm);
        assertEquals(3, tableRows(frm).size());
        // No dialog opens this time, so the plain synchronous click is used; the client still logs
        // in and reports it, reusing the remembered login.
        click(frm, "mBtnRunReport");
        assertTrue(outputPane(frm).contains("Login successful"));
        assertEquals(3, tableRows(frm).size());
    }

    @Test
    public void serverErrorsAreShown() throws Exception {
        startServer(0);
        AbaEngineTest frm = startClient();
        typeReportName(frm, "NoSuchReport");
        runReportWithLogin(frm);
        String out = outputPane(frm);
        // The client puts a German heading before a server error, and the server text names the
        // report and mandant 42 from the login.
        assertTrue(out.contains("Ein Fehler ist aufgetreten:"));
        assertTrue(out.contains("Report or view 'NoSuchReport' not found in Mandant 42"));

        // The same not-found error must also come back through the view path.
        click(frm, "m_chkbQueryAsView");
        typeReportName(frm, "NoSuchView");
        click(frm, "mBtnRunReport");
        assertTrue(outputPane(frm).contains("Report or view 'NoSuchView' not found in Mandant 42"));
    }

    @Test
    public void missingReportNameIsReported() throws Exception {
        // No server is started: the empty name is rejected before any connection is tried, so
        // nothing is printed.
        AbaEngineTest frm = startClient();
        typeReportName(frm, "Orders");
        JComboBox<?> combo = field(frm, "m_cmbReportNames");
        onEdt(() -> {
            // The editor text is cleared directly, so the name is empty even though Orders was
            // typed just before.
            combo.getEditor().setItem("");
            return null;
        });
        // The message box is modal, so the click is queued with invokeLater and closeMessageBox
        // answers the box from the test thread.
        clickRunReportLater(frm);
        assertEquals("The Report Name is not defined.  Please enter a valid report name", closeMessageBox());
        assertEquals("", outputPane(frm));
    }

    @Test
    public void settingsAreKeptBetweenRuns() throws Exception {
        startServer(0);
        AbaEngineTest frm = startClient();
        typeReportName(frm, "Orders");
        type(frm, "m_txfInputParameters", "CITY=Bern");
        type(frm, "m_txfServerExportFileName", "c:/out/orders.txt");
        type(frm, "m_txfTimeout", "1500");
        click(frm, "m_chkbLogSoapMessages");
        runReportWithLogin(frm);
        onEdt(() -> {
            // The bounds are changed right before closing so the saved frame position can be
            // checked: x 20 and width 820 must come back in the new frame.
            frm.setBounds(20, 30, 820, 560);
            frm.dispatchEvent(new WindowEvent(frm, WindowEvent.WINDOW_CLOSING));
            return null;
        });
        // WINDOW_CLOSING is expected to save the settings and dispose the frame, which marks the
        // selected report in the file.
        assertFalse(frm.isDisplayable());
        assertTrue(readWorkFile("abaengine_example_config.xml").contains("<ReportName selected=\"true\">Orders</ReportName>"));

        AbaEngineTest again = openClient();
        assertEquals(String.valueOf(mServer.getPort()), ((JTextField) field(again, "m_txfPortNumber")).getText());
        assertEquals("localhost", ((JTextField) field(again, "m_txfServerComputerName")).getText());
        assertEquals(USER, again.getCurrentUserName());
        assertEquals(42, again.getCurrentMandant());
        assertEquals(20, again.getX());
        assertEquals(820, again.getWidth());
        assertEquals("1500", ((JTextField) field(again, "m_txfTimeout")).getText());
        assertTrue(((JCheckBox) field(again, "m_chkbLogSoapMessages")).isSelected());
        assertEquals("CITY=Bern", ((JTextField) field(again, "m_txfInputParameters")).getText());
        // The export name typed with slashes comes back with backslashes, so the client is
        // expected to keep it in Windows path form.
        assertEquals("c:\\out\\orders.txt", ((JTextField) field(again, "m_txfServerExportFileName")).getText());
        assertEquals("Orders", ((JComboBox<?>) field(again, "m_cmbReportNames")).getSelectedItem());
    }

    @Test
    public void baseFrameAloneHasNoServiceAndRunsNothing() throws Exception {
        onEdt(() -> {
            StandardExampleFrame.main(new String[0]);
            return null;
        });
        Frame frm = visibleFrame(StandardExampleFrame.class);
        // The base frame has no web service interface, so its URL label stays empty.
        assertEquals("", urlLabel(frm));

        // System.out is swapped for a buffer during the click because the base frame only prints
        // NOT IMPLEMENTED there; the finally block restores it so later tests print normally.
        PrintStream oldOut = System.out;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        System.setOut(new PrintStream(out, true));
        try {
            typeReportName(frm, "Orders");
            click(frm, "mBtnRunReport");
        } finally {
            System.setOut(oldOut);
        }
        assertTrue(out.toString().contains("NOT IMPLEMENTED"));
    }

    @Test
    public void csvLineParsingKeepsQuotedCommasTogether() {
        String line = "1,\"Field with, comma\",,X";
        // parseLine must return four fields, keep the quoted comma inside the second field and
        // give an empty string for the empty third field.
        List<String> fields = AbaEngineTest.parseLine(line, ',', '"');
        assertEquals(4, fields.size());
        assertTrue(fields.get(1).contains("Field with, comma"));
        assertEquals("", fields.get(2));

        // parseLine2017 gives the same split but keeps the quote marks around a quoted field,
        // whether that field is in the middle or at the end.
        assertEquals(Arrays.asList("1", "\"Field with, comma\"", "", "X"), AbaEngineTest.parseLine2017(line, ',', '"'));
        assertEquals(Arrays.asList("X", "\"a, b\""), AbaEngineTest.parseLine2017("X,\"a, b\"", ',', '"'));
    }

    /**
     * Returns the index of the first entry whose toString equals the type, for example "pdf"; no
     * default index is given.
     */
    private static int indexOfType(Object frm, String type) throws Exception {
        JComboBox<?> combo = field(frm, "m_cmbReportType");
        for (int i = 0; i < combo.getItemCount(); i++) {
            if (type.equals(combo.getItemAt(i).toString())) {
                return i;
            }
        }
        throw new AssertionError("no report type " + type);
    }
}
