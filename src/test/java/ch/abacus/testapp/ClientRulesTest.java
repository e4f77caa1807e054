/*
 * Checks the smaller rules of the client one by one, mostly without a server. The private CSV line
 * decoder is called through reflection, the timeout field and the settings file are checked
 * through freshly opened frames, the report type lookups through a bare StandardExampleFrame, and
 * the formatting helpers of ACUtilities directly. The login dialog is driven through its buttons.
 * The last test runs a report against the local server to check the error messages for a failed
 * export and for a stopped server.
 */
package ch.abacus.testapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.lang.reflect.Method;
import java.util.Arrays;
import java.util.Calendar;
import java.util.GregorianCalendar;

import javax.swing.JButton;
import javax.swing.JTextField;

import org.junit.Test;

/**
 * The rules that the client's jobs rest on: CSV decoding, the timeout field, the settings file,
 * report types, the utilities, the login dialog and the error paths of a run.
 */
public class ClientRulesTest extends ClientTestSupport {

    @Test
    public void reportLinesAreDecodedAgainstTheHeaderCount() throws Exception {
        // decodeCSVLine is private and static, so it is fetched by reflection and invoked with a
        // null target; its arguments are the expected field count, the line and the separator.
        Method decode = AbaEngineTest.class.getDeclaredMethod("decodeCSVLine", int.class, String.class, String.class);
        decode.setAccessible(true);
        // the header line is decoded without an expected count
        assertEquals(Arrays.asList("A", "B", "C"), Arrays.asList((String[]) decode.invoke(null, 0, "A,B,C", ",")));
        assertEquals(Arrays.asList("1", "x, y", "z"), Arrays.asList((String[]) decode.invoke(null, 3, "1,\"x, y\",z", ",")));
        // An empty middle field and a trailing separator each give an empty string, so a count of
        // 3 still yields three fields.
        assertEquals(Arrays.asList("1", "", "z"), Arrays.asList((String[]) decode.invoke(null, 3, "1,,z", ",")));
        assertEquals(Arrays.asList("1", "2", ""), Arrays.asList((String[]) decode.invoke(null, 3, "1,2,", ",")));
        // more fields than the header: split plainly, the quoted pieces joined back together
        assertEquals(Arrays.asList("1", "\"x, y\"", "z", ""), Arrays.asList((String[]) decode.invoke(null, 2, "1,\"x, y\",z", ",")));

        // removeQuotes trims the outer spaces and one pair of quotes; a lone quote and null both
        // give an empty string.
        assertEquals("a", StandardExampleFrame.removeQuotes(" \"a\" "));
        assertEquals("", StandardExampleFrame.removeQuotes("\""));
        assertEquals("", StandardExampleFrame.removeQuotes(null));
    }

    @Test
    public void timeoutFieldKeepsItsRangeAndFallsBackTo500() throws Exception {
        // A fresh frame shows 500; text such as abc reads as 500 and the field is reset to 500,
        // 10000000 also reads as 500, and 9999999 is the largest value kept as typed.
        AbaEngineTest frm = openClient();
        JTextField timeout = field(frm, "m_txfTimeout");
        assertEquals("500", timeout.getText());

        timeout.setText("abc");
        assertEquals(500, frm.getTimeoutMillisecs());
        assertEquals("500", timeout.getText());
        timeout.setText("10000000");
        assertEquals(500, frm.getTimeoutMillisecs());
        timeout.setText("9999999");
        assertEquals(9999999, frm.getTimeoutMillisecs());
        assertEquals("9999999", timeout.getText());
    }

    @Test
    public void settingsFileWithBadValuesKeepsTheDefaults() throws Exception {
        // Each unreadable setting must keep its default: the port stays 40000, the mandant 7777,
        // the negative x is not used, the width stays 900 and the negative timeout gives 500; only
        // the server name is taken, trimmed.
        write(new File(mWorkDir, "abaengine_example_config.xml"),
              "<AbaEngineExampleConfiguration><Settings><ServerName> host1 </ServerName><PortNumber>abc</PortNumber>"
              + "<Mandant>x</Mandant><FramePosition>-5,10,800,600</FramePosition><TimeOutMillisecs>-3</TimeOutMillisecs>"
              + "</Settings></AbaEngineExampleConfiguration>");
        AbaEngineTest frm = openClient();
        assertEquals("host1", ((JTextField) field(frm, "m_txfServerComputerName")).getText());
        assertEquals("40000", ((JTextField) field(frm, "m_txfPortNumber")).getText());
        assertEquals(7777, frm.getCurrentMandant());
        assertNotEquals(-5, frm.getX());
        assertEquals(900, frm.getWidth());
        assertEquals(500, frm.getTimeoutMillisecs());
        frm.dispose();

        // a file of another root element is ignored, as is a missing one
        write(new File(mWorkDir, "abaengine_example_config.xml"),
              "<Other><Settings><ServerName>host2</ServerName></Settings></Other>");
        // A file with another root element is not read, so the URL keeps the default host and
        // port. After the file is deleted the defaults hold as well: the user is Administrator and
        // Run Report starts disabled.
        assertEquals("http://localhost:40000/.abaengine", urlLabel(openClient()));
        assertTrue(new File(mWorkDir, "abaengine_example_config.xml").delete());
        AbaEngineTest fresh = openClient();
        assertEquals("http://localhost:40000/.abaengine", urlLabel(fresh));
        assertEquals("Administrator", fresh.getCurrentUserName());
        assertFalse(((JButton) field(fresh, "mBtnRunReport")).isEnabled());
    }

    @Test
    public void reportTypesGiveExtensionDeviceAndEncoding() throws Exception {
        // Before initUI no type lookup is built, so even pdf falls back to txt; afterwards pdf
        // maps to pdf, excel-xlsx_data to xlsx and an unknown type still to txt, and txt is the
        // type selected at first.
        StandardExampleFrame frm = new StandardExampleFrame();
        assertEquals("txt", frm.getReportFileExtension("pdf"));
        frm.initUI();
        assertEquals("pdf", frm.getReportFileExtension("pdf"));
        assertEquals("xlsx", frm.getReportFileExtension("excel-xlsx_data"));
        assertEquals("txt", frm.getReportFileExtension("unknown"));
        assertEquals("HtmlTable", frm.getReportAbaEngineOutputDevice("html_table"));
        assertTrue(frm.getReportSupportsEncoding("xml_attr", "utf-8"));
        assertFalse(frm.getReportSupportsEncoding("pdf", "UTF-8"));
        assertEquals("txt", frm.getSelectedAbaViewReportType());
        frm.dispose();
    }

    @Test
    public void utilitiesFormatDatesNumbersAndVersion() {
        // The date part is day.month.year and the time hours.minutes:seconds, both with leading
        // zeros; a time of 0 milliseconds gives an empty string.
        GregorianCalendar cal = new GregorianCalendar(2024, Calendar.MARCH, 5, 14, 7, 9);
        assertEquals("05.03.2024 14.07:09", ACUtilities.convertDateTimeToString(cal.getTimeInMillis()));
        assertEquals("14.07:09", ACUtilities.convertDateToTimeString(cal.getTimeInMillis()));
        assertEquals("05.03.2024", ACUtilities.convertDateToString(cal.getTimeInMillis()));
        assertEquals("", ACUtilities.convertDateToTimeString(0));

        // convertTextToLong returns the given default when the text cannot be parsed: a leading
        // space or null gives 7, not 42.
        assertEquals(42, ACUtilities.convertTextToLong("42", 7));
        assertEquals(7, ACUtilities.convertTextToLong(" 42", 7));
        assertEquals(7, ACUtilities.convertTextToLong(null, 7));

        // The expected version number is the current year minus 2001, so the check follows the
        // clock rather than a fixed value.
        int year = new GregorianCalendar().get(Calendar.YEAR);
        assertEquals(" : JA-V" + (year - 2001) + ".12-0", ACUtilities.getCurrentProgramVersionInfo());
    }

    @Test
    public void loginDialogFallsBackToMandant7777() throws Exception {
        // The dialog has no owner; doClick runs its button handlers directly without the dialog
        // being shown.
        LoginDialog dialog = new LoginDialog(null);
        dialog.setUserName("someone");
        dialog.setMandant(42);
        ((JTextField) field(dialog, "m_txfUsername")).setText("typed");
        ((JTextField) field(dialog, "m_txfMandant")).setText(" 12");

        // Cancel keeps the values that were set
        button(dialog, "Cancel").doClick();
        assertFalse(dialog.isDialogEndedWithOK());
        assertEquals("someone", dialog.getUserName());
        assertEquals(42, dialog.getMandant());

        // OK takes the typed user name, but the mandant text " 12" has a leading space, cannot be
        // read as a number, and falls back to 7777.
        button(dialog, "OK").doClick();
        assertTrue(dialog.isDialogEndedWithOK());
        assertEquals("typed", dialog.getUserName());
        assertEquals(7777, dialog.getMandant());
    }

    @Test
    public void runErrorsAreReportedAndNoStaleSoapLogIsLeft() throws Exception {
        // An old temp_SoapMessages.log is written first, and the export target lies in a folder
        // that does not exist, so the export must fail with its own error message.
        startServer(0);
        AbaEngineTest frm = startClient();
        typeReportName(frm, "Orders");
        write(new File(mWorkDir, "temp_SoapMessages.log"), "old");
        type(frm, "m_txfServerExportFileName", new File(mTemp.getRoot(), "missing/orders.txt").getAbsolutePath());
        runReportWithLogin(frm);
        assertTrue(outputPane(frm).contains("ERROR: An error occurred exporting the AbaView Report to the file : "));
        // Log Soap Messages is not ticked: the old log is removed and none is written
        assertFalse(new File(mWorkDir, "temp_SoapMessages.log").exists());

        // the server is gone
        mServer.stop();
        // Set to null so tearDown does not stop the server a second time; the next click then
        // finds no server and must print the access error.
        mServer = null;
        click(frm, "mBtnRunReport");
        assertTrue(outputPane(frm).contains("ERROR : An Exception occurred will accessing the report !"));
    }
}
