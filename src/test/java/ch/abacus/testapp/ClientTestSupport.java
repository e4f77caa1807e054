/*
 * Gives the UI tests a common harness. Each test gets a temporary folder whose work subfolder
 * becomes user.dir, so the files that tests read back by name land there, and a 60 s time limit.
 * startServer fills a data folder with a users file and two CSV tables under the mandant folder
 * and starts the server on port 0; openClient builds the frame the way main does. The action
 * helpers change Swing state on the event thread through onEdt, reach private fields by reflection
 * and find dialogs by polling the open windows. tearDown disposes every window, stops the server
 * and restores user.dir.
 */
package ch.abacus.testapp;

import ch.abacus.abaengine.stub.AbaEngineServer;

import java.awt.Component;
import java.awt.Container;
import java.awt.Frame;
import java.awt.Window;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.swing.AbstractButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.rules.TemporaryFolder;
import org.junit.rules.Timeout;

/**
 * Drives the client as a user does, against the stand-in server from stubs/ started in this JVM
 * on a free port, with the working directory (user.dir) in a temporary folder.
 */
public abstract class ClientTestSupport {

    /**
     * Login data shared by the users file and answerLogin; MANDANT is also the name of the folder
     * holding the server's tables.
     */
    protected static final String USER = "tester";
    protected static final String PASSWORD = "secret";
    protected static final String MANDANT = "42";
    /**
     * Row count of the Customers view; the view test expects three navigation queries for these
     * 130 rows.
     */
    protected static final int VIEW_ROWS = 130;

    @Rule
    public TemporaryFolder mTemp = new TemporaryFolder();
    @Rule
    public Timeout mTimeout = Timeout.seconds(60);

    protected File mWorkDir;
    protected AbaEngineServer mServer;
    private String mOldUserDir;

    /**
     * The old user.dir is saved before it is changed so tearDown can restore it; otherwise later
     * tests in the same JVM would keep this test's folder.
     */
    @Before
    public void setUpWorkDir() throws IOException {
        mWorkDir = mTemp.newFolder("work");
        mOldUserDir = System.getProperty("user.dir");
        System.setProperty("user.dir", mWorkDir.getAbsolutePath());
    }

    @After
    public void tearDown() throws Exception {
        // Windows are disposed on the event thread, including any a failed test left open, so the
        // next test's visibleFrame and awaitWindow cannot find them.
        onEdt(() -> {
            for (Window w : Window.getWindows()) {
                w.dispose();
            }
            return null;
        });
        // Null when the test started no server or stopped and cleared it itself.
        if (mServer != null) {
            mServer.stop();
        }
        System.setProperty("user.dir", mOldUserDir);
    }

    /** Starts the stand-in on a free port with a user, a report "Orders" and a view "Customers" of VIEW_ROWS rows. */
    protected void startServer(long delayMillis) throws Exception {
        // TemporaryFolder.newFolder fails when the folder already exists, so startServer can be
        // called only once per test.
        File data = mTemp.newFolder("data");
        write(new File(data, "users.properties"), USER + "=" + PASSWORD + "\n");
        File mandant = new File(data, MANDANT);
        // Orders has three rows: quoted customer names holding commas, and an empty amount in the
        // second row, which the table and parameter tests check.
        write(new File(mandant, "Orders.csv"),
              "ORDER_NR,CUSTOMER,CITY,AMOUNT\n1,\"Miller, Anna\",Bern,100\n2,Baker,Basel,\n3,\"Smith, Joe\",Bern,300\n");
        StringBuilder view = new StringBuilder("NR,NAME\n");
        for (int i = 1; i <= VIEW_ROWS; i++) {
            view.append(i).append(",Name ").append(i).append("\n");
        }
        write(new File(mandant, "Customers.csv"), view.toString());
        // Port 0 lets the server take a free port, which the tests read back through getPort.
        mServer = AbaEngineServer.start("localhost", 0, data, delayMillis, false);
    }

    /** Builds the frame as AbaEngineTest.main does. */
    protected AbaEngineTest openClient() throws Exception {
        // The frame is built and shown on the event thread and handed back through onEdt; the
        // interface name abaengine gives it a service to call, unlike the bare base frame.
        return onEdt(() -> {
            AbaEngineTest f = new AbaEngineTest();
            f.initUI();
            f.setInterfaceNames(new String[]{"abaengine"});
            f.setVisible(true);
            return f;
        });
    }

    /** Opens the client and types the stand-in's port, when it runs. */
    protected AbaEngineTest startClient() throws Exception {
        AbaEngineTest frm = openClient();
        // Without a running server the field keeps its default port.
        if (mServer != null) {
            type(frm, "m_txfPortNumber", String.valueOf(mServer.getPort()));
        }
        return frm;
    }

    // ---------------------------------------------------------------------------------------
    // user actions
    // ---------------------------------------------------------------------------------------

    /** Sets the text of a field of the frame and releases a key in it, as typing does. */
    protected void type(Object frm, String fieldName, String text) throws Exception {
        typeInto(field(frm, fieldName), text);
    }

    protected void typeReportName(Object frm, String name) throws Exception {
        JComboBox<?> combo = field(frm, "m_cmbReportNames");
        typeInto((JTextComponent) combo.getEditor().getEditorComponent(), name);
    }

    private static void typeInto(JTextComponent field, String text) throws Exception {
        onEdt(() -> {
            field.setText(text);
            // The key release after setText lets the field's key listeners react as they do to
            // typing, for example by updating the URL label.
            field.dispatchEvent(new KeyEvent(field, KeyEvent.KEY_RELEASED, System.currentTimeMillis(), 0, KeyEvent.VK_A, 'a'));
            return null;
        });
    }

    protected void click(Object frm, String buttonName) throws Exception {
        AbstractButton button = field(frm, buttonName);
        onEdt(() -> {
            button.doClick();
            return null;
        });
    }

    /** Clicks Run Report without waiting, for runs that open a modal dialog. */
    protected void clickRunReportLater(Object frm) throws Exception {
        AbstractButton button = field(frm, "mBtnRunReport");
        // invokeLater returns at once, so the test thread is free to answer a modal dialog that
        // doClick opens; invokeAndWait would block until that dialog closed.
        SwingUtilities.invokeLater(button::doClick);
    }

    /** Clicks Run Report, answers the login dialog with the test user and waits for the run to end. */
    protected void runReportWithLogin(Object frm) throws Exception {
        clickRunReportLater(frm);
        answerLogin(awaitWindow(LoginDialog.class), USER, PASSWORD, MANDANT);
    }

    /** Fills in the login dialog and clicks OK, or Cancel when user is null; returns when the run has ended. */
    protected void answerLogin(LoginDialog dialog, String user, String password, String mandant) throws Exception {
        onEdt(() -> {
            // A null user means Cancel, and the dialog fields are then left untouched.
            if (user != null) {
                ((JTextComponent) field(dialog, "m_txfUsername")).setText(user);
                ((JTextComponent) field(dialog, "m_txfPassword")).setText(password);
                ((JTextComponent) field(dialog, "m_txfMandant")).setText(mandant);
            }
            button(dialog, user != null ? "OK" : "Cancel").doClick();
            return null;
        });
        // the run goes on on the event thread once the modal dialog is closed
        onEdt(() -> null);
    }

    /** Waits for a visible window of the given type, a login dialog or a message box. */
    protected <T extends Window> T awaitWindow(Class<T> type) throws Exception {
        // Polls every 50 ms for up to 10 s; isShowing skips windows that exist but are hidden or
        // already closed.
        long end = System.currentTimeMillis() + 10000;
        while (System.currentTimeMillis() < end) {
            for (Window w : Window.getWindows()) {
                if (type.isInstance(w) && w.isShowing()) {
                    return type.cast(w);
                }
            }
            Thread.sleep(50);
        }
        throw new AssertionError("no " + type.getSimpleName() + " was shown");
    }

    /** Reads the message of the visible message box and closes it with OK. */
    protected String closeMessageBox() throws Exception {
        // The first showing JDialog is taken as the message box, and the JOptionPane inside it
        // carries the message.
        JDialog dialog = awaitWindow(JDialog.class);
        JOptionPane pane = find(dialog, JOptionPane.class);
        String message = String.valueOf(pane.getMessage());
        onEdt(() -> {
            // Setting the pane's value closes the box as a click on OK does; the empty onEdt call
            // after it waits until the handler that showed the box has returned.
            pane.setValue(JOptionPane.OK_OPTION);
            return null;
        });
        onEdt(() -> null);
        return message;
    }

    /**
     * The condition runs on the event thread every 50 ms; the time limit is checked only after a
     * false result, so a condition that is already true passes at once.
     */
    protected void waitUntil(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (!onEdt(condition)) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("condition not reached in " + millis + " ms");
            }
            Thread.sleep(50);
        }
    }

    // ---------------------------------------------------------------------------------------
    // what the user sees
    // ---------------------------------------------------------------------------------------

    protected String outputPane(Object frm) throws Exception {
        JTextPane pane = field(frm, "m_txpInfoBox");
        // Swing components are read on the event thread, so the text is taken through onEdt as
        // well.
        return onEdt(pane::getText);
    }

    protected String urlLabel(Object frm) throws Exception {
        JLabel label = field(frm, "m_lblUrls");
        return onEdt(label::getText);
    }

    protected List<String> tableHeader(Object frm) throws Exception {
        JTable table = field(frm, "m_tblReportOutput");
        return onEdt(() -> {
            List<String> names = new ArrayList<>();
            for (int c = 0; c < table.getColumnCount(); c++) {
                names.add(table.getColumnName(c));
            }
            return names;
        });
    }

    /** The table's rows, as many cells as there are columns; empty rows stand for no data. */
    protected List<List<Object>> tableRows(Object frm) throws Exception {
        JTable table = field(frm, "m_tblReportOutput");
        return onEdt(() -> {
            List<List<Object>> rows = new ArrayList<>();
            for (int r = 0; r < table.getRowCount(); r++) {
                List<Object> row = new ArrayList<>();
                for (int c = 0; c < table.getColumnCount(); c++) {
                    row.add(table.getValueAt(r, c));
                }
                // Rows whose cells are all null are dropped, so a table model that only holds
                // blank rows reads as an empty list.
                if (row.stream().anyMatch(v -> v != null)) {
                    rows.add(row);
                }
            }
            return rows;
        });
    }

    protected String readWorkFile(String name) throws IOException {
        return new String(Files.readAllBytes(new File(mWorkDir, name).toPath()), StandardCharsets.UTF_8);
    }

    protected Frame visibleFrame(Class<? extends Frame> type) throws Exception {
        for (Frame f : Frame.getFrames()) {
            // The class must match exactly, so a frame of a subclass does not count; the method
            // throws at once instead of waiting for the frame to appear.
            if (type == f.getClass() && f.isShowing()) {
                return f;
            }
        }
        throw new AssertionError("no visible " + type.getSimpleName());
    }

    // ---------------------------------------------------------------------------------------
    // plumbing
    // ---------------------------------------------------------------------------------------

    protected static void write(File file, String text) throws IOException {
        // Parent folders are created first, for example the mandant folder under data.
        file.getParentFile().mkdirs();
        Files.write(file.toPath(), text.getBytes(StandardCharsets.UTF_8));
    }

    @SuppressWarnings("unchecked")
    protected static <T> T field(Object owner, String name) throws Exception {
        // Walks up from the owner's class so that private fields declared in a superclass are
        // found too; the first class declaring the name wins.
        for (Class<?> c = owner.getClass(); c != null; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return (T) f.get(owner);
            } catch (NoSuchFieldException e) {
                // look in the super class
            }
        }
        throw new NoSuchFieldException(name);
    }

    protected static <T> T onEdt(Callable<T> action) throws Exception {
        // On the event thread the action runs directly, because invokeAndWait cannot be called
        // from that thread.
        if (SwingUtilities.isEventDispatchThread()) {
            return action.call();
        }
        // One-element arrays carry the result and a checked exception out of the Runnable, and the
        // exception is rethrown unchanged on the calling thread.
        Object[] result = new Object[1];
        Exception[] failure = new Exception[1];
        SwingUtilities.invokeAndWait(() -> {
            try {
                result[0] = action.call();
            } catch (Exception e) {
                failure[0] = e;
            }
        });
        if (failure[0] != null) {
            throw failure[0];
        }
        @SuppressWarnings("unchecked")
        T t = (T) result[0];
        return t;
    }

    /**
     * Matches the button text exactly; the first match in depth-first order is returned.
     */
    protected static AbstractButton button(Container root, String text) {
        for (AbstractButton b : findAll(root, AbstractButton.class)) {
            if (text.equals(b.getText())) {
                return b;
            }
        }
        throw new AssertionError("no button " + text);
    }

    private static <T extends Component> T find(Container root, Class<T> type) {
        List<T> all = findAll(root, type);
        if (all.isEmpty()) {
            throw new AssertionError("no " + type.getSimpleName());
        }
        return all.get(0);
    }

    /**
     * Depth-first over the component tree: a container is listed before the components inside it,
     * and nested containers are searched too.
     */
    private static <T extends Component> List<T> findAll(Container root, Class<T> type) {
        List<T> found = new ArrayList<>();
        for (Component c : root.getComponents()) {
            if (type.isInstance(c)) {
                found.add(type.cast(c));
            }
            if (c instanceof Container) {
                found.addAll(findAll((Container) c, type));
            }
        }
        return found;
    }
}
