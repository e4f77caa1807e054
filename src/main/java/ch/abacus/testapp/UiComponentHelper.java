package ch.abacus.testapp;

import java.awt.Dimension;

import javax.swing.BoxLayout;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This class provides methods to create ui components that have fixed sizes.
 */
public class UiComponentHelper
{
    /**
     * Creates a button with the given text and fixes the width.
     * 
     * @param text
     *            Text of button.
     * @param width
     *            Width to fix for button.
     * 
     * @return Button with fixed width and text.
     */
    public static JButton getButton(String text, int width)
    {
        JButton btn = new JButton();

        // Equal minimum, maximum and preferred sizes pin the button to width by 20 pixels under
        // BoxLayout.
        btn.setMaximumSize(new Dimension(width, 20));
        btn.setMinimumSize(new Dimension(width, 20));
        btn.setPreferredSize(new Dimension(width, 20));

        btn.setText(text);

        return btn;
    }

    /**
     * Creates a checkbox with the given text and fixes the width.
     * 
     * @param width
     *            Width to fix for checkbox.
     * 
     * @return Checkbox with fixed width and text.
     */
    public static JCheckBox getCheckBox(String text, int width)
    {
        JCheckBox cb = new JCheckBox();

        int maxWidth = width;
        int minWidth = width;
        int prefWidth = width;

        // if a definition of -1 has been send, the width should be set to max.
        if (width <= 10)
        {
            maxWidth = 9999;
            minWidth = 10;
            prefWidth = 1100;
        }

        cb.setMaximumSize(new Dimension(maxWidth, 20));
        cb.setMinimumSize(new Dimension(minWidth, 20));
        cb.setPreferredSize(new Dimension(prefWidth, 20));

        cb.setText(text);
        return cb;
    }


    /**
     * Creates a panel with BoxLayout for x direction and a fixed height.
     * 
     * @param panelHeight
     *            Height of the panel.
     * 
     * @return Panel with BoxLayout for x direction.
     */
    public static JPanel getLinePanel(int panelHeight)
    {
        // A width of -1 lets the line stretch horizontally while its height is pinned to
        // panelHeight.
        return getPanelWithBoxLayout(BoxLayout.X_AXIS, -1, panelHeight);
    }

    /**
     * Creates a panel with BoxLayout for x direction with the height of 2 pixel.
     * 
     * @return Panel.
     */
    public static JPanel getHorizontalSpacer()
    {
        JPanel panel = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));
        // A large maximum width with a minimal minimum lets this spacer absorb the spare
        // horizontal space, which pushes the following components to the right.
        panel.setMaximumSize(new Dimension(9999, 2));
        panel.setMinimumSize(new Dimension(2, 2));
        panel.setPreferredSize(new Dimension(999, 2));

        return panel;
    }

    /**
     * Creates a panel with BoxLayout for y direction with the width of 2
     * pixel.
     * 
     * @return Panel.
     */
    public static JPanel getVerticalSpacer()
    {
        JPanel panel = new JPanel();

        panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        // This is the vertical counterpart: it takes the spare height in a Y-axis BoxLayout.
        panel.setMaximumSize(new Dimension(2, 9999));
        panel.setMinimumSize(new Dimension(2, 2));
        panel.setPreferredSize(new Dimension(2, 700));

        return panel;
    }

    /**
     * Passing -1 for preferred sizes keeps the width and height rules of the full overload.
     */
    public static JPanel getPanelWithBoxLayout(int axis, int width, int height)
    {
        return getPanelWithBoxLayout(axis, width, height, -1, -1);
    }

    /**
     * Creates a panel with BoxLayout for the given direction and the
     * parameterized height and width.
     * 
     * @param axis
     *            Axis to use.
     * @param width
     *            Width in pixel.
     * @param height
     *            Height in pixel.
     * 
     * @return Panel.
     */
    public static JPanel getPanelWithBoxLayout(int axis, int width, int height,
                                               int preferredWidth, int preferredHeight)
    {
        JPanel panel = new JPanel();

        int minHeight = 10;
        int minWidth = 10;
        int maxHeight = 9999;
        int maxWidth = 9999;
        int prefWidth = 1100;
        int prefHeight = 800;

        // Only positive values fix a dimension. Zero or negative values leave that axis
        // stretchable from 10 up to 9999.
        if (width > 0)
        {
            minWidth = width;
            maxWidth = width;
            prefWidth = width;
        }
        if (height > 0)
        {
            minHeight = height;
            maxHeight = height;
            prefHeight = height;
        }

        // A preferred size overrides the fixed one, so preferred can lie outside min and max. For
        // example, width 200 with preferredWidth 300 gives min 200, max 200, preferred 300.
        if (preferredWidth > 0)
            prefWidth = preferredWidth;
        if (preferredHeight > 0)
            prefHeight = preferredHeight;

        panel.setLayout(new BoxLayout(panel, axis));
        panel.setMinimumSize(new Dimension(minWidth, minHeight));
        panel.setMaximumSize(new Dimension(maxWidth, maxHeight));
        panel.setPreferredSize(new Dimension(prefWidth, prefHeight));

        return panel;
    }

    /**
     * Creates a panel with BoxLayout for the given direction and the
     * parameterized height and width.
     * 
     * @param width
     *            Width in pixel.
     * @param height
     *            Height in pixel.
     * @param useVerticalAxis
     *            Use of vertical axis. True for vertical axis; otherwise false
     *            for horizontal axis.
     * 
     * @return Panel.
     */
    public static JPanel getFixedSizePanel(int width, int height,
                                           boolean useVerticalAxis)
    {
        JPanel panel = new JPanel();

        if (useVerticalAxis)
            panel.setLayout(new BoxLayout(panel, BoxLayout.Y_AXIS));
        else
            panel.setLayout(new BoxLayout(panel, BoxLayout.X_AXIS));

        panel.setMaximumSize(new Dimension(width, height));
        panel.setMinimumSize(new Dimension(width, height));
        panel.setPreferredSize(new Dimension(width, height));

        return panel;
    }

    /**
     * Creates a textfield with fixed width.
     * 
     * @param text
     *            Text of textfield.
     * @param width
     *            Width of textfield.
     * 
     * @return Textfield with fixed width.
     */
    public static JTextField getTextField(String text, int width)
    {
        int maxWidth = width;
        int minWidth = width;
        int prefWidth = width;

        // if a definition of -1 has been send, the width should be set to max.
        if (width <= 10)
        {
            maxWidth = 9999;
            minWidth = 10;
            prefWidth = 1100;
        }

        JTextField tf = new JTextField();

        tf.setMaximumSize(new Dimension(maxWidth, 20));
        tf.setMinimumSize(new Dimension(minWidth, 20));
        tf.setPreferredSize(new Dimension(prefWidth, 20));
        tf.setText(text);

        return tf;
    }


    /**
     * Creates a label with fixed width.
     * 
     * @param text
     *            Text of label to use.
     * @param width
     *            Width to use for label.
     * 
     * @return Label.
     */
    public static JLabel getLabel(String text, int width)
    {
        int maxWidth = width;
        int minWidth = width;
        int prefWidth = width;

        // Unlike the text field and checkbox, only widths of 0 or less stretch here, so a width of
        // 5 is kept as given.
        if (maxWidth <= 0)
        {
            maxWidth = 9999;
            minWidth = 10;
            prefWidth = 1100;
        }

        JLabel label = new JLabel();
        label.setMaximumSize(new Dimension(maxWidth, 20));
        label.setMinimumSize(new Dimension(minWidth, 20));
        label.setPreferredSize(new Dimension(prefWidth, 20));
        label.setText(text);

        return label;
    }
}
