package ch.abacus.abaengine.stub;

import ch.abacus.abaengine.AbaEngine;
import ch.abacus.abaengine.FindResult;
import ch.abacus.abaengine.KeepAliveResult;
import ch.abacus.abaengine.OpenViewResult;
import ch.abacus.abaengine.ReportResult;
import ch.abacus.abaengine.Row;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import javax.jws.WebService;
import javax.net.ssl.SSLContext;
import javax.xml.ws.Endpoint;

import org.apache.commons.csv.CSVFormat;
import org.apache.commons.csv.CSVParser;
import org.apache.commons.csv.CSVRecord;

import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

/**
 * STAND-IN for the AbaEngine report server, which can't be had here. It serves the AbaEngine
 * SOAP interface at http://HOST:PORT/.abaengine on the JDK's HTTP server and answers from a data
 * folder: users.properties (user name = password) and, for each Mandant, a folder named by its
 * number with one CSV file per report or view name, first line the field names.
 * Every report type is rendered as CSV text: the pdf, excel, word, html and xml renderers of the
 * real server are not rebuilt here, so those types get the same text as "txt".
 *
 * Start: see README.md; options --host, --port, --data FOLDER, --delay MS (every report takes
 * that long) and --ssl (https with the key store named by javax.net.ssl.keyStore).
 */
@WebService(endpointInterface = "ch.abacus.abaengine.AbaEngine", targetNamespace = "urn:AbaEngine",
            serviceName = "AbaEngineService", portName = "AbaEnginePort")
public class AbaEngineServer implements AbaEngine {

    private static final int SESSION_SECONDS = 300;

    private final File mDataDir;
    private final long mDelayMillis;
    private final Properties mUsers = new Properties();
    private final Set<String> mTokens = ConcurrentHashMap.newKeySet();
    private final Map<String, Session> mSessions = new ConcurrentHashMap<>();
    private final ExecutorService mWorkers = Executors.newCachedThreadPool();
    private HttpServer mHttpServer;

    /** A running or finished report, or an open view with its filtered rows and read position. */
    private static class Session {
        Future<byte[]> mReport;
        List<String> mFieldNames;
        List<CSVRecord> mRows;
        int mPosition;
        long mLastUse = System.currentTimeMillis();
    }

    public static void main(String[] args) throws Exception {
        String host = "localhost";
        int port = 40000;
        File dataDir = new File("stubs/data");
        long delayMillis = 0;
        boolean ssl = false;
        for (int i = 0; i < args.length; i++) {
            switch (args[i]) {
                case "--host":  host = args[++i]; break;
                case "--port":  port = Integer.parseInt(args[++i]); break;
                case "--data":  dataDir = new File(args[++i]); break;
                case "--delay": delayMillis = Long.parseLong(args[++i]); break;
                case "--ssl":   ssl = true; break;
                default: throw new IllegalArgumentException("Unknown option " + args[i]);
            }
        }
        AbaEngineServer server = start(host, port, dataDir, delayMillis, ssl);
        System.out.println("AbaEngine stand-in serving " + (ssl ? "https" : "http") + "://" + host + ":"
                + server.getPort() + "/.abaengine from " + dataDir.getAbsolutePath());
    }

    public static AbaEngineServer start(String host, int port, File dataDir, long delayMillis, boolean ssl) throws Exception {
        AbaEngineServer impl = new AbaEngineServer(dataDir, delayMillis);
        InetSocketAddress address = new InetSocketAddress(host, port);
        if (ssl) {
            HttpsServer https = HttpsServer.create(address, 0);
            // the default context takes its key from javax.net.ssl.keyStore / keyStorePassword
            https.setHttpsConfigurator(new HttpsConfigurator(SSLContext.getDefault()));
            impl.mHttpServer = https;
        } else {
            impl.mHttpServer = HttpServer.create(address, 0);
        }
        impl.mHttpServer.setExecutor(Executors.newCachedThreadPool());
        Endpoint.create(impl).publish(impl.mHttpServer.createContext("/.abaengine"));
        impl.mHttpServer.start();
        return impl;
    }

    private AbaEngineServer(File dataDir, long delayMillis) throws IOException {
        mDataDir = dataDir;
        mDelayMillis = delayMillis;
        try (InputStream is = new FileInputStream(new File(dataDir, "users.properties"))) {
            mUsers.load(is);
        }
    }

    public int getPort() {
        return mHttpServer.getAddress().getPort();
    }

    public void stop() {
        mHttpServer.stop(0);
        ((ExecutorService) mHttpServer.getExecutor()).shutdownNow();
        mWorkers.shutdownNow();
    }

    // ---------------------------------------------------------------------------------------
    // login
    // ---------------------------------------------------------------------------------------

    @Override
    public String login(String userName, String password) {
        if (password == null || !password.equals(mUsers.getProperty(userName))) {
            return "";
        }
        String token = UUID.randomUUID().toString();
        mTokens.add(token);
        return token;
    }

    @Override
    public boolean logout(String abaToken) {
        return mTokens.remove(abaToken);
    }

    // ---------------------------------------------------------------------------------------
    // reports
    // ---------------------------------------------------------------------------------------

    @Override
    public ReportResult runReport(String abaToken, String reportName, String outputType, String parameter,
            String language, int client, int year, int timeout) {
        return startReport(abaToken, reportName, null, outputType, parameter, client, timeout);
    }

    @Override
    public ReportResult exportToFile(String abaToken, String reportName, String exportPath, String outputType,
            String parameter, String language, int client, int year, int timeout) {
        return startReport(abaToken, reportName, exportPath, outputType, parameter, client, timeout);
    }

    @Override
    public ReportResult retry(String session, int timeout) {
        Session s = getSession(session);
        if (s == null || s.mReport == null) {
            return reportResult("error", "", "Unknown session " + session);
        }
        return waitForReport(session, s, timeout);
    }

    @Override
    public boolean cancel(String session) {
        Session s = getSession(session);
        return s != null && s.mReport != null && !s.mReport.isDone() && s.mReport.cancel(true);
    }

    private ReportResult startReport(String abaToken, String reportName, String exportPath, String outputType,
            String parameter, int client, int timeout) {
        if (!mTokens.contains(abaToken)) {
            return reportResult("error", "", "Not logged in");
        }
        Session s = new Session();
        s.mReport = mWorkers.submit(() -> {
            Thread.sleep(mDelayMillis);
            byte[] data = renderReport(client, reportName, outputType, parameter);
            if (exportPath == null) {
                return data;
            }
            // the server expects Windows paths; a relative one lands under the working directory
            File target = new File(exportPath.replace('\\', '/'));
            Files.write(target.toPath(), data);
            return null;
        });
        String id = UUID.randomUUID().toString();
        mSessions.put(id, s);
        return waitForReport(id, s, timeout);
    }

    private ReportResult waitForReport(String id, Session s, int timeout) {
        try {
            return reportResult("ok", id, s.mReport.get(Math.max(timeout, 1), TimeUnit.MILLISECONDS));
        } catch (TimeoutException e) {
            return reportResult("timeout", id, (byte[]) null);
        } catch (ExecutionException e) {
            mSessions.remove(id);
            return reportResult("error", "", String.valueOf(e.getCause().getMessage()));
        } catch (CancellationException | InterruptedException e) {
            mSessions.remove(id);
            return reportResult("error", "", "Report cancelled");
        }
    }

    private byte[] renderReport(int client, String reportName, String outputType, String parameter) throws IOException {
        // "txt/UTF-8": the part after the slash names the charset of the returned data
        int slash = outputType == null ? -1 : outputType.indexOf('/');
        Charset charset = slash < 0 ? Charset.forName("windows-1252") : Charset.forName(outputType.substring(slash + 1));
        try (CSVParser table = openTable(client, reportName)) {
            StringBuilder sb = new StringBuilder();
            CSVFormat.DEFAULT.printRecord(sb, table.getHeaderNames().toArray());
            for (CSVRecord row : filterRows(table, parameter)) {
                CSVFormat.DEFAULT.printRecord(sb, row.values());
            }
            return sb.toString().getBytes(charset);
        }
    }

    private static ReportResult reportResult(String status, String session, String message) {
        return reportResult(status, session, message.getBytes(StandardCharsets.UTF_8));
    }

    private static ReportResult reportResult(String status, String session, byte[] data) {
        ReportResult result = new ReportResult();
        result.setStatus(status);
        result.setSession(session);
        result.setData(data);
        return result;
    }

    // ---------------------------------------------------------------------------------------
    // sessions
    // ---------------------------------------------------------------------------------------

    @Override
    public KeepAliveResult keepAlive(String session) {
        KeepAliveResult result = new KeepAliveResult();
        Session s = getSession(session);
        result.setSession(s == null ? "" : session);
        result.setTimeToLive(s == null ? 0 : SESSION_SECONDS);
        return result;
    }

    @Override
    public boolean close(String session) {
        Session s = session == null ? null : mSessions.remove(session);
        if (s != null && s.mReport != null) {
            s.mReport.cancel(true);
        }
        return s != null;
    }

    /** The session if it is known and has been used within its lifetime; the call counts as a use. */
    private Session getSession(String session) {
        Session s = session == null ? null : mSessions.get(session);
        if (s == null) {
            return null;
        }
        long now = System.currentTimeMillis();
        if (now - s.mLastUse > SESSION_SECONDS * 1000L) {
            mSessions.remove(session);
            return null;
        }
        s.mLastUse = now;
        return s;
    }

    // ---------------------------------------------------------------------------------------
    // views
    // ---------------------------------------------------------------------------------------

    @Override
    public OpenViewResult openView(String abaToken, String name, String language, int client, int year) {
        OpenViewResult result = new OpenViewResult();
        result.setStatus("error");
        result.setSession("");
        if (!mTokens.contains(abaToken)) {
            result.setMsg("Not logged in");
            return result;
        }
        try (CSVParser table = openTable(client, name)) {
            Session s = new Session();
            s.mFieldNames = table.getHeaderNames();
            s.mRows = table.getRecords();
            String id = UUID.randomUUID().toString();
            mSessions.put(id, s);
            result.setStatus("ok");
            result.setSession(id);
            result.setMsg("");
            result.setFieldNames(s.mFieldNames.toArray(new String[0]));
        } catch (IOException | RuntimeException e) {
            result.setMsg(e.getMessage());
        }
        return result;
    }

    /** Filters the view's rows by the parameter and returns the first page; forward and the arguments are not used. */
    @Override
    public FindResult findFirstEx(String session, boolean forward, int count, int timeout, String parameter,
            String arg1, String arg2, String arg3) {
        Session s = getSession(session);
        if (s == null || s.mFieldNames == null) {
            return findResult("error", new Row[0]);
        }
        try {
            s.mRows = filterRows(s.mRows, s.mFieldNames, parameter);
        } catch (IllegalArgumentException e) {
            return findResult("error", new Row[0]);
        }
        s.mPosition = 0;
        return findNext(session, count, timeout);
    }

    @Override
    public FindResult findNext(String session, int count, int timeout) {
        Session s = getSession(session);
        if (s == null || s.mFieldNames == null) {
            return findResult("error", new Row[0]);
        }
        int end = Math.min(s.mRows.size(), s.mPosition + Math.max(count, 0));
        List<Row> page = new ArrayList<>();
        for (CSVRecord record : s.mRows.subList(s.mPosition, end)) {
            Row row = new Row();
            row.setFieldValues(record.values());
            page.add(row);
        }
        s.mPosition = end;
        return findResult("ok", page.toArray(new Row[0]));
    }

    private static FindResult findResult(String status, Row[] rows) {
        FindResult result = new FindResult();
        result.setStatus(status);
        result.setRows(rows);
        return result;
    }

    // ---------------------------------------------------------------------------------------
    // data
    // ---------------------------------------------------------------------------------------

    private CSVParser openTable(int client, String name) throws IOException {
        File file = new File(new File(mDataDir, String.valueOf(client)), name + ".csv");
        if (!file.isFile()) {
            throw new IOException("Report or view '" + name + "' not found in Mandant " + client);
        }
        Reader reader = Files.newBufferedReader(file.toPath(), StandardCharsets.UTF_8);
        return CSVFormat.DEFAULT.builder().setHeader().setSkipHeaderRecord(true).build().parse(reader);
    }

    private static List<CSVRecord> filterRows(CSVParser table, String parameter) throws IOException {
        return filterRows(table.getRecords(), table.getHeaderNames(), parameter);
    }

    /** Keeps the rows whose field NAME equals VALUE for every NAME=VALUE of the parameter. */
    private static List<CSVRecord> filterRows(List<CSVRecord> rows, List<String> fieldNames, String parameter) {
        List<CSVRecord> result = new ArrayList<>(rows);
        if (parameter == null || parameter.trim().isEmpty()) {
            return result;
        }
        for (String condition : parameter.split(";")) {
            if (condition.trim().isEmpty()) {
                continue;
            }
            int eq = condition.indexOf('=');
            String name = (eq < 0 ? condition : condition.substring(0, eq)).trim();
            String value = eq < 0 ? "" : condition.substring(eq + 1).trim();
            int index = fieldNames.indexOf(name);
            if (index < 0) {
                throw new IllegalArgumentException("Unknown input parameter " + name);
            }
            result.removeIf(row -> !value.equals(row.get(index)));
        }
        return result;
    }

    // ---------------------------------------------------------------------------------------
    // client side only, not served
    // ---------------------------------------------------------------------------------------

    @Override
    public void setLogSoapMessage(boolean logSoapMessage) {
        throw new UnsupportedOperationException("client side only");
    }

    @Override
    public void clearSoapLoggingMessages() {
        throw new UnsupportedOperationException("client side only");
    }

    @Override
    public String getSoapLoggingMessages() {
        throw new UnsupportedOperationException("client side only");
    }
}
