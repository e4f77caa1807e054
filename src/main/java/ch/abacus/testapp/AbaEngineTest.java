/*
 * Runs a Swing test client that logs in to the AbaEngine web service, fetches a report or pages
 * through an opened view, shows the rows in the frame's table and writes the raw data and the
 * logged SOAP traffic to temp files in the working directory. action_runReport sends each request
 * down either the open-view path or the report path. Both paths sit behind a login dialog that is
 * skipped once a dialog login has gone through and the login-once option is selected. Each server
 * sequence logs in with the stored credentials, works through one session and ends with logout,
 * writing the SOAP log last. Text reports are split into lines and decoded by decodeCSVLine, while
 * parseLine and parseLine2017 are alternative CSV splitters compared by testCsvDecoding. A -test
 * argument closes the window automatically after a short delay.
 */
package ch.abacus.testapp;

import ch.abacus.abaengine.AbaEngine;
import ch.abacus.abaengine.AbaEngineService;
import ch.abacus.abaengine.AbaEngineServiceLocator;
import ch.abacus.abaengine.FindResult;
import ch.abacus.abaengine.KeepAliveResult;
import ch.abacus.abaengine.OpenViewResult;
import ch.abacus.abaengine.ReportResult;
import ch.abacus.abaengine.Row;

import java.awt.Cursor;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.StringTokenizer;
import java.util.Timer;
import java.util.TimerTask;
import java.util.Vector;

import javax.swing.SwingUtilities;

/**
 * Program to test the web service (Java) client functionality connecting via AbaEngine to the server.
 * It uses the connector classes generated from the wsdl definition of the abaengine interface
 *   with the JAX-WS (wsimport) library.
 * SOAP messages, report data and AbaView data are written to temporary files
 *   in the current working directory.
 */
public class AbaEngineTest extends StandardExampleFrame  {

    /**
     * Page size passed as the row count to findFirstEx and findNext when paging through an opened
     * view.
     */
    private int mMaxOpenViewRowCount = 100;
    /**
     * Auto-close delay for test runs, where zero means no timer is set. setupStartTestTimer reads
     * values up to 60 as seconds and larger ones as milliseconds, e.g. 3 gives 3000 ms and 90
     * gives 90 ms.
     */
    private int mStartTestSecondsActive = 0;
    /**
     * Separator and quote handed to parseLine and parseLine2017 by testCsvDecoding.
     */
    private static final char DEFAULT_SEPARATOR = ',';
    private static final char DEFAULT_QUOTE = '"';
    
    /**
     * Builds the frame, sets the interface name list and title, shows it, then looks for any
     * argument starting with -test to arm the auto-close.
     */
    public static void main(String[] args) {

        try {
            final AbaEngineTest frm = new AbaEngineTest();
            
            frm.initUI();
            
            frm.setInterfaceNames (new String[]{"abaengine"});
            frm.setTitle("AbaEngine / AbaView Example via Web Service JAVA with JAX-WS Library" + ACUtilities.getCurrentProgramVersionInfo() + "  (Java-Version: " + System.getProperty("java.version") + ")" );

            frm.setVisible(true);

            if (args != null && args.length > 0) {
                for (String arg : args) {
                    if (arg.startsWith("-test")) {
                        // Runs later on the event thread, after setVisible. This matters because
                        // setupStartTestTimer only schedules while the frame is visible and the
                        // delay is positive.
                        SwingUtilities.invokeLater(new Runnable() { @Override public void run() {
                            frm.mStartTestSecondsActive = 3;   // 3 seconds
                            frm.setupStartTestTimer();
                        }});
                    }
                }
            }
        }
        catch (Exception ex) {
            // A failure while building or showing the frame is only printed to standard error, and
            // main then returns.
            ex.printStackTrace();
        }
    }


    /**
     * Part of testing.  Option is to close automatically.  No manual button interaction required
     */
    private void setupStartTestTimer() {
        // Converts the delay to milliseconds, reports the working directory and the close time in
        // the output pane, then schedules one close of the frame on a java.util.Timer thread.
        final double dMillisPerSecond = 1000.0;
        if (this.isVisible() && this.mStartTestSecondsActive > 0) {

            // With the value 3 set by main this yields 3000 ms, which the message shows as 3.0
            // seconds.
            int waitForMilliseconds = this.mStartTestSecondsActive <= 60 ? this.mStartTestSecondsActive * 1000 : this.mStartTestSecondsActive;
            String sDirectory = ACUtilities.getCurrentUserWorkingDirectory();

            writeToOutputPane("TESTING : \n\nCurrent Working Directory : " + sDirectory + "\n\n" +
                "INFO : Program will close automatically in " + String.format("%.1f", waitForMilliseconds / dMillisPerSecond) + " seconds." +
                "  (TIME : " + ACUtilities.convertDateToTimeString(System.currentTimeMillis()) + ")"
            );

            final Timer delayedCloseTimer = new Timer();
            // Reset right after the timer is created, so a further call does not schedule a second
            // close.
            this.mStartTestSecondsActive = 0;

            // The task cancels its own timer on its first run, so the repeat period in the third
            // argument never produces a second run. Cancelling also ends the timer's own thread.
            delayedCloseTimer.schedule(new TimerTask() {
                @Override
                public void run() {
                    System.out.println("   * TIMER EXECUTED : Waiting " + String.format("%.1f", waitForMilliseconds/dMillisPerSecond) + " seconds to close. (TIME : " + ACUtilities.convertDateToTimeString(System.currentTimeMillis()) + ")" );
                    delayedCloseTimer.cancel();
                    // Hides and releases the frame; this is the close announced in the output pane
                    // message.
                    AbaEngineTest.this.setVisible(false);
                    AbaEngineTest.this.dispose();
                }
            }, waitForMilliseconds, waitForMilliseconds * 100);
        }
    }

    /**
     * Prints each sample line three times: split by decodeCSVLine expecting 9 fields, by
     * parseLine, and by parseLine2017. Each field is framed by > and < so that empty fields, kept
     * quotes and surrounding spaces are visible.
     */
    private void testCsvDecoding() {
        String [] csvLines = {
            "ADR_INR,ADR_KURZNA,ADR_NAME,ADR_VORNAME,ADR_ORT,ADR_LAND,ADR_PLZ,ADR_MUTDATUM,ADR_GUID",
            "1,\"Field with, comma\",EXAMPLE TRADING LTD,Example Trading Ltd,,Sampletown,CH,1000,21.11.2013 15:12:16,{31142122-620A-DF01-F998-000C2936F612}" };

        for (String line : csvLines) {
            System.out.println("For CSV : " + line + "");

            // Nine fields are expected here. So a line whose quote-aware decoding gives another
            // count goes on to the tokenizer split and the quote rejoining inside decodeCSVLine.
            String[] saFieldNames = decodeCSVLine(9, line, ",");
            System.out.print("1: ");
            for (String sFldname : saFieldNames) {
                System.out.print(" >" + sFldname + "<  ");
            }
            System.out.println();

            ArrayList<String> results = parseLine(line, DEFAULT_SEPARATOR, DEFAULT_QUOTE);
            System.out.print("2: ");
            for (String sFldname : results) {
                System.out.print(" >" + sFldname + "<  ");
            }
            System.out.println();

            ArrayList<String> resultsFunc2017 = parseLine2017(line, DEFAULT_SEPARATOR, DEFAULT_QUOTE);
            System.out.print("3: ");
            for (String sFldname : resultsFunc2017) {
                System.out.print(" >" + sFldname + "<  ");
            }
            System.out.println();
        }
    }


    /**
     * Entry for the run action. It refuses an empty report name, then takes the open-view path or
     * the report path, passing the selected report type and the server export file name on the
     * report path.
     */
    @Override
    public void action_runReport() {

        String sReportName = getReportName();
        // Only the empty string is caught here; action_ExportReport returns separately on a null
        // name.
        if ("".equals(sReportName)) {
            showMessageBox("The Report Name is not defined.  Please enter a valid report name", "No Report Name");
            return;
        }
        if (this.isQueryAsOpenView()) {
            action_OpenView(sReportName, getInputParameters());
        }
        else {
            action_ExportReport(sReportName, getSelectedAbaViewReportType(), getInputParameters(), getServerExportFileName());
        }
    }


    /**
     * Fetches one report through runReport and fills the table from it. It clears the table, logs
     * in, requests the report with retries on timeout and saves the bytes to temp_abaViewReport
     * with the type's extension. A txt report is then parsed as CSV into the table; afterwards the
     * session is closed, the user logged out and the SOAP log written. Timings are printed and the
     * table refreshed, and the method returns true only when the final status is ok.
     */
    private boolean action_GetAbaViewReport(String sReportName, String sReportType, String sInputParams) {
        AbaEngineService abaEngService;
        AbaEngine abaEngine;
        String token = "";
        boolean boolResult = false;
        String sLogMessageFileName, sUrl = "";
        StringBuilder sTransferContent = new StringBuilder();
        boolean boolLogSoapMessagesActive = this.isLogSoapMessagesActive();

        Cursor prevCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        // The vectors belong to the frame and are cleared in place, so the table shows only this
        // run's rows once refreshReportTable runs at the end.
        java.util.Vector<String> tableHeader =  getTableHeaderData();
        tableHeader.clear();
        java.util.Vector<java.util.Vector<String> > tableContent =  getTableRowData();
        tableContent.clear();
        
        clearInfo();
        long lNumRowsReturned = 0;
        long lActionStartTime = System.currentTimeMillis();

        // remove the soap log file of a previous query
        sLogMessageFileName = ACUtilities.getCurrentUserWorkingDirectory() + File.separator + "temp_SoapMessages.log";
        // Deleting first means any log file left after this call comes from this call.
        // writeSoapLogMessagesToFile recreates it only when the logged message string is
        // non-empty.
        File fileLog = new File(sLogMessageFileName);
        if (fileLog.exists()) {
            if ( !fileLog.delete()) {
                writeToOutputPane("Warning : Soap Messaeg log file " + sLogMessageFileName + "could not be deleted");
            }
        }
        writeToOutputPane("Start time : " + ACUtilities.convertDateTimeToString(System.currentTimeMillis()));

        // Milliseconds
        int milliSecs = this.getTimeoutMillisecs();
        writeToOutputPane("Info : Using timeout " + milliSecs + " ms");
        
        writeToOutputPane("Starting query for report " + sReportName + " in Mandant " + this.getCurrentMandant());
        try {
            // A new locator and port are made for each call; the endpoint address from
            // getAbaEngineUrl is set on the locator before the port is requested.
            abaEngService = new AbaEngineServiceLocator();
            sUrl = this.getAbaEngineUrl();
            ((AbaEngineServiceLocator) abaEngService).setAbaEnginePortEndpointAddress(sUrl);
            abaEngine = abaEngService.getAbaEnginePort();
            // Logging is switched and the buffer cleared before login, so the log written later
            // holds only this call's messages.
            abaEngine.setLogSoapMessage(boolLogSoapMessagesActive);
            abaEngine.clearSoapLoggingMessages();

            token = abaEngine.login(this.getCurrentUserName(), this.getCurrentUserPassword());
            // A null or empty token counts as failure. The messages logged so far are written, the
            // cursor is restored and false returned before the timing report and the table
            // refresh.
            if ( (token == null) || ("".equals(token)) ) {
                writeToOutputPane("Login unsuccessful");
                writeSoapLogMessagesToFile(sLogMessageFileName, StandardCharsets.UTF_8, abaEngine.getSoapLoggingMessages(), "");
                setCursor(prevCursor);
                return boolResult;
            }
            else {
                writeToOutputPane("Login successful  Token[" + token + "]");

                // Following function call will determine if the report type supports encoding  (e.g. CSV, etc.)
                // If so, we will tell the server to encode (and returned data will be encoded into UTF-8)
                String sExportFormat = sReportType;
                // If getReportSupportsEncoding accepts the type, /UTF-8 is appended to the format
                // sent to the server, e.g. a type T is sent as T/UTF-8. sReportType itself stays
                // unchanged for the file extension and the txt check.
                if (this.getReportSupportsEncoding(sExportFormat, "UTF-8")) {
                    sExportFormat += "/UTF-8";
                }

                // A blank name skips the report, but logout and the SOAP log still follow.
                if (!ACUtilities.StringIsNullOrEmpty(sReportName.trim())) {

                    writeToOutputPane("Info: Starting Query for Report[" + sReportName + "]  " + (ACUtilities.StringIsNullOrEmpty(sInputParams) ? "" : "InputParams[" + sInputParams + "]") + "");

                    // After the format come the input parameters (null sent as empty), the string
                    // de, the current mandant, a 0 and the timeout in milliseconds.
                    ReportResult result = abaEngine.runReport(token, sReportName, sExportFormat, sInputParams == null ? "" : sInputParams,
                            "de", this.getCurrentMandant(), 0, milliSecs);

                    int nLoopCounter = 0;
                    // While the server answers timeout, the same session is polled with retry
                    // using the same timeout. The loop has no upper bound and ends only on another
                    // status or an exception.
                    while ("timeout".equals(result.getStatus())) {
                        nLoopCounter++;
                        long lTime = System.currentTimeMillis() - lActionStartTime;
                        writeToOutputPane("    Timeout loop [" + nLoopCounter + "]  Session[" + result.getSession() + "]   [" + lTime   + " ms]");
                        result = abaEngine.retry(result.getSession(), milliSecs);
                    }
                    String sMsg = "ok".equalsIgnoreCase(result.getStatus()) ? "   Report finished - and being processed..." : "";
                    writeToOutputPane("Total Timeout loops [" + nLoopCounter + "]" + sMsg);

                    String sFileName = ACUtilities.getCurrentUserWorkingDirectory() + File.separator + "temp_abaViewReport." + getReportFileExtension(sReportType);
                    boolean bFileExists = false;
                    // The same bytes are decoded as UTF-8 for the table parsing, the error output
                    // and the SOAP log; null data becomes empty text.
                    sTransferContent.append(result.getData() == null ? "" : new String(result.getData(),"UTF-8"));

                    // Only the exact lowercase status ok counts as success, both for processing
                    // and for the return value.
                    if ("ok".equals(result.getStatus())) {
                        
                        // Save the binary data into a file
                        try (FileOutputStream fos = new FileOutputStream(sFileName)) {
                            fos.write(result.getData());
                            
                            // check if it exists
                            File file = new File(sFileName);
                            bFileExists = file.exists();
                            writeToOutputPane("Report data saved to file : " + sFileName);
                        } catch (IOException iox) {
                            System.out.println ("Exception : " + iox.getMessage());
                            iox.printStackTrace();
                        }

                        if ("txt".equals(sReportType)) {

                            writeToOutputPane("Retrieving report data...");

                            // Treating CR and LF as delimiters drops empty tokens, so CRLF endings
                            // and blank lines never reach the CSV decoding.
                            StringTokenizer tokens = new StringTokenizer(sTransferContent.toString(), "\r\n");

                            int nNumHeaders = 0;
                            while (tokens.hasMoreTokens()) {
                                String sCurrentLine = tokens.nextToken();
                                // While nNumHeaders is 0 the header line is decoded with no
                                // expected count. Each later line is decoded expecting the
                                // header's field count, which selects decodeCSVLine's fallbacks
                                // when the counts differ.
                                String [] saFieldValues = decodeCSVLine(nNumHeaders, sCurrentLine, ",");
                                // The first decoded line sets the column count and becomes the
                                // table header; every later line becomes one table row.
                                if (nNumHeaders <= 0) {
                                    // first line holds the field names
                                    nNumHeaders = saFieldValues.length;
                                    for (String fldName : saFieldValues) {
                                        tableHeader.add(removeQuotes(fldName));
                                    }
                                }
                                else {
                                    Vector<String> curValues = new Vector<>();
                                    for (String fldVal : saFieldValues) {
                                        fldVal = removeQuotes(fldVal);
                                        curValues.add(fldVal);
                                    }
                                    tableContent.add(curValues);
                                    // Counted rows become the action count of the timing report;
                                    // for other report types it stays 0.
                                    lNumRowsReturned++;
                                } // else nNumHeaders > 0
                            } // while tokens.hasMoreTokens
                            writeToOutputPane("Number of returned rows in report [" + tableContent.size() + "]");
                        } // if sReportType == txt
                        else {
                            // report type is not a kind for tables
                            tableHeader.add("Information");
                            // Non-txt types fill a one-column table with a notice and, when the
                            // save succeeded, the saved file path.
                            Vector<String> curValues = new Vector<>();
                            curValues.add("INFO : Report with type \"" + sReportType + "\" will not be shown as table data.");
                            tableContent.add(curValues);
                            if (bFileExists) {
                                curValues = new Vector<>();
                                curValues.add("Report file saved as : " + sFileName);
                                tableContent.add(curValues);
                            }

                            writeToOutputPane("Report data is only shown in the above window for TEXT format.");
                        }
                        boolResult = true;
                    } // "ok".equals 
                    else {
                        // On any status other than ok, the decoded data, if there is any, is
                        // printed between rule lines.
                        writeToOutputPane("Ein Fehler ist aufgetreten: ");
                        if (!ACUtilities.StringIsNullOrEmpty(sTransferContent.toString())) {
                            writeToOutputPane("------------------------------------");
                            writeToOutputPane(sTransferContent.toString());
                            writeToOutputPane("------------------------------------");
                        }
                    }

                    // A non-empty session is probed with keepAlive before close. A time to live of
                    // 0 or an empty session in the reply is reported as finished, and close is
                    // sent in both cases.
                    if (!"".equals(result.getSession())) {
                        
                        // session keep alive
                        KeepAliveResult keepAliveResult = abaEngine.keepAlive(result.getSession());
                        if (keepAliveResult.getTimeToLive() == 0 || "".equals(keepAliveResult.getSession())) {
                            writeToOutputPane("The session is finished.");
                        }
                        boolean closeResult = abaEngine.close(result.getSession());

                        writeToOutputPane("Session Close returned [" + (closeResult ? "TRUE" : "FALSE") + "]");
                    }
                } // if report name not empty

                // Logout and the SOAP log follow whether or not the report succeeded, but an
                // exception skips them by jumping to the catch.
                boolean logoutResult = abaEngine.logout(token);
                writeToOutputPane("Logout - returned [" + (logoutResult ? "TRUE" : "FALSE") + "]  LoginToken[" + token + "]");

                String sSoapMessages = abaEngine.getSoapLoggingMessages();
                // Same path as the file deleted at the start.
                sLogMessageFileName = ACUtilities.getCurrentUserWorkingDirectory() + File.separator + "temp_SoapMessages.log";
                writeSoapLogMessagesToFile(sLogMessageFileName, StandardCharsets.UTF_8, sSoapMessages, sTransferContent.toString());

            }
        } catch (Exception ex) {
                // Any exception from a server call or the decoding is reported here. The method
                // then goes on to the timing report and returns whatever result was reached before
                // the exception.
                writeToOutputPane("ERROR : An Exception occurred will accessing the report !");
                writeToOutputPane("Exception : " + ex.getMessage());
                ex.printStackTrace();
        }
        setCursor(prevCursor);

        long lEndtime = System.currentTimeMillis();
        // Timing starts before the old log is deleted and before login, so it covers the whole
        // server round trip.
        String sMessages = getTimingReport("AbaReport " + sReportType + " Timing Report", lActionStartTime, lEndtime, lNumRowsReturned);
        this.writeToOutputPane(sMessages);

        this.refreshReportTable();
        this.scrollOutputPaneToStart();
        
        return boolResult;
    }


    /**
     * Ensures a login through the dialog, then loads data by open view or by report. On the report
     * path a successful fetch is followed by a server-side export to sExportFileName. Names whose
     * data loaded are added to the remembered report list.
     */
    private void action_ExportReport(String sReportName, String sReportType, String sInputParams, String sExportFileName) {
        
        // A null or empty name ends the call with no dialog.
        if ( (sReportName == null) || "".equals(sReportName) ) return;

        boolean bDataLoaded;
        // Read again here rather than passed in, so the same method serves both paths.
        boolean bOpenView = this.isQueryAsOpenView();

        // The dialog is skipped only when login-once is selected and the login count is non-zero.
        // In this class the count is raised right after the dialog ends with OK, before any server
        // login.
        if (this.isShowLoginOnceSelected() && this.getLoginCount() != 0) {
            if (bOpenView) {
                bDataLoaded = action_GetDataViaOpenView(sReportName, sInputParams);
            }
            else {
                bDataLoaded = action_GetAbaViewReport(sReportName, sReportType, sInputParams);

                if (bDataLoaded) {
                    // The export is a second, separate login and session on the server, and runs
                    // only after the fetch returned true.
                    action_ExportAbaViewReportToServerFile(sReportName, sReportType, sInputParams, sExportFileName  );
                }
            }
        }
        else {
            LoginDialog loginDialog = new LoginDialog(this);

            loginDialog.setUserName(this.getCurrentUserName());
            loginDialog.setPassword(this.getCurrentUserPassword());
            loginDialog.setMandant(this.getCurrentMandant());
            loginDialog.setLocation(this.getX() + 100, this.getY() + 50);
            // Modal, so setVisible blocks until the dialog is closed.
            loginDialog.setModal(true);
            loginDialog.setVisible(true);

            if ( !loginDialog.isDialogEndedWithOK() ) {
                // Cancel was clicked
                return;
            }

            // set the values for future use
            this.setCurrentUserName(loginDialog.getUserName());
            // The stored values are used by every later server call and as the defaults of the
            // next dialog.
            this.setCurrentUserPassword(loginDialog.getPassword());
            this.setCurrentMandant(loginDialog.getMandant());
            // Raised once the dialog ends with OK, whatever the server later answers to the login.
            this.incrementLoginCount();

            // do the requested action
            if (bOpenView) {
                bDataLoaded = action_GetDataViaOpenView(sReportName, sInputParams);
            }
            else {
                bDataLoaded = action_GetAbaViewReport(sReportName, sReportType, sInputParams);

                if (bDataLoaded) {
                    action_ExportAbaViewReportToServerFile(sReportName, sReportType, sInputParams, sExportFileName  );
                }
            }

        } // else login again

        // Only a successful load is remembered; the result of the server export does not affect
        // it.
        if (bDataLoaded) {
            // save the current report name, so it is available for future queries
            addReportName(sReportName);
        }
    }


    /**
     * Asks the server to run the report and write it to sExportFileName on the server side. It
     * uses its own login, timeout polling, session close, logout and SOAP log, shows nothing in
     * the table, and returns true only when the final status is ok.
     */
    private boolean action_ExportAbaViewReportToServerFile(String sReportName, String sReportType, String sInputParams, String sExportFileName  ) {
        
        AbaEngineService abaEngService;
        AbaEngine abaEngine;
        String token = "";
        boolean boolResult = false;
        String sLogMessageFileName, sUrl = "";
        StringBuilder sTransferContent = new StringBuilder();
        boolean boolLogSoapMessagesActive = this.isLogSoapMessagesActive();

        // With no export file name there is no server call and the result is false.
        if (sExportFileName == null || "".equals(sExportFileName)) return boolResult;

        Cursor prevCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

        writeToOutputPane("Start time : " + ACUtilities.convertDateTimeToString(System.currentTimeMillis()));

        // Milliseconds
        int milliSecs = this.getTimeoutMillisecs();
        writeToOutputPane("Info : Using timeout " + milliSecs + " ms");

        writeToOutputPane("Exporting Report to file : " + sExportFileName);
        writeToOutputPane("Starting query for export report " + sReportName + " in Mandant " + this.getCurrentMandant());

        // remove the soap log file of a previous query
        sLogMessageFileName = ACUtilities.getCurrentUserWorkingDirectory() + File.separator + "temp_SoapMessages.log";
        // When this follows action_GetAbaViewReport, deleting here replaces that call's log with
        // this export's messages.
        File fileLog = new File(sLogMessageFileName);
        if (fileLog.exists()) {
            if ( !fileLog.delete()) {
                writeToOutputPane("Warning : Soap Messaeg log file " + sLogMessageFileName + "could not be deleted");
            }
        }

        try {
            abaEngService = new AbaEngineServiceLocator();
            sUrl = this.getAbaEngineUrl();
            ((AbaEngineServiceLocator) abaEngService).setAbaEnginePortEndpointAddress(sUrl);
            abaEngine = abaEngService.getAbaEnginePort();
            abaEngine.setLogSoapMessage(boolLogSoapMessagesActive);
            abaEngine.clearSoapLoggingMessages();

            token = abaEngine.login(this.getCurrentUserName(), this.getCurrentUserPassword());
            if ( (token == null) || ("".equals(token)) ) {
                writeToOutputPane("Login unsuccessful");
                writeSoapLogMessagesToFile(sLogMessageFileName, StandardCharsets.UTF_8, abaEngine.getSoapLoggingMessages(), "");
                setCursor(prevCursor);
                return boolResult;
            }
            else {
                writeToOutputPane("Login successful  Token[" + token + "]");

                // Following function call will determine if the report type supports encoding  (e.g. CSV, etc.)
                // If so, we will tell the server to encode (and returned data will be encoded into UTF-8)
                String sExportFormat = sReportType;
                if (this.getReportSupportsEncoding(sExportFormat, "UTF-8")) {
                    sExportFormat += "/UTF-8";
                }

                if (!ACUtilities.StringIsNullOrEmpty(sReportName.trim())) {
                    // Same argument order as runReport, with the server-side file name inserted
                    // after the report name.
                    ReportResult result = abaEngine.exportToFile(token, sReportName, sExportFileName, sExportFormat, 
                            sInputParams == null ? "" : sInputParams, "de", this.getCurrentMandant(), 0, milliSecs);

                    int nLoopCounter = 0;
                    // Polls without limit as in the report fetch, but logs only the loop counter.
                    while ("timeout".equals(result.getStatus())) {
                        result = abaEngine.retry(result.getSession(), milliSecs);
                        nLoopCounter++;
                        writeToOutputPane("    Timeout loop [" + nLoopCounter + "]");
                    }
                    String sMsg = "ok".equalsIgnoreCase(result.getStatus()) ? "   Report finished." : "";
                    writeToOutputPane("Total Timeout loops [" + nLoopCounter + "]" + sMsg);

                    // Decoded here only for the report data section of the SOAP log file.
                    sTransferContent.append(result.getData() == null ? "" : new String (result.getData(),"UTF-8"));

                    if ("ok".equals(result.getStatus())) {
                        writeToOutputPane("The AbaView Report was successfully exported to the file : " + sExportFileName);
                        boolResult = true;
                        // Check if there is a path 
                        if ( !sExportFileName.contains(":") ) {
                        	writeToOutputPane("Info : Export file name [" + sExportFileName + "] has no path.  Default path on server");
                        	writeToOutputPane("          may be a Window System directory (e.g. c:\\windows\\system32\\" + sExportFileName + ")");
                        }
                    }
                    else {
                        writeToOutputPane("ERROR: An error occurred exporting the AbaView Report to the file : " + sExportFileName);
                    }

                    // Same keepAlive probe and close as in the report fetch; skipped for an empty
                    // session.
                    if (!"".equals(result.getSession())) {
                        
                        // session keep alive
                        KeepAliveResult keepAliveResult = abaEngine.keepAlive(result.getSession());
                        if (keepAliveResult.getTimeToLive() == 0 || "".equals(keepAliveResult.getSession())) {
                            writeToOutputPane("The session is finished.");
                        }
                        boolean closeResult = abaEngine.close(result.getSession());

                        writeToOutputPane("Session Close returned [" + (closeResult ? "TRUE" : "FALSE") + "]");
                    }
                }
                else { // report name is empty
                    // Reached only for a whitespace-only name, since action_ExportReport already
                    // returns on a null or empty one.
                    writeToOutputPane("Info : No Report requested, because the the Report Name is not defined.");
                    writeToOutputPane("Info : Only the login and logout functionality was tested.");
                }

                boolean logoutResult = abaEngine.logout(token);
                writeToOutputPane("Logout - returned [" + (logoutResult ? "TRUE" : "FALSE") + "]  LoginToken[" + token + "]");

                String sSoapMessages = abaEngine.getSoapLoggingMessages();
                sLogMessageFileName = ACUtilities.getCurrentUserWorkingDirectory() + File.separator + "temp_SoapMessages.log";
                writeSoapLogMessagesToFile(sLogMessageFileName, StandardCharsets.UTF_8, sSoapMessages, sTransferContent.toString());
            }
        } catch (Exception ex) {
            // Exceptions are only printed to standard error. The cursor is still restored, and
            // false is returned unless ok had already been reached.
            ex.printStackTrace();
        }
        setCursor(prevCursor);
        
        return boolResult;
    }


    /**
     * Method to take a soap log message string and write it to disk with the filename specified
     * @param fileName Name of the file to write (an existing file is overwritten)
     * @param defaultCharset The character encoding (defaults to UTF-8)
     * @param soapMessages Logged soap messages
     * @param result Content result from the server
     */
    private void writeSoapLogMessagesToFile(String fileName, Charset defaultCharset, String soapMessages, String result) {
        // Nothing is written when the file name or the message text is null or empty, so a file
        // deleted by the caller stays absent.
        if (fileName == null || "".equals(fileName) || soapMessages == null || "".equals(soapMessages)) {
            return;
        }

        defaultCharset = defaultCharset == null ? StandardCharsets.UTF_8 : defaultCharset;
        try (FileOutputStream fosSoapOutput = new FileOutputStream(fileName)) {
            // File layout: the URL line, a blank line, the messages and a blank line, then the
            // decoded report data between rule lines when result is non-empty.
            fosSoapOutput.write("URL : ".getBytes(defaultCharset));
            fosSoapOutput.write(this.getAbaEngineUrl().getBytes(defaultCharset));
            fosSoapOutput.write("\n\n".getBytes());
            fosSoapOutput.write(soapMessages.getBytes(defaultCharset));
            fosSoapOutput.write("\n\n".getBytes());
            if (!(result == null || "".equals(result))) {
                fosSoapOutput.write("Returned Report Data (decoded)\n==============================================\n".getBytes(defaultCharset));
                fosSoapOutput.write(result.getBytes(defaultCharset));
                fosSoapOutput.write("\n----------------------------------------------\n".getBytes(defaultCharset));
            }
            // Reported only after every write inside the try has completed.
            writeToOutputPane("SOAP Messages saved to file : " + fileName);
        } catch (IOException ioExc) {
            writeToOutputPane("Exception saving SOAP Messages to file : " + fileName + "\n" + ioExc.getMessage());
            System.out.println("Exception : " + ioExc.getMessage());
            ioExc.printStackTrace();
        }
    }


    /**
     * Function to parse the active line and break out the fields
     * using the separator and the quote character.
     * Note:  It does not handle escaped quotation marks
     * 
     * @param activeLine The line containing the current CSV record
     * @param separator The separator character (e.g. comma)
     * @param quoteChar The quote character (normally double quote, but can be single quote)
     * @return ArrayList of string values representing all the fields (quoted fields keep their quotes)
     */
    public static ArrayList<String> parseLine2017(String activeLine, char separator, char quoteChar) {

        // Null or empty input gives an empty list.
        ArrayList<String> nodes = new ArrayList<>();
        if (activeLine == null || activeLine.isEmpty()) {
            return nodes;
        }

        String separatorStr = String.valueOf(separator);
        String quoteStr = String.valueOf(quoteChar);

        int nPrevLoc = 0;
        int nIndexSep = 0;
        int nIdxQuote = 0;
        // Walks from separator to separator. When a field starts with the quote (after trimming),
        // it jumps to the closing quote so that separators inside the quotes are skipped. Example:
        // 1,"a, b",x gives 1, then "a, b" with its quotes, then x.
        nIndexSep = activeLine.indexOf(separatorStr, nPrevLoc);
        
        while (nIndexSep >= 0) {

            // Always true at this point, since nPrevLoc is either the start or one past the
            // previous separator.
            if (nPrevLoc <= nIndexSep) {
                String fieldChars =(nIndexSep - nPrevLoc > 0) ? activeLine.substring(nPrevLoc, nIndexSep) : "";
                // The trimmed check allows spaces before the opening quote. indexOf then finds
                // that quote, so the kept field starts at the quote and the spaces are dropped.
                nIdxQuote = fieldChars.trim().startsWith(quoteStr) ? activeLine.indexOf(quoteStr, nPrevLoc) : -1;
                if (nIdxQuote >= 0) {
                    // quoted field: take everything up to the closing quote
                    int nIdxCloseQuote = activeLine.indexOf(quoteStr, nIdxQuote+1);
                    if (nIdxCloseQuote > nIdxQuote) {
                        fieldChars = activeLine.substring(nIdxQuote, nIdxCloseQuote + 1);
                        // Searching resumes at the closing quote, so the next separator found lies
                        // after it. Any text between the closing quote and that separator is not
                        // kept.
                        nIndexSep = activeLine.indexOf(separatorStr, nIdxCloseQuote );          // reset index separator
                    }
                    else {
                        // end quote is missing, take the rest of the line
                        fieldChars = activeLine.substring(nIdxQuote);
                        nIndexSep = -1;
                    }
                    nodes.add(fieldChars);
                    // Moving nPrevLoc past the end stops the tail step from adding the quoted text
                    // a second time. For example, a,"b,c" yields a and "b,c".
                    if (nIndexSep < 0) nPrevLoc = activeLine.length();   // the quoted field ends the line
                }
                else {
                    nodes.add(fieldChars);
                }
            }

            // Steps past the separator; after a quoted field this is the first separator behind
            // the closing quote.
            if (nIndexSep >= 0) {
                nPrevLoc = nIndexSep + 1;
                nIndexSep = activeLine.indexOf(separatorStr, nPrevLoc);
            }
        }

        // A line ending in a separator, such as a, (with a trailing comma), gives only a, with no
        // empty last field. Inner empty fields, as in a,,b, are kept as empty strings.
        int nCloseIndex = activeLine.length() - 1;
        // After the loop, text after the last separator is added when at least one character
        // remains.
        if ((nPrevLoc <= nCloseIndex) && (nCloseIndex - nPrevLoc >= 0) ) {
            String fieldChars =(nCloseIndex - nPrevLoc >= 0) ? activeLine.substring(nPrevLoc) : "";
            nodes.add(fieldChars);
        }

        return nodes;
    }


    /*
       Parse a CSV line into its field values, using the separator and the quote character.
       A space as separator or quote character selects the default (comma, double quote).
       Parsing stops at the first line feed.
     */
    public static ArrayList<String> parseLine(String activeLine, char separator, char quote) {
        ArrayList<String> nodes = new ArrayList<>();
        if (activeLine == null || activeLine.isEmpty())
            return nodes;

        // A space argument is replaced by the default, so a space can serve as neither separator
        // nor quote.
        if (quote == ' ') quote = '"';            // usually the default quote character
        if (separator == ' ') separator = ',';    // usually the default separator

        StringBuilder curVal = new StringBuilder();
        // quotesAreSet is true between an opening and a closing quote. includeNextDblquote marks
        // that the current field already held quoted text, so a quote that reopens right after a
        // close adds one literal quote: "a""b" yields a"b.
        boolean quotesAreSet = false;    // inside a quoted value
        boolean foundDbl = false;        // escaped double quotes
        boolean includeNextDblquote = false;        // escaped double quotes
        char [] chars = activeLine.toCharArray();

        // Each character either toggles the quote state, ends a field at a separator outside
        // quotes, or is appended. Separators, CR and LF inside quotes are kept as text.
        for (char ch : chars) {
            if (quotesAreSet) {
                includeNextDblquote = true;
                if (ch == quote) {
                    quotesAreSet = false;
                    foundDbl = false;
                }
                else if (ch == '\"') {
                    if (!foundDbl) {
                        curVal.append(ch);
                    }
                    foundDbl = true;
                }
                else {
                    curVal.append(ch);
                }
            }
            else { // quotesAreSet == false
                if (ch == quote) {
                    quotesAreSet = true;
                    if (chars[0] != '\"' && quote == '\"') {
                        curVal.append('"');
                    }
                    if (includeNextDblquote) {
                        curVal.append('"');    // double '""'
                    }
                } // end ch == quote
                else if (ch == separator) {
                    // Ends the field at a separator outside quotes. Clearing includeNextDblquote
                    // means a quote at the start of the next field opens it without adding a
                    // literal quote.
                    nodes.add(curVal.toString());
                    curVal.setLength(0);
                    includeNextDblquote = false;    // no escaped characters following yet
                } // end ch == separator
                else if (ch == '\r') {
                    // in case of CR+LF ignore these
                } // end ch == \r
                else if (ch == '\n') {
                    // if new line, line is complete
                    break;
                }
                else {
                    curVal.append(ch);
                }  // end
          
            } // end quotesAreSet == false
        } // end for of chars

        // The last field is always added, so a line ending in a separator, such as a, (with a
        // trailing comma), gives a and an empty last field.
        nodes.add(curVal.toString());
        return nodes;
    }
    
    // for CSV line with quotes and separator
    // a value containing the separator must have opening and trailing quotes
    //    returned field values have their enclosing quotes removed
    private static ArrayList<String> decodeCsvLine(String sLine, String sSepChar, String sQuoteChar) {
    	
        // Traced examples: a,,b gives a, an empty field and b. A line a, with a trailing comma
        // gives a and an empty last field. 1,"x, y",2 gives 1, then x, y without its quotes, then
        // 2.
        ArrayList<String> res = new ArrayList<>();
        
        if (sLine == null || "".equals(sLine)) return res;
        
        String currentVal = "";
        int nNumSeps = 0;
        // Note: there are 2 separators for an empty value
        boolean bTryToAdd = false, bSep = false, bEmptyCurrent = true;

        // Separators come back as tokens, so runs of them can be counted as empty fields. A quoted
        // value split by the tokenizer is glued back token by token, separators included.
        StringTokenizer tokens = new StringTokenizer(sLine, sSepChar, true);	// separator is in list of tokens
        // If the line has no quote character at all, every non-separator token is a complete
        // field.
        boolean bHasQuotes = sLine.contains(sQuoteChar);
        while (tokens.hasMoreElements()) {
            String cur = tokens.nextToken();
            bSep = sSepChar.equals(cur);
            bEmptyCurrent = "".equals(currentVal);
            // A separator with no value pending is dropped, and each further one in a row adds an
            // empty string. A single separator at the very start adds nothing, so ,a gives just a.
            if (bSep && bEmptyCurrent) {
                if (nNumSeps > 0) {
                    bTryToAdd = true;
                }
                // SKIP    don't append the separator
                nNumSeps++;
            }
            else {
                // A separator arriving while a quoted value is still open also lands here and is
                // appended to that value.
                nNumSeps = 0;
                currentVal += cur;
                // a value with an opening quote but no ending quote continues with the next token
                if (!(bHasQuotes && currentVal.startsWith(sQuoteChar) && !(currentVal.endsWith(sQuoteChar)))) {
                    bTryToAdd = true;
                }
            }
            if (bTryToAdd) {
                // We have a 'current value', remove first and last quote characters
                if (currentVal.length() > 1 && currentVal.startsWith(sQuoteChar) && currentVal.endsWith(sQuoteChar)) {
                    currentVal = currentVal.substring(1, currentVal.length()-1);
                }
                res.add(currentVal);
                bTryToAdd = false;
                currentVal = "";
            }

        }

        // Handles a trailing separator: the last token was a separator with nothing pending, so
        // one empty last field is added. For a,, the loop already added one empty field and this
        // adds the second. An opening quote that never closes leaves its text pending, and that
        // text is not added.
        if (nNumSeps > 0 && bSep && bEmptyCurrent) {
            res.add("");
        }
            
        return res;
    }
	

	
    /**
     * Returns the fields of one CSV line, trying three ways in order and accepting the first whose
     * count matches nNumExpected, or any result when nothing is expected. The first way is the
     * quote-aware decodeCsvLine, which removes enclosing quotes. The second is a plain tokenizer
     * split, and the third is that split with quoted fragments rejoined. Only the first way
     * removes quotes.
     */
    private static String [] decodeCSVLine(int nNumExpected, String sLine, String sSeparator) {
    	// count the field values with the quote aware decoding first
    	ArrayList<String> saFieldsAL = decodeCsvLine(sLine, sSeparator, "\"");	// assumed quotation mark used to define strings
    	    	
    	// With no expected count, only an empty quote-aware result falls through to the tokenizer.
    	if ( (nNumExpected <= 0 && saFieldsAL.size() > 0) || saFieldsAL.size() == nNumExpected )
    	{	return saFieldsAL.toArray(new String [saFieldsAL.size()]);	}
    	
        Vector<String> vecFieldValues = new Vector<>();
        // Without returned delimiters, adjacent separators collapse, so empty fields vanish from
        // this split.
        StringTokenizer st = new StringTokenizer(sLine, sSeparator);
        while (st.hasMoreTokens())
        {	vecFieldValues.add(st.nextToken());	}
        String [] saFieldValues = vecFieldValues.toArray(new String [vecFieldValues.size()]);
        
        if (nNumExpected <= 0 || nNumExpected == saFieldValues.length) { return saFieldValues; }

        System.out.println ("  ***  decodeCSVLine : comma separation correction for : " + sLine);
        // A field that starts with a double quote but does not end with one absorbs the following
        // fields, with a comma put back each time. The rest shifts left and empty strings fill the
        // tail, until the field ends with a quote. Example: tokens 1, "a, b" and 2 with 3 expected
        // arrive as four pieces and come back as 1, "a, b", 2 and a trailing empty string; the
        // array length never changes.
        for (int nFld=0; nFld<saFieldValues.length-1; nFld++)
        {
        	if (saFieldValues[nFld].startsWith("\"") && !saFieldValues[nFld].endsWith("\""))
        	{	// field has one or more commas
        		boolean bFoundEndOfField = false;
        		for (int nCommaOfField=nFld; (nCommaOfField<saFieldValues.length-1) && !bFoundEndOfField; nCommaOfField++ )
	        	{
	        		saFieldValues[nFld] += ",";	// add the comma which was removed
	        		
	        		saFieldValues[nFld] += saFieldValues[nFld+1];	// add next field value
	        		for (int nCurFld = nFld+1; nCurFld < saFieldValues.length; nCurFld++)	{
	        			if (nCurFld+1 < saFieldValues.length)	saFieldValues[nCurFld] = saFieldValues[nCurFld+1];
	        			else	saFieldValues[nCurFld] = "";
	        		}
	        		// Stops the absorbing once the joined field ends with a quote, or when no
	        		// further fields are left.
	        		bFoundEndOfField = saFieldValues[nFld].endsWith("\"");	// last field has it
	        	}
	        	
        	}
        }	
        
    	return saFieldValues;
    }
	


    /**
     * Tokenizes with the separators kept as tokens, so the array alternates values and separator
     * tokens, and an empty field shows as two adjacent separators. The expected count is compared
     * against that array, then quoted fragments are rejoined as in decodeCSVLine.
     */
    private static String [] decodeCSVLine_EmptyFieldProblem(int nNumExpected, String sLine, String sSeparator) {
        java.util.Vector<String> vecFieldValues = new Vector<>();
        StringTokenizer st = new StringTokenizer(sLine, sSeparator, true);	// separator is in list of tokens

        while (st.hasMoreTokens()) { vecFieldValues.add(st.nextToken()); }
        String [] saFieldValues = vecFieldValues.toArray(new String [vecFieldValues.size()]);
        
        if (nNumExpected <= 0 || nNumExpected == saFieldValues.length) { return saFieldValues; }
        for (int nFld=0; nFld<saFieldValues.length-1; nFld++) {
            if (saFieldValues[nFld].startsWith("\"") && !saFieldValues[nFld].endsWith("\"")) {

                // field has one or more commas
                boolean bFoundEndOfField = false;
                for (int nCommaOfField=nFld; (nCommaOfField<saFieldValues.length-1) && !bFoundEndOfField; nCommaOfField++ )
                {
                    saFieldValues[nFld] += ",";	// add the comma which was removed
                    saFieldValues[nFld] += saFieldValues[nFld+1];	// add next field value
                    for (int nCurFld = nFld+1; nCurFld < saFieldValues.length; nCurFld++)	{
                        if (nCurFld+1 < saFieldValues.length)	saFieldValues[nCurFld] = saFieldValues[nCurFld+1];
                        else saFieldValues[nCurFld] = "";
                    }
                    bFoundEndOfField = saFieldValues[nFld].endsWith("\"");	// last field has it
                }

            } // startsWith
        } // for nFld	
        return saFieldValues;
    }


    private void action_OpenView(String sReportName, String sInputParams) {
        boolean bDataLoaded;
        // Same login gate as action_ExportReport, followed only by the open-view fetch.
        if (this.isShowLoginOnceSelected() && this.getLoginCount() != 0) {
            bDataLoaded = action_GetDataViaOpenView(sReportName, sInputParams);
        }
        else {
            LoginDialog loginDialog = new LoginDialog(this);

            loginDialog.setUserName(this.getCurrentUserName());
            loginDialog.setPassword(this.getCurrentUserPassword());
            loginDialog.setMandant(this.getCurrentMandant());
            loginDialog.setLocation(this.getX() + 100, this.getY() + 50);
            loginDialog.setModal(true);
            loginDialog.setVisible(true);

            if ( !loginDialog.isDialogEndedWithOK() ) {
                // Cancel was clicked
                return;
            }

            // set the values for future use
            this.setCurrentUserName(loginDialog.getUserName());
            this.setCurrentUserPassword(loginDialog.getPassword());
            this.setCurrentMandant(loginDialog.getMandant());
            this.incrementLoginCount();

            // do the requested action
            bDataLoaded = action_GetDataViaOpenView(sReportName, sInputParams);
        }
        // As with reports, only views that loaded successfully are remembered.
        if (bDataLoaded) {
            addReportName(sReportName);
        }
    }   


    /**
     * Opens the named view and writes its field names, then every fetched row, as quoted
     * comma-separated lines to temp_abaView.txt while filling the table. Paging uses findFirstEx
     * and then findNext until a page is empty, a status is not ok, or the record limit is reached.
     * The view session is then closed, the user logged out and the SOAP log written without report
     * data. Returns true when the paging loop finishes without an exception.
     */
    private boolean action_GetDataViaOpenView(String sReportName, String sInputParams) {

        int nNavQueries = 0;   // number of navigation queries
        long lNumRecordsReturned = 0;
        AbaEngineService abaEngService;
        AbaEngine abaEngine;
        String sSoapMessages, sFileName, sUrl;
        String sFindArg1, sFindArg2, sFindArg3;
        OpenViewResult openViewResult;
        boolean boolResult = false;
        String sSoapLogFile = "";
        boolean boolLogSoapMessagesActive = this.isLogSoapMessagesActive();

        Cursor prevCursor = getCursor();
        setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        
        // Cleared in place, as in the report fetch, so the table shows only this view's rows after
        // the refresh.
        java.util.Vector<String> currentHeader =  getTableHeaderData();
        currentHeader.clear();
        java.util.Vector<java.util.Vector<String> > currentRows =  getTableRowData();
        currentRows.clear();
        clearInfo();

        writeToOutputPane("Start time : " + ACUtilities.convertDateTimeToString(System.currentTimeMillis()));
        writeToOutputPane("Starting query for report " + sReportName + " in Mandant " + this.getCurrentMandant());

        // remove the soap log file of a previous query
        sSoapLogFile = ACUtilities.getCurrentUserWorkingDirectory() + File.separator + "temp_SoapMessages.log";
        File fileLog = new File(sSoapLogFile);
        if (fileLog.exists()) {
            if ( !fileLog.delete()) {
                writeToOutputPane("Warning : Soap Messaeg log file " + sSoapLogFile + "could not be deleted");
            }
        }

        long lActionStartTime = System.currentTimeMillis();
        try {
            abaEngService = new AbaEngineServiceLocator();
            sUrl = this.getAbaEngineUrl();
            ((AbaEngineServiceLocator) abaEngService).setAbaEnginePortEndpointAddress(sUrl);
            abaEngine = abaEngService.getAbaEnginePort();
            abaEngine.setLogSoapMessage(boolLogSoapMessagesActive);
            abaEngine.clearSoapLoggingMessages();

            String token = abaEngine.login(this.getCurrentUserName(), this.getCurrentUserPassword());
            if ( (token == null) || ("".equals(token)) ) {
                writeToOutputPane("Login unsuccessful");
                writeSoapLogMessagesToFile(sSoapLogFile, StandardCharsets.UTF_8, abaEngine.getSoapLoggingMessages(), "");
                setCursor(prevCursor);
                return boolResult;
            }
            else {
                writeToOutputPane("Login successful  Token[" + token + "]");

                // Called with the token, the view name, the string de, the current mandant and 0;
                // the returned session is what the find calls and close work on.
                openViewResult = abaEngine.openView(token, sReportName, "de", this.getCurrentMandant(), 0);
 	
                sFileName = ACUtilities.getCurrentUserWorkingDirectory() + File.separator + "temp_abaView.txt";
                File outFile = new File(sFileName);
                // Removing the old data file means a view that does not open leaves no file from
                // an earlier run.
                if (outFile.exists()) {
                    if (!outFile.delete()) {
                        writeToOutputPane("WARNING : Existing AbaView data file could not be deleted : " + sFileName);
                    }
                }
                
                // Data file format: UTF-8 bytes, a comma between fields, each field wrapped in
                // double quotes, and LF line ends. The field text goes between the quotes exactly
                // as received.
                String sEncoding = "utf-8";
                String sSeparator = ",";
                String sQuoteChar   = "\"";
                String sLineEnd = "\n";
                if ("ok".equals(openViewResult.getStatus())) {
                    try (FileOutputStream fosAbaView = new FileOutputStream(sFileName)) {

                        // Write header name data to the output stream
                        int nColCount = 0;
                        for (String str : openViewResult.getFieldNames()) {
                            // The table header gets the name with quotes removed, while the file
                            // gets the text as received.
                            currentHeader.add(removeQuotes(str));
                            if (nColCount > 0) {
                                fosAbaView.write(sSeparator.getBytes(sEncoding));
                            }
                            fosAbaView.write(sQuoteChar.getBytes(sEncoding));
                            fosAbaView.write(str.getBytes(sEncoding));
                            fosAbaView.write(sQuoteChar.getBytes(sEncoding));
                            nColCount++;
                        }
                        fosAbaView.write(sLineEnd.getBytes(sEncoding));
          
                        boolean bForward = true;
                        // the search parameters are taken from the input parameters
                        String sFindParams= sInputParams;
                        sFindArg1 = ""; sFindArg2 = ""; sFindArg3 = ""; 

                        int milliSecs = this.getTimeoutMillisecs();
                        // With a page size of 100 the limit is hit on the last row of the
                        // hundredth page. The rest of the current page is still processed, so with
                        // other page sizes the count can pass the limit by less than one page.
                        long maxRecords = 10000;      // maximum record count for this example application
                        boolean moreWaitingDataFind = true;

                        FindResult findResult;
                        // The first request counts as a navigation query too.
                        nNavQueries++;

                        findResult = abaEngine.findFirstEx(openViewResult.getSession(), bForward, mMaxOpenViewRowCount, milliSecs, sFindParams, sFindArg1, sFindArg2, sFindArg3);
  
                        // Any status other than ok, including timeout, ends paging without a
                        // retry.
                        moreWaitingDataFind = "ok".equals(findResult.getStatus());
                        while (moreWaitingDataFind) {

                            Row[] recordRows = findResult.getRows();
                            // A null rows array leaves the flag set, so the next page is requested
                            // anyway; an empty array ends paging.
                            if (recordRows != null) {
                                if (recordRows.length > 0) { 
                                    for (Row row : recordRows) {
                                        Vector<String> curRecord = new Vector<>();
                        
                                        int nCount = 0;
                                        for (String str : row.getFieldValues()) {
                                            curRecord.add(removeQuotes(str));
                                            if (nCount > 0) {
                                                fosAbaView.write(sSeparator.getBytes(sEncoding));
                                            }
                                            fosAbaView.write(sQuoteChar.getBytes(sEncoding));
                                            fosAbaView.write(str.getBytes(sEncoding));
                                            fosAbaView.write(sQuoteChar.getBytes(sEncoding));
                                            nCount++;
                                        }
                                        fosAbaView.write(sLineEnd.getBytes(sEncoding));
                                        currentRows.add(curRecord);
                                        lNumRecordsReturned++;
                                        if (lNumRecordsReturned >= maxRecords) {
                                            moreWaitingDataFind = false;
                                            writeToOutputPane("INFORMATION : Maximum record count [" + String.valueOf(maxRecords) + "] reached for this example application.");
                                        }
                                    }
                                }
                                else {
                                    moreWaitingDataFind = false;
                                }
                            }

                            // fetch the next page of records
                            if (moreWaitingDataFind) {
                                nNavQueries++;
                                // findNext continues from the session's position with the same
                                // page size and timeout.
                                findResult = abaEngine.findNext(openViewResult.getSession(), mMaxOpenViewRowCount, milliSecs);
                                moreWaitingDataFind = "ok".equals(findResult.getStatus());
                            }
                        } // while moreWaitingDataFind

                        // check if it exists
                        if (outFile.exists()) {
                            writeToOutputPane("AbaView data saved to file : " + sFileName);
                        }
                        // Set even when paging ended on a non-ok status, as long as nothing threw.
                        boolResult = true;
                    } catch (Exception exc) {
                        // A failed write or page request ends the paging. The view session is still
                        // closed and the login logged out below.
                        writeToOutputPane("Exception : " + exc.getMessage());
                        System.out.println ("Exception : " + exc.getMessage());
                        exc.printStackTrace();
                    }

                    // Printed only when the view opened with status ok, including after an
                    // exception during paging.
                    writeToOutputPane("Number of returned rows in report [" + currentRows.size() + "]");
                }
                
                // An error status prints the server's message; a status other than ok or error
                // prints nothing here.
                if ("error".equals(openViewResult.getStatus())) {
                    writeToOutputPane(openViewResult.getMsg());
                }

                // Only close is sent here, with no keepAlive probe, and only for a non-empty
                // session.
                if (!"".equals(openViewResult.getSession())) {
                    boolean closeResult = abaEngine.close(openViewResult.getSession());
                    writeToOutputPane("Session Close returned [" + (closeResult ? "TRUE" : "FALSE") + "]");
                }

                boolean logoutResult = abaEngine.logout(token);
                writeToOutputPane("Logout - returned [" + (logoutResult ? "TRUE" : "FALSE") + "]  LoginToken[" + token + "]");

                sSoapMessages = abaEngine.getSoapLoggingMessages();
                sSoapLogFile = ACUtilities.getCurrentUserWorkingDirectory() + File.separator + "temp_SoapMessages.log";
                // The empty result argument leaves out the report data section, since the rows are
                // already in temp_abaView.txt.
                writeSoapLogMessagesToFile(sSoapLogFile, StandardCharsets.UTF_8, sSoapMessages, "");

            }
        } catch (Exception ex) {
            writeToOutputPane("ERROR : An Exception occurred will accessing the report !");
            writeToOutputPane("Exception : " + ex.getMessage());
            ex.printStackTrace();
        }
        // Printed on every path except a failed login, which returns earlier.
        writeToOutputPane("INFO : Total number of AbaView navigation queries : " + String.valueOf(nNavQueries));
     
        long lEndtime = System.currentTimeMillis();
        this.writeToOutputPane(getTimingReport("AbaView Timing Report", lActionStartTime, lEndtime, lNumRecordsReturned));

        setCursor(prevCursor);
        this.refreshReportTable();
        this.scrollOutputPaneToStart();
        
        return boolResult;
    }

    /**
     * Builds a block starting with a newline: title, start and end time, total seconds with two
     * decimals plus a readable breakdown, and the action count only when positive. Example: 65432
     * ms gives 65.43 seconds followed by (1 mins 5 secs 432 ms (65432 ms)).
     */
    private String getTimingReport(String sTitle, long lStartTime, long lEndTime, long lActionCount) {

        String sMsg = "";
        String sNL="\n";
        // Fractional seconds for the two-decimal total; the breakdown works on the whole
        // milliseconds.
        double dElapsed = (lEndTime - lStartTime) / 1000.0;
        
        sMsg += sNL;
        sMsg += "Title : " + sTitle;
        sMsg += sNL;
        sMsg += "Start Time : " + ACUtilities.convertDateTimeToString(lStartTime);
        sMsg += sNL;
        sMsg += "End Time   : " + ACUtilities.convertDateTimeToString(lEndTime);
        sMsg += sNL;
        sMsg += "Duration Total : " + String.format("%.2f", dElapsed) + " seconds";
        sMsg += "  (" + convertMillisecsToReadableDurationString(lEndTime - lStartTime) + ")";
        sMsg += sNL;
        if (lActionCount > 0) {
            sMsg += "Number of Actions : " + lActionCount;
            sMsg += sNL;
        }
       
        return sMsg;
    }


    /**
     * Convert the milliseconds to a readable number of hours, minutes, seconds and milliseconds
     * @param lMsecs Number of milliseconds to convert
     * @return Returns a string representing the time with hours, minutes, seconds, milliseconds
     */
    private String convertMillisecsToReadableDurationString(long lMsecs) {
        String sReturn = "";
        String sMsecs = String.valueOf(lMsecs) + " ms";

        // Negative input skips the breakdown and returns the raw value marked negative, e.g. -5 ms
        // followed by (negative).
        if (lMsecs >= 0) {
            long nTotalMillis = lMsecs;
            // Each unit is the whole part of what remains after the larger units are taken off.
            // Example: 3723004 ms gives 1 hrs 2 mins 3 secs 4 ms (3723004 ms).
            long lHours = (long) ((lMsecs / 1000.0) / 60 / 60);
            long lMins = (long) (((lMsecs - (lHours * 60 * 60 * 1000)) / 1000.0) / 60);
            long lSecs = (long) ((lMsecs - (lHours * 60 * 60 * 1000) - (lMins * 60 * 1000)) / 1000.0);
            long lRemainingMillis = (lMsecs - (lHours * 60 * 60 * 1000) - (lMins * 60 * 1000) - (lSecs * 1000));
            // Test the sum 
            nTotalMillis = (lHours * 60 * 60 * 1000)  + (lMins * 60 * 1000) + (lSecs * 1000) + lRemainingMillis;
 
            if (lHours > 0) {
                sReturn += String.format("%d hrs ", lHours);
            }
            // Once a larger unit is printed, every smaller unit follows even at zero: 5000 ms
            // gives 5 secs 0 ms (5000 ms), while 0 ms gives just (0 ms).
            if (lMins > 0 || sReturn.length() > 0) {
                sReturn += String.format("%d mins ", lMins);
            }
            if (lSecs > 0 || sReturn.length() > 0) {
                sReturn += String.format("%d secs ", lSecs);
            }
            if (lRemainingMillis > 0 || sReturn.length() > 0) {
                sReturn += String.format("%d ms ", lRemainingMillis);
            }
            // The raw millisecond count in brackets is always appended, even when no unit was
            // printed.
            sReturn += String.format("(%d ms)", lMsecs);

            if (nTotalMillis != lMsecs) {
                sReturn += String.format("  !!! check calc Diff(%d - %d = %d)", nTotalMillis, lMsecs, nTotalMillis - lMsecs);
            }
        }
        else {
            sReturn = sMsecs + "  (negative)";
        }
        return sReturn;
    }

}
