/*
 * Collects a username, password and mandant number in a small dialog prefilled with defaults.
 * initUI builds each row from UiComponentHelper line panels. OK copies the field contents into the
 * m-fields, sets the OK flag, calls any listener registered through setButtonActionListeners and
 * disposes the dialog. Cancel only notifies its listener and disposes. Callers read the result
 * through the getters and isDialogEndedWithOK once the dialog has closed.
 */
package ch.abacus.testapp;

import java.awt.Container;
import java.awt.Frame;
import java.awt.HeadlessException;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.BorderFactory;
import javax.swing.Box;
import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JPasswordField;
import javax.swing.JTextField;

public class LoginDialog extends JDialog
{
    private javax.swing.JTextField m_txfUsername;
    private javax.swing.JPasswordField m_txfPassword;
    private javax.swing.JTextField m_txfMandant;

    /**
     * Set only by the OK handler and stays false after Cancel, so callers can tell whether the
     * getters hold values the user confirmed.
     */
    private boolean m_DialogEndedWithOK = false;

    // Possible initial values to set inside dialog.
    private String mUsername = "Administrator";
    /**
     * These defaults are copied into the text fields during initUI, and the setters overwrite them
     * in both places.
     */
    private String mPassword = "PASSWORD_PLACEHOLDER";
    private int mMandant = 7777;

    /**
     * Optional extra callbacks that the button handlers run before the dialog is hidden; null
     * means none.
     */
    private ActionListener mOkButtonActionListener = null;
    private ActionListener mCancelButtonActionListener = null;

    public LoginDialog(Frame parentFrame) throws HeadlessException
    {
        super(parentFrame);

        initUI();
    }

    private void initUI()
    {
        Container cp = this.getContentPane();

        // Without a content pane the text fields stay null, which is why updateValuesFromDialog
        // and the setters check them for null.
        if (cp == null)
            return;

        JPanel mainPanel = UiComponentHelper.getPanelWithBoxLayout(BoxLayout.Y_AXIS, -1, -1);
        mainPanel.setBorder(BorderFactory.createEmptyBorder(5, 5, 5, 5));
        mainPanel.setLayout(new BoxLayout(mainPanel, BoxLayout.Y_AXIS));


        JPanel panelUser = UiComponentHelper.getLinePanel(20);
        JLabel labelUser = UiComponentHelper.getLabel("Username : ", 110);
        m_txfUsername = UiComponentHelper.getTextField(mUsername, -1);
        panelUser.add(labelUser);
        panelUser.add(m_txfUsername);
        mainPanel.add(panelUser);

        JPanel panelPassword = UiComponentHelper.getLinePanel(20);
        JLabel labelPassword = UiComponentHelper.getLabel("Password : ", 110);
        m_txfPassword = new JPasswordField(mPassword);
        panelPassword.add(labelPassword);
        panelPassword.add(m_txfPassword);
        mainPanel.add(Box.createVerticalStrut(5));
        mainPanel.add(panelPassword);

        JPanel panelMandant = UiComponentHelper.getLinePanel(20);
        JLabel labelMandant = UiComponentHelper.getLabel("Mandant : ", 110);
        m_txfMandant = UiComponentHelper.getTextField(String.valueOf(mMandant), -1);
        panelMandant.add(labelMandant);
        panelMandant.add(m_txfMandant);
        mainPanel.add(Box.createVerticalStrut(5));
        mainPanel.add(panelMandant);

        JPanel panelButtons = UiComponentHelper.getLinePanel(20);
        JButton btnOK = UiComponentHelper.getButton("OK", 100);
        JButton btnCancel = UiComponentHelper.getButton("Cancel", 100);
        // The stretching spacer takes up the free width, which pushes the two buttons to the right
        // edge of the row.
        panelButtons.add(UiComponentHelper.getHorizontalSpacer());
        panelButtons.add(btnOK);
        panelButtons.add(Box.createHorizontalStrut(5));
        panelButtons.add(btnCancel);
        mainPanel.add(Box.createVerticalStrut(5));
        mainPanel.add(panelButtons);


        btnOK.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Values are copied before the flag is set and the external listener runs, so a
                // listener that calls getUserName or getMandant already sees the entered data.
                LoginDialog.this.updateValuesFromDialog();
                m_DialogEndedWithOK = true;

                if (mOkButtonActionListener != null)
                    mOkButtonActionListener.actionPerformed(e);
                setVisible(false);
                dispose();
            }
        });

        btnCancel.addActionListener(new ActionListener() {
            @Override
            public void actionPerformed(ActionEvent e) {
                // Cancel does not call updateValuesFromDialog, so the getters keep whatever values
                // were set before the dialog opened.
                if (mCancelButtonActionListener != null)
                    mCancelButtonActionListener.actionPerformed(e);
                setVisible(false);
                dispose();
            }
        });

        cp.add(mainPanel);

        setSize(300, 150);
        setTitle("AbaEngine Login");
        m_DialogEndedWithOK = false;
    }

    public void setButtonActionListeners(ActionListener okButtonActionListener,
            ActionListener cancelButtonActionListener)
    {
        mOkButtonActionListener = okButtonActionListener;
        mCancelButtonActionListener = cancelButtonActionListener;
    }

    private void updateValuesFromDialog()
    {
        mUsername = m_txfUsername == null ? "Administrator" : m_txfUsername.getText();
        // The char array from the password field is turned into a String for getPassword.
        mPassword = m_txfPassword == null ? "PASSWORD_PLACEHOLDER" : String.valueOf(m_txfPassword.getPassword());

        // Mandant text that is not a valid int falls back to 7777: "12" gives 12, while "", "abc"
        // or "9999999999" (beyond the int range) give 7777.
        int mandant = 7777;
        if (m_txfMandant != null)
        {
            try
            {
                mandant = Integer.parseInt(m_txfMandant.getText());
            }
            catch (NumberFormatException e)
            {
                mandant = 7777;
            }
        }
        mMandant = mandant;
    }

    public String getUserName()
    {
        return mUsername;
    }

    public String getPassword()
    {
        return mPassword;
    }

    public int getMandant()
    {
        return mMandant;
    }

    /**
     * Updates both the stored value and the visible field, so a later OK reads the new text back;
     * if OK is never pressed, the getter returns this value directly.
     */
    public void setUserName(String username)
    {
        mUsername = username;

        if (m_txfUsername != null)
            m_txfUsername.setText(mUsername);
    }

    public void setPassword(String password)
    {
        mPassword = password;

        if (m_txfPassword != null)
            m_txfPassword.setText(mPassword);
    }

    public void setMandant(int mandant)
    {
        mMandant = mandant;

        if (m_txfMandant != null)
            m_txfMandant.setText(String.valueOf(mMandant));
    }

    public boolean isDialogEndedWithOK()
    {
        return m_DialogEndedWithOK;
    }
}
