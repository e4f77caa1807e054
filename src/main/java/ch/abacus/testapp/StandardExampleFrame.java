/*
 * Swing frame that collects AbaEngine server connection settings, a report name, input parameters,
 * an output format and a server export path, and shows report results in a table and messages in a
 * read-only text pane. initUI first restores settings from an XML file in the user working
 * directory into fields and then builds the panels, which copy those fields into their widgets, so
 * loading has to come before panel creation. Closing the window calls closeConnection, which reads
 * the widgets and writes them back to the same file. Edits to server name, port or SSL rebuild the
 * service URL label from the names given to setInterfaceNames and reset the login count. The table
 * model reads row and header vectors held by the frame, so refreshReportTable has to be called
 * after they change, and action_runReport only prints a line while tableCellSelectionChanged does
 * nothing, so report behaviour comes from overriding them.
 */
package ch.abacus.testapp;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Vector;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.ComboBoxEditor;
import javax.swing.DefaultComboBoxModel;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.JTextPane;
import javax.swing.table.DefaultTableModel;
import javax.swing.text.BadLocationException;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

/****************************************************************************************************************************************************
 * <p>
 * Base frame for the AbaEngine examples: server connection settings, report selection, report output table and info pane.
 * The settings are stored in an XML file in the current user working directory when the window is closed.
 * </p>
 */
@SuppressWarnings("unused")
public class StandardExampleFrame extends JFrame
{

   /**
    * Name of the settings file that loadUserSettings reads and saveUserSettings writes, joined to
    * the user working directory from ACUtilities with the platform file separator.
    */
   private static String EXAMPLE_CONFIG_FILENAME = "abaengine_example_config.xml";

   /**
    * Bounds restored from the FramePosition setting; null makes initUI use 900x600 centred on the
    * screen. saveUserSettings overwrites it with the current frame bounds just before writing
    * them.
    */
   private Rectangle mInitialFramePosition       = null;

   /**
    * Server name restored from the settings file; it seeds the server field when the panel is
    * built, and getDefaultComputerName falls back to it when that field is empty.
    */
   private String    mCurrentServerComputerName  = "localhost";
   /**
    * Seeds the port field; setPortNumber replaces zero or negative values with 40000, so after any
    * setter call this stays positive.
    */
   private long      mCurrentPortNumber          = 40000;

   /**
    * Credentials held for use through the getters and setters; loadUserSettings replaces them from
    * Username and Password elements when present, while saveUserSettings writes a Username element
    * but no Password element.
    */
   private String    mCurrentUserName            = "Administrator";
   private String    mCurrentUserPassword        = "YOUR_PASSWORD";

   /**
    * Mandant number read from and written to the settings file; 7777 stays when the element is
    * missing, and non-numeric text also gives 7777.
    */
   private int       mCurrentMandant             = 7777;

   /**
    * Values restored from the settings file and copied into their widgets when the panels are
    * built; later edits live only in the widgets, which saveUserSettings reads back.
    */
   private String    mCurrentInputParameters     = "";
   private String    mCurrentServerExportFileName = "";
   private boolean   mCurrentLogSoapMessages     = false;

   /**
    * Shared width for the run button, the show-login-once checkbox and the export panel spacer,
    * and, minus the 90-pixel label, for the report type combo, so the right-hand column lines up
    * from row to row.
    */
   private int       mButtonWidth                = 230;

   /**
    * Fixed height of each single-row panel built with the box layout helper.
    */
   private int       mLinePanelHeight            = 22;

   /**
    * Read-only info pane created by getInfoPanel; writeToOutputPane, clearInfo and
    * scrollOutputPaneToStart do nothing while it is still null.
    */
   private JTextPane     m_txpInfoBox = null;

   /**
    * Connection widgets; the getters read their current text, so typed values take effect in the
    * URLs and in the saved file without any confirm step.
    */
   private JTextField    m_txfServerComputerName    = null;
   private JTextField    m_txfPortNumber            = null;
   private JTextField    m_txfTimeout               = null;

   /**
    * SSL checkbox: toggling it rebuilds the URLs, and while it is checked getAbaEngineUrl switches
    * to https and sets up the trust store.
    */
   private JCheckBox     m_chkbSSLConnection        = null;

   /**
    * Trust store file looked up under the JRE lib/security directory before falling back to
    * cacerts; mKeystorePassword is written to the trustStorePassword system property together with
    * the path.
    */
   private String        mJavaTrustStoreCertificateFile = "private_certs";
   private String        mKeystorePassword              = "changeit";
   /**
    * Timeout in milliseconds; getTimeoutMillisecs re-reads it from the field and keeps it within 1
    * to 9999999, otherwise 500.
    */
   private int           mTimeout                       = 500;


   /**
    * Options read by isQueryAsOpenView and isShowLoginOnceSelected; both report false until the
    * panels have created the checkboxes.
    */
   private JCheckBox     m_chkbQueryAsView          = null;
   private JCheckBox     m_chkbShowLoginOnce        = null;


   /**
    * Run button; it starts enabled only when saved report names exist, follows the editor text
    * afterwards, and its click goes to action_runReport.
    */
   private JButton       mBtnRunReport              = null;

   private JComboBox<AbaViewReportType> m_cmbReportType    = null;    // report formats

   /**
    * Report names restored from the settings file without duplicates and sorted when there are two
    * or more; they seed the combo box list and decide the run button's initial state.
    */
   private ArrayList<String>    mReportNamesList = new ArrayList<String>();
   /**
    * Name marked selected in the settings file, or the first name found while none carries a
    * selected attribute; empty means the combo opens without a preselection.
    */
   private String        mSelectedReportName = "";

   /**
    * Checkbox seeded from mCurrentLogSoapMessages; its state is written back as the
    * LogSoapMessages setting when the window closes.
    */
   private JCheckBox     m_chkbLogSoapMessages      = null;

   /**
    * Sorted format list built by getReportParametersPanel; the three lookup methods return their
    * defaults while it is null or empty, i.e. before the panels exist.
    */
   private AbaViewReportType[] mReportTypeList           = null;

   /**
    * Text entry created in getAbaReportTypes and preselected in the format combo even after
    * sorting has moved it.
    */
   private AbaViewReportType   mDefaultAbaViewReportType = null;
   /**
    * Login counter for overriding code; initUI and each URL rebuild in updateUrls set it back to
    * zero.
    */
   private int                 mLoginCount = 0;


   /**
    * Output table showing mTableModelData; selection changes go to tableCellSelectionChanged
    * before JTable applies them.
    */
   private ReportTable    m_tblReportOutput      = null;

   /**
    * Editable report name combo; getReportName reads its editor text, which can hold a name that
    * is not in the list.
    */
   private JComboBox<String>    m_cmbReportNames      = null;
   /**
    * Input parameter and export path fields, seeded from the loaded values and read back by
    * saveUserSettings on close.
    */
   private JTextField    m_txfInputParameters       = null;
   private JTextField    m_txfServerExportFileName  = null;

   /**
    * Label listing one URL per interface name, created on first use by getUrlAddressLabel; its
    * font is also used to measure label widths.
    */
   private JLabel        m_lblUrls                  = null;

   // see different urls using different interface name
   private String[]      mUrls = null;
   /**
    * Private copy of the names given to setInterfaceNames; updateUrls turns each into a URL in
    * mUrls at the same index.
    */
   private String[]      mInterfaceNames = null;


   // -----------------------------------------------------------------------------------------------------------
   private Vector   mTableRowData    = null;
   /**
    * Backing data for the table model: the row vector holds one Vector of cell values per row and
    * the header vector one entry per column; both are created on first access through their
    * getters.
    */
   private Vector   mTableHeaderData = null;


   // -----------------------------------------------------------------------------------------------------------
   private DefaultTableModel mTableModelData = new DefaultTableModel()
   {
      // Reports 3 empty rows when there is no data, so the table shows a blank grid rather than
      // collapsing; with data the count equals the row vector size.
      public int getRowCount()
      {
         if (getTableRowData() == null)
         {
            return 3;
         }
         int count = getTableRowData().size();
         return count == 0 ? 3 : count;
      }

      // Reads the header vector directly, so without headers the table shows 5 columns; with 2
      // headers it shows exactly 2, and cells beyond that in longer rows are not shown.
      public int getColumnCount()
      {
         if (mTableHeaderData == null)
         {
            return 5;
         }
         int count = mTableHeaderData.size();
         return count == 0 ? 5 : count;
      }

      // --------------------------------------------------------------------------------------------------------
      // Each row is a Vector of cell values; the header data defines the number of columns
      // --------------------------------------------------------------------------------------------------------
      public Object getValueAt(int rowIndex, int columnIndex)
      {
         // Placeholder rows, rows past the data and cells past a short row all yield null, so rows
         // may be ragged; with a 2-cell row and 5 headers, columns 3 to 5 of that row show empty.
         if (getTableRowData() == null)
         {
            return null;
         }
         if (rowIndex >= getTableRowData().size())
         {
            return null;
         }
         // Each row must be a Vector; any other element type in the row vector throws
         // ClassCastException at this cast.
         Vector rowElements = (Vector) getTableRowData().get(rowIndex);
         if (rowElements == null)
         {
            return null;
         }
         if (columnIndex >= rowElements.size())
         {
            return null;
         }
         return rowElements.get(columnIndex);
      }

      // Without headers, or past the last header, columns are titled by the zero-based index plus
      // one, giving 1, 2, 3 and so on; a null header gives an empty title.
      public String getColumnName(int column)
      {
         if (mTableHeaderData == null)
         {
            return String.valueOf(column + 1);
         }
         if (column >= mTableHeaderData.size())
         {
            return String.valueOf(column + 1);
         }
         Object header = mTableHeaderData.get(column);

         return header == null ? "" : header.toString();
      }

      // Called by JTable when a cell edit completes, since DefaultTableModel reports cells as
      // editable; it writes into the shared row vector and ignores placeholder cells and cells
      // beyond the row's length.
      public void setValueAt(Object value, int rowIndex, int columnIndex)
      {
         if (getTableRowData() == null)
         {
            return;
         }
         if (rowIndex >= getTableRowData().size())
         {
            return;
         }
         Vector rowElements = (Vector) getTableRowData().get(rowIndex);
         if (rowElements == null)
         {
            return;
         }
         if (columnIndex >= rowElements.size())
         {
            return;
         }
         // A null value is stored as an empty string, so an edit never leaves a null in the row.
         rowElements.set(columnIndex, value == null ? "" : value);
      }
   };
   // -----------------------------------------------------------------------------------------------------------


   public static void main(String[] args)
   {

      // initUI has to run before setVisible because it loads the settings, builds the content and
      // sets size and position.
      StandardExampleFrame frm = new StandardExampleFrame();
      frm.initUI();
      frm.setVisible(true);

      // end main

   }

   /**
    * Empty hook that ReportTable calls before JTable updates its selection; an override receives
    * the row and column index of the new cell.
    */
   public void tableCellSelectionChanged(int rowIndex, int columnIndex)
   {
   }

   /**************************************************************************************************************
    *
    * getTimeoutMillisecs
    *
    *************************************************************************************************************/
   protected int getTimeoutMillisecs()
   {
      // Once the field exists its text is the source of the value; before that 500 is returned,
      // replacing any timeout loaded from the settings file.
      String s = m_txfTimeout == null ? "" : m_txfTimeout.getText();
      mTimeout = m_txfTimeout == null ? 500 : (int)convertTextToLong(s, 500);

      // Zero, negative or values over 9999999 fall back to 500; typing 0 or 12000000 both give
      // 500.
      if (mTimeout <= 0 || mTimeout > 9999999)
      {
         mTimeout = 500;   // default value
      }

      // Writes the normalized value back so the field shows what is used: abc becomes 500, and so
      // does 800 with a leading space, because parseLong rejects spaces.
      if (m_txfTimeout != null && !s.equals(String.valueOf(mTimeout)))
            {
               m_txfTimeout.setText(String.valueOf(mTimeout));
            }

         return mTimeout;
      }

      /**************************************************************************************************************
       *
       * getTableHeaderData
       *
       *************************************************************************************************************/
      public Vector getTableHeaderData()
      {
         // Created on first use so callers can fill it and then call refreshReportTable; the model
         // treats an empty vector as no headers and shows 5 numbered columns.
         if (mTableHeaderData == null)
         {
            mTableHeaderData = new Vector();
         }
         return mTableHeaderData;
      }

      /**************************************************************************************************************
       *
       * getTableRowData
       *
       *************************************************************************************************************/
      public Vector getTableRowData()
      {
         // Created on first use, also when the model asks for its row count, so the model and
         // callers share one vector.
         if (mTableRowData == null)
         {
            mTableRowData = new Vector();
         }
         return mTableRowData;
      }

      /**************************************************************************************************************
       *
       * initUI
       *
       *************************************************************************************************************/
      protected void initUI()
      {
         // Has to run before getMainPanel, whose panels copy the loaded report names, timeout,
         // parameters, export path and logging flag into their widgets.
         loadUserSettings();

         Container pane = getContentPane();
         pane.setLayout(new BorderLayout(5, 5));
         pane.add(getMainPanel());

         // Stored bounds from the settings file are used when present; otherwise the frame starts
         // at 900x600.
         int frameWidth  = mInitialFramePosition == null ? 900 : mInitialFramePosition.width;
         int frameHeight = mInitialFramePosition == null ? 600 : mInitialFramePosition.height;

         Dimension screenDim = Toolkit.getDefaultToolkit().getScreenSize(); // Gets the dimension of the screen where it is displayed ...

         // A size not smaller than the screen is shrunk to the screen minus 50 pixels: a stored
         // 1400x700 on a 1280x800 screen gives 1230x700.
         frameWidth  = screenDim.width  > frameWidth  ? frameWidth  : screenDim.width - 50;
         frameHeight = screenDim.height > frameHeight ? frameHeight : screenDim.height - 50;

         // ------------------------------------------------------------------------------------
         int frameX = mInitialFramePosition == null ? (screenDim.width - frameWidth) / 2 : mInitialFramePosition.x;
         // Only a frame without stored bounds is centred, e.g. (1280 - 900) / 2 = 190 pixels from
         // the left; a stored position is reused even when the size was shrunk above.
         int frameY = mInitialFramePosition == null ? (screenDim.height - frameHeight) / 2 : mInitialFramePosition.y;
         // ------------------------------------------------------------------------------------

         String iconName = "abaviewreport_icon.png";

         // The icon is looked up as a resource relative to this class and left out when it cannot
         // be found.
         URL url = StandardExampleFrame.class.getResource(iconName);
         if (url != null)
         {
            setIconImage(new ImageIcon(url).getImage());
         }

         setSize(frameWidth, frameHeight);
         setLocation(frameX, frameY);
         // Closing the window saves the settings through closeConnection before disposing; an
         // override of closeConnection that skips the base call stops the settings file from being
         // written.
         addWindowListener(new WindowAdapter()
               {
                  public void windowClosing(WindowEvent e)
                  {
                     closeConnection();
                     dispose();
                  }
               });

         // Starts the login count from zero for this window.
         mLoginCount = 0;
      }


      protected int getLoginCount()
      {
         return mLoginCount;
      }

      /**
       * The counter is reset only by initUI and updateUrls, so a change of server, port or SSL
       * starts counting again.
       */
      protected void incrementLoginCount()
      {
         mLoginCount = mLoginCount + 1;
      }


      /**
       * False before the checkbox exists; once built the checkbox starts selected.
       */
      protected boolean isShowLoginOnceSelected()
      {
         return m_chkbShowLoginOnce == null ? false : m_chkbShowLoginOnce.isSelected();
      }


      protected int getCurrentMandant()
      {
         return mCurrentMandant;
      }

      /**
       * Changes only the field; saveUserSettings writes the value as the Mandant element on close.
       */
      protected void setCurrentMandant(int p_MandantID)
      {
         mCurrentMandant = p_MandantID;
      }


      protected String getCurrentUserName()
      {
         return mCurrentUserName;
      }

      /**
       * Changes only the field; saveUserSettings writes it as the Username element on close.
       */
      protected void setCurrentUserName(String p_strUserName)
      {
         mCurrentUserName = p_strUserName;
      }


      protected String getCurrentUserPassword()
      {
         return mCurrentUserPassword;
      }

      /**
       * Held in memory; loadUserSettings reads a Password element when present, but
       * saveUserSettings writes none.
       */
      protected void setCurrentUserPassword(String p_strUserPassword)
      {
         mCurrentUserPassword = p_strUserPassword;
      }

      // -----------------------------------------------------------------------------------------------------------
      // interface names used to build the service urls shown in the url label
      // -----------------------------------------------------------------------------------------------------------
      public void setInterfaceNames(String[] value)
      {
         // Clearing first means null or an empty array leaves no names, while mUrls and the label
         // keep their previous text because updateUrls is not reached.
         mInterfaceNames = null;
         if (value == null)
         {
            return;
         }
         if (value.length == 0)
         {
            return;
         }
         // Copying into a new array keeps later changes to the caller's array from altering the
         // URLs.
         mInterfaceNames = new String[value.length];

         System.arraycopy(value, 0, mInterfaceNames, 0, value.length); // copy names

         // update urls
         // -------------------------------------------------------------------------------------------------------
         updateUrls();
      }

      /**************************************************************************************************************
       *
       * update urls
       *
       *************************************************************************************************************/
      private void updateUrls()
      {
         // Does nothing until setInterfaceNames has supplied names, so key events on the server
         // and port fields have no visible effect before that.
         if (mInterfaceNames == null)
         {
            return;
         }
         if (mInterfaceNames.length == 0)
         {
            return;
         }


         mLoginCount = 0;      // reset login count

         // Rebuilt from the live field values on each call, one URL per interface name in the same
         // order.
         mUrls = new String[mInterfaceNames.length];  // set the urls
         for (int i = 0; i < mInterfaceNames.length; i++)
         {
            mUrls[i] = getDefaultUrl(getServerComputerName(), getPortNumber(), mInterfaceNames[i], isSSLConnection());
         }

         fillUrlTextPane();
      }

      public boolean isSSLConnection()
      {
         // False until the checkbox exists, so URLs built before the panels exist use http.
         return m_chkbSSLConnection == null ? false : m_chkbSSLConnection.isSelected();
      }

      /**************************************************************************************************************
       *
       * fillUrlTextPane
       *
       *************************************************************************************************************/
      private void fillUrlTextPane()
      {
         if (this.getUrlAddressLabel() == null)
         {
            return;
         }
         if (mUrls == null)
         {
            return;
         }
         if (mUrls.length == 0)
         {
            return;
         }

         // Joins the URLs with line feeds in array order; two names give the first URL, a line
         // feed, then the second.
         StringBuilder plainTextInfo = new StringBuilder();
         for (String s : mUrls)
         {
            if (plainTextInfo.length() > 0)
            {
               plainTextInfo.append("\n");
            }
            plainTextInfo.append(s);
         }

         getUrlAddressLabel().setText(plainTextInfo.toString());
      }

      /**************************************************************************************************************
       *
       * getDefaultUrl
       *
       *************************************************************************************************************/
      private String getDefaultUrl(String serverComputerName, long portNumber, String interfaceName, boolean useSSL)
      {
         String serverName = serverComputerName;   // computer name or host computer name (e.g. localhost)
         // An empty server field falls back to the stored server name and, if that is empty too,
         // to localhost.
         if (serverName == null || "".equals(serverName))
         {
            serverName = getDefaultComputerName();
         }
         String protocol = useSSL ? "https" : "http";  // HTTP/HTTPS
         return protocol + "://" + serverName + (portNumber > 0 ? ":" + portNumber : "") + "/." + (interfaceName == null ? "" : interfaceName);
      }

      /**************************************************************************************************************
       *
       * getDefaultComputerName
       *
       *************************************************************************************************************/
      private String getDefaultComputerName()
      {
         // Seeds the server field and is the fallback in getDefaultUrl; it reads the stored name
         // from the settings, not the text field.
         String serverName = "localhost";
         if (!ACUtilities.StringIsNullOrEmpty(mCurrentServerComputerName))
         {
            serverName = mCurrentServerComputerName;
         }
         return serverName;
      }

      /**************************************************************************************************************
       *
       * closeConnection
       *
       *************************************************************************************************************/
      protected void closeConnection()
      {
         // ====================================================================================
         //
         // IMPORTANT : ALWAYS SAVE SETTINGS WHEN THE WINDOW IS CLOSING TO RELOAD THE CONTENT
         //
         // ====================================================================================
         saveUserSettings();
      }

      /**************************************************************************************************************
       *
       * getMainPanel
       *
       *************************************************************************************************************/
      private JPanel getMainPanel()
      {
         // Stacks the form rows top to bottom and puts a vertical split with the output table
         // above the info pane below them; the order of the add calls is the on-screen order.
         JPanel mainPanel = UiComponentHelper.getPanelWithBoxLayout(BoxLayout.PAGE_AXIS, -1, -1);
         mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));

         // -------------------------------------------------------------------------------------------------------
         JPanel listPanel = UiComponentHelper.getPanelWithBoxLayout(BoxLayout.PAGE_AXIS, -1, -1);

         listPanel.add(getComputerNamePortPanel());
         listPanel.add(Box.createVerticalStrut(6));

         listPanel.add(getUrlListPanel());
         listPanel.add(Box.createVerticalStrut(6));

         listPanel.add(getReportInputPanel());
         listPanel.add(Box.createVerticalStrut(4));

        // getReportParametersPanel also builds mReportTypeList, so the report type lookups return
        // their defaults until this call has run.
        listPanel.add(getReportParametersPanel());
        listPanel.add(Box.createVerticalStrut(4));

        listPanel.add(getExportFileNamePanel());
        listPanel.add(Box.createVerticalStrut(4));

        JSplitPane mainSplitPane = new JSplitPane();

        mainSplitPane.setBorder(BorderFactory.createEmptyBorder(0, 0, 0, 0));
        mainSplitPane.setOrientation(JSplitPane.VERTICAL_SPLIT);
        mainSplitPane.setResizeWeight(0.9);   // set the divider location (0...1.0) related to rectangle size
        mainSplitPane.setDividerSize(5);      // divider width / height
        mainSplitPane.setTopComponent(getReportOutputPanel());
        mainSplitPane.setBottomComponent(getInfoPanel());
        mainSplitPane.setAlignmentX(0.5f);
        // Initial divider position of 300 pixels from the top; the resize weight then gives the
        // table most of any later growth.
        mainSplitPane.setDividerLocation(300);


        listPanel.add(mainSplitPane);

        mainPanel.add(listPanel);

        return mainPanel;
        // end getMainPanel
     }

     /**************************************************************************************************************
      *
      * getComputerNamePortPanel
      *
      *************************************************************************************************************/
     private JPanel getComputerNamePortPanel()
     {
        // One row holding server name, port, SSL and show-login-once; the widgets are kept in
        // fields that the getters and saveUserSettings read.
        JPanel localPanel = UiComponentHelper.getPanelWithBoxLayout(BoxLayout.LINE_AXIS, -1, mLinePanelHeight);

        // STEP 1 : get the box layout panel and add a label
        // -------------------------------------------------------------------------------------------------------
        localPanel.add(UiComponentHelper.getLabel("Server Computer Name :", 150));

        // STEP 2 : add a text field with a specific width
        // -------------------------------------------------------------------------------------------------------
        m_txfServerComputerName = UiComponentHelper.getTextField("", 230);
        // Seeded from the stored server name, or localhost when that is empty.
        m_txfServerComputerName.setText(getDefaultComputerName());
        localPanel.add(m_txfServerComputerName);
        localPanel.add(Box.createHorizontalStrut(20));


        // STEP 3 : add a port field with a specific width
        // -------------------------------------------------------------------------------------------------------
        localPanel.add(UiComponentHelper.getLabel("Port :", 40));

        m_txfPortNumber = UiComponentHelper.getTextField("", 60);
        // A zero or negative stored port is shown as 40000.
        m_txfPortNumber.setText(mCurrentPortNumber <= 0 ? "40000" : String.valueOf(mCurrentPortNumber));
        localPanel.add(m_txfPortNumber);


        // add a ssl checkbox with a specific width
        // -------------------------------------------------------------------------------------------------------
        m_chkbSSLConnection = UiComponentHelper.getCheckBox("Use SSL", 80);
        // Each toggle rebuilds the URLs with the new protocol and, when switched on, reports which
        // trust store file was found.
        m_chkbSSLConnection.addActionListener(new ActionListener()
        {
           public void actionPerformed(ActionEvent e)
           {
              action_UseSSLChanged();
           }
        }
            );

        // add a show login once checkbox with a specific width
        // -------------------------------------------------------------------------------------------------------
        m_chkbShowLoginOnce = UiComponentHelper.getCheckBox("Show login dialog 1st time only", mButtonWidth);

        // by default show the login dialog only once
        m_chkbShowLoginOnce.setSelected(true);

        // add the checkboxes
        localPanel.add(Box.createHorizontalStrut(20));
        localPanel.add(m_chkbSSLConnection);
        localPanel.add(Box.createHorizontalGlue());
        // The glue before this checkbox pushes it to the right edge of the row.
        localPanel.add(m_chkbShowLoginOnce);

        // ADD LISTENERS
        // -------------------------------------------------------------------------------------------------------
        m_txfServerComputerName.addKeyListener(new KeyListener()
           {
              public void keyTyped(KeyEvent e) { }

              public void keyPressed(KeyEvent e) { }

              // On key release the field text already holds the typed character, so the URLs are
              // built from the current text.
              public void keyReleased(KeyEvent e)
              {
                  action_ComputerNameChanged();
              }
           }
        );

        m_txfPortNumber.addKeyListener(new KeyListener()
           {
              public void keyTyped(KeyEvent e) { }

              public void keyPressed(KeyEvent e) { }

              // Every released key rebuilds the URLs, arrows and modifiers included; non-numeric
              // text shows port 40000 in them because getPortNumber falls back to it.
              public void keyReleased(KeyEvent e)
              {
                 action_PortNumberChanged();
              }
           }
        );


        // Set the tooltips
        m_txfServerComputerName.setToolTipText("<html>" + "Server Computer Name" + "</html>");
        m_txfPortNumber.setToolTipText("<html>" + "Port Number" + "</html>");
        m_chkbShowLoginOnce.setToolTipText("<html>" + "Check to show the login dialog once or<br>" + "uncheck to show login for every query." + "</html>");

        return localPanel;
     }


    private JLabel getUrlAddressLabel()
    {
       // Created on first call and reused; getFontMetricsStringWidth and fillUrlTextPane may call
       // this before getUrlListPanel adds the label to the layout.
       if (m_lblUrls == null)
       {
          m_lblUrls = UiComponentHelper.getLabel("", -1);
       }
       return m_lblUrls;
    }



    // -----------------------------------------------------------------------------------------------------------
    // CREATE REPORT SPECIFICS
    // -----------------------------------------------------------------------------------------------------------

        /**************************************************************************************************************
          *
          * getUrlListPanel
          *
          *************************************************************************************************************/
         private JPanel getUrlListPanel()
         {
            // One row holding the URL label, the timeout field and the SOAP logging checkbox.
            JPanel localPanel = UiComponentHelper.getPanelWithBoxLayout(BoxLayout.LINE_AXIS, -1, mLinePanelHeight);

            // STEP 1 : get the box layout panel and add a label
            // -------------------------------------------------------------------------------------------------------
            localPanel.add(UiComponentHelper.getLabel("AbaEngine Service URL :", 150));

            // add the url list
            localPanel.add(getUrlAddressLabel());



            // add a timeout field
            m_txfTimeout = UiComponentHelper.getTextField("", 50);
            // Shows the timeout loaded from the settings file without a range check;
            // getTimeoutMillisecs corrects the field the first time it is read.
            m_txfTimeout.setText(String.valueOf(this.mTimeout));
            String label = "Timeout (ms) : ";
            // The label width is measured from the font so the text fits; 80 is used only for null
            // or empty text.
            int textWidth = this.getFontMetricsStringWidth(label, 80);
            localPanel.add(UiComponentHelper.getLabel(label, textWidth));
            localPanel.add(m_txfTimeout);

            // add a checkbox
            label     = "Log Soap Messages";
            textWidth = this.getFontMetricsStringWidth(label, 120);

            localPanel.add(Box.createHorizontalStrut(10));
            // The checkbox width is the measured text width plus 25 pixels; text 120 pixels wide
            // gives 145.
            m_chkbLogSoapMessages = UiComponentHelper.getCheckBox(label, textWidth + 25);
            m_chkbLogSoapMessages.setSelected(mCurrentLogSoapMessages);
            localPanel.add(Box.createHorizontalStrut(30));
            localPanel.add(m_chkbLogSoapMessages);

            return localPanel;
         }

  /**************************************************************************************************************
    *
    * getReportInputPanel (AbaView Report Name combo box + OpenView checkbox + Run Report button)
    *
    *************************************************************************************************************/
   private JPanel getReportInputPanel()
   {
      JPanel localPanel = UiComponentHelper.getPanelWithBoxLayout(BoxLayout.LINE_AXIS, -1, mLinePanelHeight);

      // STEP 1 : get the box layout panel and add a label
      // -------------------------------------------------------------------------------------------------------
      localPanel.add(UiComponentHelper.getLabel("AbaView Report Name :", 150));

      // STEP 2 : create editable combobox
      // -------------------------------------------------------------------------------------------------------
      m_cmbReportNames = new JComboBox<String>();
      m_cmbReportNames.setMinimumSize(new Dimension(10, 20));
      m_cmbReportNames.setMaximumSize(new Dimension(9999, 20));
      m_cmbReportNames.setPreferredSize(new Dimension(500, 20));
      // Editable so names not in the list can be typed; getReportName reads the editor, and
      // addReportName puts names into the list.
      m_cmbReportNames.setEditable(true);
      m_cmbReportNames.setMaximumRowCount(20);

      // create the report button
      mBtnRunReport = UiComponentHelper.getButton("Run Report", mButtonWidth);

      // add run as open view
      String label = "Use OpenView";
      int textWidth = this.getFontMetricsStringWidth(label, 120);
      m_chkbQueryAsView = UiComponentHelper.getCheckBox(label, textWidth + 25);

      // add elements
      localPanel.add(m_cmbReportNames);
      localPanel.add(Box.createHorizontalStrut(10));
      localPanel.add(m_chkbQueryAsView);
      localPanel.add(Box.createHorizontalStrut(30));
      localPanel.add(mBtnRunReport);

      //  Set the tooltips
      m_cmbReportNames.setToolTipText("<html>" + "AbaView Report Name can be typed or selected with the<br>" +
                                      "mouse from the table when report names are shown." + "</html>");

      // ADD LISTENERS
      // -------------------------------------------------------------------------------------------------------
      mBtnRunReport.addActionListener(new ActionListener()
         {
            public void actionPerformed(ActionEvent e)
            {
               action_runReport();
            }
         }
      );


      // With saved names the list is filled and the button enabled; otherwise the button stays
      // disabled until the key listener below sees text in the editor.
      if (mReportNamesList != null && mReportNamesList.size() > 0)
      {
         // The model is built from an array copy of the sorted saved names.
         m_cmbReportNames.setModel(new DefaultComboBoxModel(mReportNamesList.toArray(new String[0])));
         mBtnRunReport.setEnabled(true);
      }
      else
      {
         mBtnRunReport.setEnabled(false);
      }

      // Preselects the saved name; on an editable combo this also shows a name that is not in the
      // list.
      if (!ACUtilities.StringIsNullOrEmpty(mSelectedReportName))
      {
         m_cmbReportNames.setSelectedItem(mSelectedReportName);
      }


      // update the run button state after the user types in the text field of the combo box
      // -------------------------------------------------------------------------------------------------------
      m_cmbReportNames.getEditor().getEditorComponent().addKeyListener(
         new KeyListener()
         {
            public void keyTyped(KeyEvent e) { }        // keyTyped
            public void keyPressed(KeyEvent e) { }      // keyPressed
            public void keyReleased(KeyEvent e)         // keyReleased
            {
               // Empty editor text disables the button; any other text, spaces included, enables
               // it.
               mBtnRunReport.setEnabled(!"".equals(getReportName()));
            }
         }
     );

     return localPanel;
  }


  /**************************************************************************************************************
    *
    * getFontMetricsStringWidth
    *
    *************************************************************************************************************/
   private int getFontMetricsStringWidth(String s, int defaultWidth)
   {
      // Measures with the URL label's font metrics, so every width assumes that font; null or
      // empty text returns defaultWidth without measuring.
      int textWidth = defaultWidth;
      if (s != null && !"".equals(s))
      {
         textWidth = this.getUrlAddressLabel().getFontMetrics(this.getUrlAddressLabel().getFont()).stringWidth(s);
      }
      return textWidth;
   }


  /**************************************************************************************************************
   *
   * getAbaReportTypes
   *
   *************************************************************************************************************/
  private AbaViewReportType[] getAbaReportTypes()
  {
     // Builds the list of output formats; the three lookup methods throw when a looked-up type
     // matches more than one entry, so the key returned by getAbaReportType has to stay unique for
     // any type that is looked up.
     ArrayList<AbaViewReportType> lst = new ArrayList<AbaViewReportType>();

     // Encoding names passed to the text and XML formats; entries built without this array get no
     // encoding list.
     final String[] txtEncodings =
     {
        "ansi",
        "ascii",
        "UTF-8",
        "UTF-16",
     };

     // TXT is the default report type
     // ----------------------------------------------------------------------------
     mDefaultAbaViewReportType = new AbaViewReportType("Text", "txt", "txt", txtEncodings);
     // Kept in a field so getReportParametersPanel can preselect this entry after sorting has
     // moved it.
     lst.add(mDefaultAbaViewReportType);


      lst.add(new AbaViewReportType("Pdf",               "pdf",               "pdf"));

      lst.add(new AbaViewReportType("PrintText",         "print-txt",         "txt"));

      lst.add(new AbaViewReportType("TextAll",           "txt_all",           "txt", txtEncodings));

      lst.add(new AbaViewReportType("HtmlEndless",       "html_endless",      "html"));

      lst.add(new AbaViewReportType("HtmlTable",         "html_table",        "html"));

      lst.add(new AbaViewReportType("HtmlAutoTable",     "html_autotable",    "html"));

      lst.add(new AbaViewReportType("ExcelData",         "excel-xlsx_data",   "xlsx"));

      lst.add(new AbaViewReportType("ExcelMatrix",       "excel-xlsx_matrix", "xlsx"));

      lst.add(new AbaViewReportType("Excel",             "excel-xlsx",        "xlsx"));

      lst.add(new AbaViewReportType("Word",              "word-docx",         "docx"));


      // --------------------
      // XML report types
      // --------------------
      lst.add(new AbaViewReportType("XmlAttribute",      "xml_attr",          "xml", txtEncodings));

      lst.add(new AbaViewReportType("XmlValue",          "xml_value",         "xml", txtEncodings));

      lst.add(new AbaViewReportType("XmlNameValue",      "xml_namevalue",     "xml", txtEncodings));

      lst.add(new AbaViewReportType("XmlAv",             "xml_av",            "xml", txtEncodings));

      lst.add(new AbaViewReportType("XmlPreview",        "xml_preview",       "xml"));


      // --------------------
      // further report types
      // --------------------
      lst.add(new AbaViewReportType("Excel",             "excel",             "xls"));

      lst.add(new AbaViewReportType("ExcelData",         "excel_data",        "xls"));

      lst.add(new AbaViewReportType("Word",              "word",              "docx"));

      lst.add(new AbaViewReportType("XmlQuery",          "xml_query",         "xml"));

      lst.add(new AbaViewReportType("Print",             "print",             "txt"));



      // Sort the values
      Collections.sort(lst);

      // The list was sorted with AbaViewReportType's natural ordering, so the combo order need not
      // match the insertion order above.
      return lst.toArray(new AbaViewReportType[0]);
   }

   /**************************************************************************************************************
    *
    * getReportAbaEngineOutputDevice
    *
    *************************************************************************************************************/
   public String getReportAbaEngineOutputDevice(String reportType)
   {
      // default output device
      String retVal = "txt";

      // Falls back to txt while the list has not been built, and also for a null or empty type.
      if (mReportTypeList == null)
      {
         return retVal;
      }
      if (reportType == null || "".equals(reportType))
      {
         return retVal;
      }
      if (mReportTypeList.length == 0)
      {
         return retVal;
      }
      // check for duplicates
      int countEntries = 0;
      // Scans the whole list rather than stopping at the first match, so duplicate keys are found;
      // a type with no match keeps txt.
      for (AbaViewReportType e : mReportTypeList)
      {
         if (reportType.equals(e.getAbaReportType()))
         {
            retVal = e.getAbaEngineOutputDevice();
            countEntries++;
         }
      }

      // Two or more matches make the key ambiguous, which throws rather than picking one of them.
      if (countEntries > 1)
      {
         throw new IllegalStateException("Multiple Report Types detected !!");
      }

      return retVal;
   }

   /**************************************************************************************************************
    *
    * getReportFileExtension
    *
    *************************************************************************************************************/
   public String getReportFileExtension(String reportType)
   {
      // Same lookup as getReportAbaEngineOutputDevice, but it returns the matched entry's file
      // extension; unknown types give txt.
      String retVal = "txt";
      if (mReportTypeList == null)
      {
         return retVal;
      }
      if (reportType == null || "".equals(reportType))
      {
         return retVal;
      }
      if (mReportTypeList.length == 0)
      {
         return retVal;
      }
      // check for duplicates
      int countEntries = 0;
      for (AbaViewReportType e : mReportTypeList)
      {
         if (reportType.equals(e.getAbaReportType()))
         {
            retVal = e.getFileExtension();
            countEntries++;
         }
      }

      if (countEntries > 1)
      {
         throw new IllegalStateException("Multiple Report Types detected !!");
      }

      return retVal;
   }


   /**************************************************************************************************************
    *
    * getReportSupportsEncoding
    *
    *************************************************************************************************************/
   public boolean getReportSupportsEncoding(String reportType, String characterSetNameValue)
   {
      // Same lookup, but a missing list or unknown type yields false, and otherwise the matched
      // entry's supportsEncoding decides for the given character set name.
      boolean retVal = false;
      if (mReportTypeList == null)
      {
         return retVal;
      }
      if (reportType == null || "".equals(reportType))
      {
         return retVal;
      }
      if (mReportTypeList.length == 0)
      {
         return retVal;
      }

      int countEntries = 0;
      for (AbaViewReportType e : mReportTypeList)
      {
         if (reportType.equals(e.getAbaReportType()))
         {
            retVal = e.supportsEncoding(characterSetNameValue);
            countEntries++;
         }
      }

      if (countEntries > 1)
      {
         throw new IllegalStateException("Multiple Report Types detected !!");
      }

      return retVal;
   }

   /**************************************************************************************************************
    *
    * getReportParametersPanel (Input Parameter Names + ReportType Name Combo)
    *
    *************************************************************************************************************/
   private JPanel getReportParametersPanel()
   {
      // One row with the input parameter field and the report type combo; building it also creates
      // the format list.
      JPanel localPanel = UiComponentHelper.getPanelWithBoxLayout(BoxLayout.LINE_AXIS, -1, mLinePanelHeight);


      // STEP 1 : get the box layout panel and add a label
      // -------------------------------------------------------------------------------------------------------
      localPanel.add(UiComponentHelper.getLabel("Input Parameters :", 150));

      // add a field with a specific width
      // -------------------------------------------------------------------------------------------------------
      m_txfInputParameters = UiComponentHelper.getTextField("", 0);
      // Shows the restored parameters exactly as saved, without checking the semicolon separated
      // format.
      m_txfInputParameters.setText(mCurrentInputParameters);

      // create the report type list
      // -------------------------------------------------------------------------------------------------------
      mReportTypeList = getAbaReportTypes();


      //  Set the tooltips
      m_txfInputParameters.setToolTipText("<html>" + "Report input parameters separated by semi-colon<br>" + "(e.g. FROM_DATE=01/01/2007;TO_DATE=01/10/2007 where<br>" +
                                           " FROM_DATE and TO_DATE are the names of AbaView report input fields)" + "</html>");

      // STEP 2 : create combobox to select output format
      // -------------------------------------------------------------------------------------------------------
      int labelWidth = 90;
      JLabel lblReportType = UiComponentHelper.getLabel("Report Type :", labelWidth);
      // mReportTypeList was just rebuilt, so the combo and the lookup methods share one array.
      m_cmbReportType = new JComboBox<AbaViewReportType>(mReportTypeList);
      // The combo width is the button width minus the label width, 230 - 90 = 140 pixels, so label
      // and combo together are as wide as the run button.
      int width = mButtonWidth - labelWidth;
      m_cmbReportType.setMinimumSize(new Dimension(width, 20));
      m_cmbReportType.setMaximumSize(new Dimension(width, 20));
      m_cmbReportType.setPreferredSize(new Dimension(width, 20));
      m_cmbReportType.setMaximumRowCount(25);
      // getAbaReportTypes set this entry just above, so the text format is preselected.
      if (mDefaultAbaViewReportType != null)
      {
         m_cmbReportType.setSelectedItem(mDefaultAbaViewReportType);
      }

      // add the elements to the panel
      localPanel.add(m_txfInputParameters);

      localPanel.add(Box.createHorizontalStrut(30));
      localPanel.add(lblReportType);
      localPanel.add(m_cmbReportType);


      return localPanel;
   }

   /**************************************************************************************************************
    *
    * getSelectedAbaViewReportType
    *
    *************************************************************************************************************/
   public String getSelectedAbaViewReportType()
   {
      // Returns the selected entry's toString, or txt when the combo does not exist or nothing is
      // selected.
      if (m_cmbReportType == null)
      {
         return "txt";
      }
      Object o = m_cmbReportType.getSelectedItem();

      return o == null ? "txt" : o.toString();
   }



   /**************************************************************************************************************
    *
    * getExportFileNamePanel
    *
    *************************************************************************************************************/
   private JPanel getExportFileNamePanel()
   {
      // One row holding the server export path, padded on the right to match the rows above.
      JPanel panel = UiComponentHelper.getPanelWithBoxLayout(BoxLayout.LINE_AXIS, -1, mLinePanelHeight);


      // STEP 1 : get the box layout panel and add a label
      // -------------------------------------------------------------------------------------------------------
      panel.add(UiComponentHelper.getLabel("Server Export File :", 150));

      // add a field with a specific width
      // -------------------------------------------------------------------------------------------------------
      m_txfServerExportFileName = UiComponentHelper.getTextField("", 0);
      m_txfServerExportFileName.setText(mCurrentServerExportFileName);
      panel.add(m_txfServerExportFileName);

      // spacers to align with the panels above
      // -------------------------------------------------------------------------------------------------------
      panel.add(Box.createHorizontalStrut(30));

      // Struts of 30 pixels and mButtonWidth repeat the gap and right-hand column of the rows
      // above, so this text field ends at the same x position.
      panel.add(Box.createHorizontalStrut(mButtonWidth));

      // Set the tooltips
      m_txfServerExportFileName.setToolTipText("Path name of export file on the Server (e.g. c:\\test.txt)");

      return panel;
   }


   /**************************************************************************************************************
    *
    * getReportOutputPanel (Output List Field)
    *
    *************************************************************************************************************/
   private JPanel getReportOutputPanel()
   {
      // Wraps the output table in a scroll pane that can grow without limit.
      JPanel mainPanel = UiComponentHelper.getPanelWithBoxLayout(BoxLayout.LINE_AXIS, -1, -1);

      // add the table

      m_tblReportOutput = new ReportTable();

      JScrollPane scrollPane = new JScrollPane();

      scrollPane.setMaximumSize(new Dimension(9999, 9999));
      scrollPane.setMinimumSize(new Dimension(20, 20));
      scrollPane.setPreferredSize(new Dimension(1100, 300));
      // The table shows mTableModelData, whose values come from the frame's row and header vectors
      // rather than DefaultTableModel's own storage.
      scrollPane.setViewportView(m_tblReportOutput);

      // set the model
      m_tblReportOutput.setModel(mTableModelData);

      // finally add the panel
      mainPanel.add(scrollPane);

      return mainPanel;
   }


   /**************************************************************************************************************
    *
    * getInfoPanel - info field
    *
    *************************************************************************************************************/
   private JPanel getInfoPanel()
   {
      // Wraps the info pane in a scroll pane placed below the table in the split.
      JPanel mainPanel = UiComponentHelper.getPanelWithBoxLayout(BoxLayout.LINE_AXIS, -1, -1);

      // add the info text pane
      m_txpInfoBox = new JTextPane();
      JScrollPane scrollPane = new JScrollPane();

      scrollPane.setMaximumSize(new Dimension(9999, 9999));
      scrollPane.setMinimumSize(new Dimension(20, 20));
      scrollPane.setPreferredSize(new Dimension(1100, 300));
      scrollPane.setViewportView(m_txpInfoBox);

      // finally add the panel
      mainPanel.add(scrollPane);

      // Not editable by the user; text arrives only through writeToOutputPane and is removed by
      // clearInfo.
      m_txpInfoBox.setEditable(false);
      m_txpInfoBox.setBackground(new Color(250, 250, 250));

      return mainPanel;
   }

    /**************************************************************************************************************
    *
    * Get the displayed text from the output pane
    *
    *************************************************************************************************************/
   private String getOutputPaneText()
   {
      // Empty before the pane exists; the trust store methods search it to avoid writing the same
      // message twice.
      return m_txpInfoBox == null ? "" : m_txpInfoBox.getText();
   }

   /**************************************************************************************************************
    *
    * writeToOutputPane
    *
    *************************************************************************************************************/
   protected void writeToOutputPane(String text)
   {
      // Ignored before the info pane exists.
      if (m_txpInfoBox == null)
      {
         return;
      }
      StringBuilder sb = new StringBuilder();
      String crlf = "\r\n";
      String s = m_txpInfoBox.getText();
      sb.append(s);
      // A separator goes in only when the existing text lacks a trailing CRLF, and each entry ends
      // with one; writing a then b gives a\r\nb\r\n.
      if (sb.length() > 0 && !s.endsWith(crlf))
      {
         sb.append(crlf);
      }
      sb.append(text);
      sb.append(crlf);
      // The whole text is replaced on each call, so the work grows with the pane content.
      m_txpInfoBox.setText(sb.toString());

      // The caret position counts each "\r\n" as one character, as the text pane model holds
      // it as a single "\n". Example: "ab\r\ncd\r\n" gives length 6, so the caret target is 5,
      // the last character.
      int caretPosition = m_txpInfoBox.getText().replace(crlf, "\n").length() - 1;
      // Clamped to 0 so an empty pane never asks modelToView for position -1.
      if (caretPosition < 0)
      {
         caretPosition = 0;
      }
      try
      {
         // Scrolls to the last character so the newest entry is visible; a BadLocationException is
         // only printed.
         m_txpInfoBox.scrollRectToVisible(m_txpInfoBox.modelToView(caretPosition));
         m_txpInfoBox.updateUI();
      }
      catch (BadLocationException ex)
    {
        ex.printStackTrace();
    }

   }

   /**************************************************************************************************************
    *
    * scrollOutputPaneToStart
    *
    *************************************************************************************************************/
   protected void scrollOutputPaneToStart()
   {
      if (m_txpInfoBox == null)
      {
         return;
      }
      // Moves the caret to the start and scrolls the top-left corner of the pane into view.
      m_txpInfoBox.setCaretPosition(0);
      m_txpInfoBox.scrollRectToVisible(new Rectangle(0, 0, 2, 2));
   }




   /**************************************************************************************************************
    *
    * refreshReportTable
    *
    *************************************************************************************************************/
   public void refreshReportTable()
   {
      // Does nothing before the table exists; callers change the row and header vectors directly
      // and then call this.
      if (m_tblReportOutput == null)
      {
         return;
      }


      mTableModelData.fireTableDataChanged();
      // The structure event makes JTable rebuild its columns from getColumnCount and
      // getColumnName, which is needed when the headers change; the data event alone keeps the old
      // columns.
      mTableModelData.fireTableStructureChanged();
      m_tblReportOutput.updateUI();
   }


   // -----------------------------------------------------------------------------------------------------------
   // MESSAGE BOX SUPPORT
   // -----------------------------------------------------------------------------------------------------------
   /**************************************************************************************************************
    *
    * showMessageBox shows a message to the user
    *
    *************************************************************************************************************/
   protected void showMessageBox(String msg)
   {
      // Modal dialog positioned relative to this frame; the call returns after the user closes it.
      JOptionPane.showMessageDialog(this, msg);
   }

   /**************************************************************************************************************
    *
    * showMessageBox shows an information message with a title to the user
    *
    *************************************************************************************************************/
   protected void showMessageBox(String msg, String title)
   {
      // Same as the one-argument version, with a title and the information icon.
      JOptionPane.showMessageDialog(this, msg, title, JOptionPane.INFORMATION_MESSAGE);
   }

   /**************************************************************************************************************
    *
    * showConfirmMessageBox requests OK/Cancel from user
    *
    *************************************************************************************************************/
   protected int showConfirmMessageBox(String msg, String title)
   {
      // Returns JOptionPane.OK_OPTION or CANCEL_OPTION, or CLOSED_OPTION when the dialog is closed
      // without a choice.
      return showConfirmMessageBox(msg, title, JOptionPane.OK_CANCEL_OPTION);
   }

   /**************************************************************************************************************
    *
    * showConfirmMessageBox requests input from user
    *
    *************************************************************************************************************/
   protected int showConfirmMessageBox(String msg, String title, int option)
   {
      // The option argument takes a JOptionPane option type such as YES_NO_OPTION, and the chosen
      // button's constant is returned.
      return JOptionPane.showConfirmDialog(this, msg, title, option);
   }


   /**************************************************************************************************************
    *
    * isQueryAsOpenView
    *
    *************************************************************************************************************/
   protected boolean isQueryAsOpenView()
   {
      // False before the checkbox exists.
      return m_chkbQueryAsView == null ? false : m_chkbQueryAsView.isSelected();
   }

   /**************************************************************************************************************
    *
    * isLogSoapMessagesActive
    *
    *************************************************************************************************************/
   protected boolean isLogSoapMessagesActive()
   {
      // False before the checkbox exists; the same state is saved as LogSoapMessages on close.
      return m_chkbLogSoapMessages == null ? false : m_chkbLogSoapMessages.isSelected();
   }

   /**************************************************************************************************************
    *
    * Return the report name from the combo panel component
    *
    ****************************************************************************************************************/
   protected String getReportName()
   {
      String s = "";
      if (m_cmbReportNames == null)
      {
         return s;
      }
      // Reads the editor item rather than the selected item, so text typed but not confirmed with
      // Enter is included.
      ComboBoxEditor editor = m_cmbReportNames.getEditor();
      if (editor == null)
      {
         return s;
      }
      Object o = editor.getItem();
      if (o != null)
      {
         // A non-null item is converted with toString; a null item gives the empty string.
         s = o.toString();
      }
      return s;
   }

   /**************************************************************************************************************
    *
    * Add the ReportName to the list
    *
    ****************************************************************************************************************/
   protected void addReportName(String p_strNewReportName)
   {
      // Ignored before the combo exists and for empty names.
      if (m_cmbReportNames == null || ACUtilities.StringIsNullOrEmpty(p_strNewReportName))
      {
         return;
      }
      int count = m_cmbReportNames.getItemCount();
      boolean bFound = false;
      // A linear scan with equals keeps duplicates out; new names are appended at the end unsorted
      // until the next load sorts them.
      for (int i = 0; i < count; i++)
      {
         if (p_strNewReportName.equals(m_cmbReportNames.getItemAt(i)))
         {
            bFound = true;
            break;
         }
      }

      if (!bFound)
      {
         m_cmbReportNames.addItem(p_strNewReportName);
      }
   }

   /**************************************************************************************************************
    *
    * save the user settings to xml file
    *
    ****************************************************************************************************************/
   private void saveUserSettings()
   {
      // Nothing is written if the panels were never built, so an earlier file is not replaced with
      // default values.
      if (m_cmbReportNames == null)
      {
         return;
      }
      StringBuilder sb = new StringBuilder();
      // The line separator from ACUtilities ends each element line.
      String crlf = ACUtilities.getOperatingSystemLineSeparator();

      String t = "  ";
      String nodeName = "AbaEngineExampleConfiguration";


      // The declared utf-8 encoding matches the UTF_8 bytes written below.
      sb.append("<?xml version='1.0' encoding='utf-8'?>");
      sb.append(crlf);
      sb.append("<" + nodeName + ">");
      sb.append(crlf);


      sb.append(t);
      sb.append("<Settings>");
      sb.append(crlf);

      // SAVE LOGIN INFORMATION
      // -------------------------------------------------------------------------------------------------------

      sb.append(t);
      sb.append(t);
      sb.append("<ServerName>");
      // Free text goes through escapeXml so &, <, > and double quotes in values do not break
      // parsing on the next load.
      sb.append(escapeXml(getServerComputerName()));
      sb.append("</ServerName>");
      sb.append(crlf);

      sb.append(t);
      sb.append(t);
      sb.append("<PortNumber>");
      // Numbers are written without escaping; the port comes from the field, so abc is saved as
      // 40000.
      sb.append(getPortNumber());
      sb.append("</PortNumber>");
      sb.append(crlf);

      sb.append(t);
      sb.append(t);
      sb.append("<Username>");
      // User name and mandant come from the fields set through the setters, not from widgets.
      sb.append(escapeXml(mCurrentUserName));
      sb.append("</Username>");
      sb.append(crlf);

      sb.append(t);
      sb.append(t);
      sb.append("<Mandant>");
      sb.append(mCurrentMandant);
      sb.append("</Mandant>");
      sb.append(crlf);


      // SAVE POSITION AND SIZE OF THE GUI
      // -------------------------------------------------------------------------------------------------------

      mInitialFramePosition = this.getBounds();

      sb.append(t);
      sb.append(t);
      sb.append("<FramePosition>");
      // Stored as x,y,width,height, e.g. 100,50,900,600, the format loadUserSettings splits on
      // commas.
      sb.append(String.format("%d,%d,%d,%d", mInitialFramePosition.x, mInitialFramePosition.y, mInitialFramePosition.width, mInitialFramePosition.height));
      sb.append("</FramePosition>");
      sb.append(crlf);


      // SAVE TIMEOUT
      // -------------------------------------------------------------------------------------------------------

      sb.append(t);
      sb.append(t);
      sb.append("<TimeOutMillisecs>");
      // getTimeoutMillisecs also normalizes the field, so an out-of-range entry is saved as 500.
      sb.append(getTimeoutMillisecs());
      sb.append("</TimeOutMillisecs>");
      sb.append(crlf);

      // SAVE SOAPLOGGING FLAG
      // -------------------------------------------------------------------------------------------------------
      sb.append(t);
      sb.append(t);
      sb.append("<LogSoapMessages>");
      sb.append(isLogSoapMessagesActive() ? "true" : "false");
      sb.append("</LogSoapMessages>");
      sb.append(crlf);


      // SAVE INPUT PARAMETERS
      // -------------------------------------------------------------------------------------------------------

      sb.append(t);
      sb.append(t);
      sb.append("<InputParameters>");
      sb.append(escapeXml(getInputParameters()));
      sb.append("</InputParameters>");
      sb.append(crlf);


      // SAVE SERVER OUTPUT FILE NAME
      // -------------------------------------------------------------------------------------------------------
      sb.append(t);
      sb.append(t);
      sb.append("<ServerExportFileName>");
      // The export path is saved with backslashes, because getServerExportFileName converts
      // forward slashes.
      sb.append(escapeXml(getServerExportFileName()));
      sb.append("</ServerExportFileName>");
      sb.append(crlf);


      // end sub tree
      sb.append(t);
      sb.append("</Settings>");
      sb.append(crlf);



      // SAVE REPORT NAME LIST
      // -------------------------------------------------------------------------------------------------------
      sb.append(t);
      sb.append("<ReportNamesList>");
      sb.append(crlf);
      // Only names held in the combo list are saved; typed text that was never added is lost
      // unless it equals a listed name.
      int count = m_cmbReportNames.getItemCount();

      String currentReportName = getReportName();
      for (int i = 0; i < count; i++)
      {
         Object o = m_cmbReportNames.getItemAt(i);
         if (o != null)
         {
            sb.append(t);
            sb.append(t);
            sb.append("<ReportName");
            // Each list item is compared with the editor text; a match gets selected="true", which
            // loadUserSettings uses to restore the selection.
            if (o.equals(currentReportName))
            {
               sb.append(" selected=\"true\"");
            }
            sb.append(">");
            sb.append(escapeXml(o));
            sb.append("</ReportName>");
            sb.append(crlf);
         }
      }

      // end sub tree
      sb.append(t);
      sb.append("</ReportNamesList>");
      sb.append(crlf);


      // end root
      sb.append("</" + nodeName + ">");
      sb.append(crlf);


      if (sb.length() > 0)
      {
         // Written to the user working directory, the same path loadUserSettings reads at start.
         String fileName = ACUtilities.getCurrentUserWorkingDirectory() + File.separator + EXAMPLE_CONFIG_FILENAME;
         // The file is overwritten each time. An exception is printed and the settings of this
         // session are lost.
         try (BufferedOutputStream bos = new BufferedOutputStream(new FileOutputStream(fileName)))
         {
            bos.write(sb.toString().getBytes(StandardCharsets.UTF_8));
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
      }
      // end saveUserSettings
   }

   /**************************************************************************************************************
    *
    * escape the characters with a special meaning in xml text
    *
    ****************************************************************************************************************/
   private static String escapeXml(Object value)
   {
      // String.valueOf turns null into the text null rather than failing.
      String s = String.valueOf(value);
      // Replacing & first keeps the entities added afterwards from being escaped again: a<b&c
      // becomes a&lt;b&amp;c. Apostrophes are left as they are, which element text allows.
      return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
   }

   /**************************************************************************************************************
    *
    * load the user settings from xml file
    *
    ****************************************************************************************************************/
   private void loadUserSettings()
   {
      // A missing file leaves every default in place; the name list is still sorted at the end.
      String fileName = ACUtilities.getCurrentUserWorkingDirectory() + File.separator + EXAMPLE_CONFIG_FILENAME;
      if (new File(fileName).exists())
      {
         try
         {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // the settings file needs no DTD, so do not resolve any (external) entities
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            // A file containing a DOCTYPE then fails to parse; like any other error this is
            // printed and the defaults stay.
            DocumentBuilder db = dbf.newDocumentBuilder();

            Document doc = db.parse(fileName);
            // normalize merges adjacent text nodes so getTextContent returns each value in one
            // piece.
            doc.getDocumentElement().normalize();

            String nodeName = doc.getDocumentElement().getNodeName();
            // Cleared before reading so only this file decides the preselected name.
            mSelectedReportName = "";
            // A file with any other root element is ignored apart from the final sort.
            if ("AbaEngineExampleConfiguration".equals(nodeName))
            {

               // LIST REPORT NAMES
               // -------------------------------------------------------------------------------------------------------
               String s = "";
               // Searched in the whole document, so ReportName elements anywhere are read, in
               // document order.
               NodeList nodeList = doc.getElementsByTagName("ReportName");

               for (int i = 0; i < nodeList.getLength(); i++)
               {
                  Node currentNode = nodeList.item(i);
                  if (currentNode.getNodeType() == Node.ELEMENT_NODE)
                  {
                     Element element = (Element) currentNode;
                     s = element.getTextContent();

                     if (!ACUtilities.StringIsNullOrEmpty(s))
                     {
                        // Duplicates are not added again, but a duplicate can still set the
                        // selection below.
                        if (!mReportNamesList.contains(s))
                        {
                           mReportNamesList.add(s);
                        }
                        // SET SELECTED REPORT
                        if (element.hasAttribute("selected"))
                        {
                           // An explicit selected="true" wins even over an earlier name: with A
                           // without the attribute and then B with selected="true", the selection
                           // ends as B.
                           if ("true".equalsIgnoreCase(element.getAttribute("selected")))
                           {
                              mSelectedReportName = s;
                           }
                        }
                        else
                        {
                           // Without the attribute, a name is chosen only while nothing is
                           // selected yet; A with selected="false" followed by C without the
                           // attribute selects C.
                           if (ACUtilities.StringIsNullOrEmpty(mSelectedReportName))
                           {
                              mSelectedReportName = s;
                           }
                        }
                     }
                  }
               }

               // SETTINGS
               // -------------------------------------------------------------------------------------------------------
               nodeList = doc.getElementsByTagName("Settings");
               // Each Settings element is read in turn, so a later one overwrites values taken
               // from an earlier one.
               for (int i = 0; i < nodeList.getLength(); i++)
               {
                  Node currentNode = nodeList.item(i);
                  if (currentNode.getNodeType() == Node.ELEMENT_NODE)
                  {
                     Element element = (Element) currentNode;
                     // getTextContent returns empty for a missing tag, which skips the assignment
                     // and keeps the current value.
                     s = getTextContent(element, "ServerName");
                     if (!ACUtilities.StringIsNullOrEmpty(s))
                     {
                        // At load time the server field does not exist yet, so only
                        // mCurrentServerComputerName changes; getComputerNamePortPanel shows it
                        // later.
                        setServerComputerName(s.trim());
                     }

                     // Get the port number
                     s = getTextContent(element, "PortNumber");
                     if (!ACUtilities.StringIsNullOrEmpty(s))
                     {
                        // Likewise only mCurrentPortNumber changes here; a value of 0 or below is
                        // stored as 40000.
                        setPortNumber(ACUtilities.convertTextToLong(s.trim(), 40000));
                     }

                     // Get the Username
                     s = getTextContent(element, "Username");
                     if (!ACUtilities.StringIsNullOrEmpty(s))
                     {
                        mCurrentUserName = s.trim();
                     }

                     // Get the Password
                     s = getTextContent(element, "Password");
                     if (!ACUtilities.StringIsNullOrEmpty(s))
                     {
                        mCurrentUserPassword = s.trim();
                     }

                     // Get the Mandant
                     s = getTextContent(element, "Mandant");
                     if (!ACUtilities.StringIsNullOrEmpty(s))
                     {
                        // Parsed as a long and cast to int; non-numeric text gives 7777.
                        mCurrentMandant = (int)ACUtilities.convertTextToLong(s.trim(), 7777);
                     }

                     // Get the initial frame position
                     s = getTextContent(element, "FramePosition");
                     if (!ACUtilities.StringIsNullOrEmpty(s))
                     {
                        // Four comma-separated integers are needed; the parts are not trimmed, so
                        // 100, 50,900,600 fails on the spaced part, reads -1 and is dropped.
                        String[] sp = s.split(",");
                        if (sp.length > 3)
                        {
                           int x = (int)convertTextToLong(sp[0], -1);
                           int y = (int)convertTextToLong(sp[1], -1);
                           int width  = (int)convertTextToLong(sp[2], -1);
                           int height = (int)convertTextToLong(sp[3], -1);
                           // Negative x or y and zero or negative sizes are rejected, so a frame
                           // saved on a monitor left of or above the primary screen is centred on
                           // the next start.
                           if (x >= 0 && y >= 0 && height > 0 && width > 0)
                           {
                              mInitialFramePosition = new Rectangle(x, y, width, height);
                           }
                        }
                     }

                     // Get the input parameters
                     s = getTextContent(element, "InputParameters");
                     if (!ACUtilities.StringIsNullOrEmpty(s))
                     {
                        mCurrentInputParameters = s.trim();
                     }


                     // Get the ServerExportFileName
                     s = getTextContent(element, "ServerExportFileName");
                     if (!ACUtilities.StringIsNullOrEmpty(s))
                     {
                        mCurrentServerExportFileName = s.trim();
                     }

                     // Get the soap logging flag
                     s = getTextContent(element, "LogSoapMessages");
                     if (!ACUtilities.StringIsNullOrEmpty(s))
                     {
                        // Any value other than true, ignoring case, turns logging off.
                        mCurrentLogSoapMessages = "true".equalsIgnoreCase(s.trim());
                     }

                     // Get the timeout
                     s = getTextContent(element, "TimeOutMillisecs");
                     if (!ACUtilities.StringIsNullOrEmpty(s))
                     {
                        // Stored without the range check; getTimeoutMillisecs applies it when the
                        // field is read.
                        mTimeout = (int)convertTextToLong(s.trim(), 500);
                     }
                  }
               }
            }
         }
         catch (Exception ex)
         {
            ex.printStackTrace();
         }
      }
      if (mReportNamesList.size() > 1)
      {
         // Ordered by String.compareTo, so uppercase names come before lowercase ones and the
         // saved order is not kept.
         Collections.sort(mReportNamesList);
      }
      // end loadUserSettings
   }

   /**************************************************************************************************************
    *
    * getTextContent
    *
    ****************************************************************************************************************/
   private static String getTextContent(Element element, String tag)
   {
      String retVal = "";
      if (element == null)
      {
         return retVal;
      }

      // getElementsByTagName searches all descendants, so a nested element with the same tag also
      // counts.
      NodeList list = element.getElementsByTagName(tag);
      // takes the first occurrence only
      if (list == null || list.getLength() <= 0)
      {
         return retVal;
      }
      Node nodeElement = list.item(0);
      if (nodeElement == null)
      {
         return retVal;
      }
      retVal = nodeElement.getTextContent();

      // Missing tags and null content both give the empty string, which callers treat as no value.
      return retVal == null ? "" : retVal;
   }


   /**************************************************************************************************************
    *
    * Return the input parameters as semi-colon separated list
    *
    ****************************************************************************************************************/
   protected String getInputParameters()
   {
      // Raw field text; the semicolon separated format is not checked here.
      return m_txfInputParameters == null ? "" : m_txfInputParameters.getText();
   }

   /**************************************************************************************************************
    *
    * Return the server export file name
    *
    ****************************************************************************************************************/
   protected String getServerExportFileName()
   {
      String s = m_txfServerExportFileName == null ? "" : m_txfServerExportFileName.getText();

      // Forward slashes become backslashes: c:/temp/out.txt is returned as c:\temp\out.txt.
      return s.replace("/", "\\");
   }

   /**************************************************************************************************************
    *
    * setReportName
    *
    ****************************************************************************************************************/
   protected void setReportName(String p_strNewReportName)
   {
      if (m_cmbReportNames != null)
      {
         // On the editable combo this shows the name in the editor even when it is not in the
         // list; null clears the editor.
         m_cmbReportNames.setSelectedItem(p_strNewReportName == null ? "" : p_strNewReportName);
      }
   }


   /**************************************************************************************************************
    *
    * Convert the text to a long value or return the default value
    *
    ****************************************************************************************************************/
   static long convertTextToLong(String text, long defaultValue)
   {
      long lVal = defaultValue;
      try
      {
         // Long.parseLong throws NumberFormatException for null, blanks, embedded spaces and
         // values outside the long range, so each of them gives defaultValue; 42 gives 42, 42 with
         // a leading space gives the default.
         lVal = Long.parseLong(text);
      }
      catch (NumberFormatException e)
      {
         lVal = defaultValue;
      }
      return lVal;
   }


   /**************************************************************************************************************
    *
    * Remove the surrounding quotes from the string
    *
    ****************************************************************************************************************/
   static String removeQuotes(String s)
   {
      if (s == null)
      {
         return "";
      }

      // Trims first and then strips at most one quote at each end: a quoted abc with surrounding
      // spaces becomes abc, and abc with only a leading quote also becomes abc.
      String retVal = s.trim();
      if (retVal.startsWith("\""))
      {
         retVal = retVal.substring(1);
      }
      if (retVal.endsWith("\""))
      {
         // Covers a single quote left after the first strip: two quotes in a row become one quote
         // and then the empty string.
         if (retVal.length() <= 1)
         {
            retVal = "";
         }
         else
         {
            retVal = retVal.substring(0, retVal.length() - 1);
         }
      }
      return retVal;
      // end removeQuotes
   }


   /**************************************************************************************************************
    *
    * Return the AbaEngine url for the current server name and port
    *
    ****************************************************************************************************************/
   public String getAbaEngineUrl()
   {
      // Uses the live field values; with SSL checked this also sets the trust store system
      // properties as a side effect.
      return getAbaEngineUrl(getServerComputerName(), getPortNumber());
   }



   /**************************************************************************************************************
    *
    * Return the AbaEngine url of the target server
    *
    ****************************************************************************************************************/
   private String getAbaEngineUrl(String p_strServerName, long p_lngPort)
   {
      // default HTTP protocol

      String protocol = "http";

      // check if https is required
      // ----------------------------------------------------------------------------------------------------
      if (isSSLConnection())
      {
         // Trust store setup runs before the URL is returned, so a following https call finds the
         // properties set.
         protocol = "https";

         // initialize the trust store
         // ------------------------------------------------------------------------------------------------
         initializeCertificateTrustStore();
      }

      // An empty name falls back to localhost directly, unlike getDefaultUrl, which first tries
      // the stored server name.
      if (p_strServerName == null || "".equals(p_strServerName))
      {
         return protocol + "://localhost" + (p_lngPort > 0 ? ":" + p_lngPort : "") + "/.abaengine";
      }
      return protocol + "://" + p_strServerName + (p_lngPort > 0 ? ":" + p_lngPort : "") + "/.abaengine";
   }

   /**************************************************************************************************************
    *
    * initializeCertificateTrustStore
    *
    *************************************************************************************************************/
   private void initializeCertificateTrustStore()
   {
      // CHECK THAT A PRIVATE TRUST STORE EXISTS, OTHERWISE USE THE DEFAULT TRUST STORE FROM THE JRE INSTALL
      // ------------------------------------------------------------------------------------------------
      // IMPORTANT : IF THIS APPLICATION RETURNS AN HANDSHAKE ERROR WITH https:// protocol. The certificate
      // needs to be imported in the trust store with the keytool from the bin directory in the JRE
      // ------------------------------------------------------------------------------------------------
      String javaInstallPath = System.getProperty("java.home");
      String fileSeparator = File.separator;

      // Trust store files are looked up in the lib/security directory of the running JRE, taken
      // from the java.home property.
      String certPath = javaInstallPath + fileSeparator + "lib" + fileSeparator + "security";

      String importFile = mJavaTrustStoreCertificateFile;
      String storeFile = certPath + fileSeparator + importFile;  // "private_certs";

      File trustStoreFile = new File(storeFile);
      // Falls back to the JRE's cacerts file when the private file is missing.
      if (!trustStoreFile.exists())
      {
         importFile = "cacerts";
         storeFile = certPath + fileSeparator + importFile;
         trustStoreFile = new File(storeFile);
      }

      if (trustStoreFile.exists())
      {
         // IMPORTANT: The Java certificate keystore file is only valid for the current JRE installation / JDK Install
         // -----------------------------------------------------------------------------------------------------------
         if (!storeFile.equals(System.getProperty("javax.net.ssl.trustStore")))
         {
            // Set only when the path differs from the current property, and the password property
            // is set together with the path.
            System.setProperty("javax.net.ssl.trustStore", storeFile);
            System.setProperty("javax.net.ssl.trustStorePassword", mKeystorePassword);

         }

         String systemInfo = "INFO : Java TrustStore using : " + storeFile;
         // Checked against the pane text, so repeated URL builds log the chosen store only once
         // while the pane still holds the line.
         if (!getOutputPaneText().contains(systemInfo))
         {
            writeToOutputPane("");   // empty line
            writeToOutputPane(systemInfo);
         }
      }
      else
      {
         // Neither file exists; the last warning shows the cacerts path that was tried as
         // fallback.
         writeToOutputPane("WARNING : No JAVA TrustStore available in : " + certPath);
         writeToOutputPane("WARNING : Looking for certificate KeyStore in : " + certPath + fileSeparator + mJavaTrustStoreCertificateFile);
         writeToOutputPane("             or otherwise in JAVA KeyStore in : " + storeFile);
      }
   }


   /*****************************************************************************************************************
    *
    * GetServerComputerName
    *
    ****************************************************************************************************************/
   private String getServerComputerName()
   {
      // Empty before the field exists; getDefaultUrl then falls back to the stored name or
      // localhost, and getAbaEngineUrl directly to localhost.
      return m_txfServerComputerName == null ? "" : m_txfServerComputerName.getText();
   }


   /**************************************************************************************************************
    *
    * SETS THE SERVER COMPUTER NAME
    *
    *************************************************************************************************************/
   public void setServerComputerName(String p_strServerName)
   {
      if (m_txfServerComputerName != null)
      {
         // Null becomes localhost in both the field and the stored name; the URLs are not rebuilt
         // here.
         m_txfServerComputerName.setText(p_strServerName == null ? "localhost" : p_strServerName);
      }
      mCurrentServerComputerName = p_strServerName == null ? "localhost" : p_strServerName;
   }

   /*****************************************************************************************************************
    *
    * getPortNumber
    *
    ****************************************************************************************************************/
   private long getPortNumber()
   {
      String s = m_txfPortNumber == null ? "" : m_txfPortNumber.getText();

      // An empty field is refilled with 40000 as a side effect; non-numeric text stays in the
      // field but is read as 40000.
      if ("".equals(s))
      {
         s = "40000";
         if (m_txfPortNumber != null)
         {
            m_txfPortNumber.setText(s);
         }
      }
      return convertTextToLong(s, 40000);
   }


   /**************************************************************************************************************
    *
    * SETS THE PORT NUMBER
    *
    *************************************************************************************************************/
   public void setPortNumber(long p_lngPortNumber)
   {
      if (m_txfPortNumber != null)
      {
         // Zero or negative ports show as 40000 in the field and are stored as 40000.
         m_txfPortNumber.setText(p_lngPortNumber <= 0 ? "40000" : String.valueOf(p_lngPortNumber));
      }
      mCurrentPortNumber = p_lngPortNumber <= 0 ? 40000 : p_lngPortNumber;
   }

   /**************************************************************************************************************
    *
    * MAIN BUTTON : Run Report action
    *
    *************************************************************************************************************/
   public void action_runReport()
   {
      // The base version only prints to standard output; the run button calls this method, so
      // report execution comes from overriding it.
      System.out.println("NOT IMPLEMENTED : StandardExampleFrame:action_runReport() called");
   }

   /**************************************************************************************************************
    *
    * action_ComputerNameChanged called when an update on the Server name field is being done.
    *
    *************************************************************************************************************/
   public void action_ComputerNameChanged()
   {
      // typing "l" is expanded to "localhost"
      if ("l".equals(m_txfServerComputerName.getText()))
      {
         m_txfServerComputerName.setText("localhost");
         // Moving the selection start to 1 marks the added ocalhost part up to the caret.
         m_txfServerComputerName.setSelectionStart(1);
      }

      // update all the urls
      this.updateUrls();
   }

   /**************************************************************************************************************
    *
    * action_PortNumberChanged
    *
    *************************************************************************************************************/
   public void action_PortNumberChanged()
   {
      // Only rebuilds the URLs; the port is read back from the field there.
      this.updateUrls();
   }

   /**************************************************************************************************************
    *
    * clearInfo
    *
    *************************************************************************************************************/
   public void clearInfo()
   {
      // Empties the info pane; the trust store message can then be written again because the
      // duplicate check reads the pane text.
      if (m_txpInfoBox != null)
      {
         m_txpInfoBox.setText("");
      }
   }

   /**************************************************************************************************************
    *
    * action triggered by m_chkbSSLConnection.addActionListener
    *
    *************************************************************************************************************/
   private void action_UseSSLChanged()
   {
      // URLs are rebuilt first, so the protocol shown follows the new checkbox state.
      this.updateUrls();

      // Repeats the store lookup of initializeCertificateTrustStore but only reports the file; the
      // system properties are set when getAbaEngineUrl runs.
      if (isSSLConnection())
      {
         String importFile = this.mJavaTrustStoreCertificateFile;

         String fileSeparator = File.separator;
         String javaInstallPath = System.getProperty("java.home");
         String trustStorePath = javaInstallPath + fileSeparator + "lib" + fileSeparator + "security";
         String storeFile = trustStorePath + fileSeparator + importFile;  // "private_certs";
         File trustStoreFile = new File(storeFile);
         if (!trustStoreFile.exists())
         {
            importFile = "cacerts";
            storeFile = trustStorePath + fileSeparator + importFile;
            trustStoreFile = new File(storeFile);
         }

         // No message is written when neither store exists here; the warnings come only from
         // initializeCertificateTrustStore.
         if (trustStoreFile.exists())
         {
            String systemInfo = "INFO : Java TrustStore using : " + storeFile;
            if (!getOutputPaneText().contains(systemInfo))
            {
               writeToOutputPane("");   // empty line
               writeToOutputPane(systemInfo);
            }
         }

      }
   }

   /**************************************************************************************************************
    *
    * internal class ReportTable added to get additional events control
    *
    ****************************************************************************************************************/
   class ReportTable extends JTable
   {
      /**
       * Selection changes routed through changeSelection first call the frame's hook and then let
       * JTable update the selection, so the hook runs while the selection model still holds the
       * previous cell.
       */
      public void changeSelection(int rowIndex, int columnIndex, boolean toggle, boolean extend)
      {
         // notify the frame about the selected cell
         tableCellSelectionChanged(rowIndex, columnIndex);
         super.changeSelection(rowIndex, columnIndex, toggle, extend);
      }
   }
   // end ReportTable

   // -----------------------------------------------------------------------------------------------------------
   // end class file
}
