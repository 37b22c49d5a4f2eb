package jalbelix.unit;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSplitPane;
import javax.swing.JTextField;
import javax.swing.JTree;
import javax.swing.JWindow;
import javax.swing.SwingConstants;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import jalbelix.gui.GuiUtils;

/**
 * This is the main entry point class of the application.
 * 
 */
public class UnitConverter extends JFrame implements ActionListener,
                                                     TreeSelectionListener
{
    private static final String SPLASH_IMG = "jalbelix/unit/unit.gif";
    private static final String ARROW_IMG  = "jalbelix/unit/bottom.gif";
    private static final String APP_NAME   = "Unit Converter";

    /**
     * Holds all the available unit types
     */
    private BaseUnit [] mUnits;

    /**
     * Holds the current selected unit type
     */
    private BaseUnit mSelUnit;

    private JTextField mHeaderTxt;
    private JSplitPane mSplitPane;
    private JTree mTree;
    private JComboBox mFromCombo;
    private JComboBox mToCombo;
    private JTextField mFromText;
    private JTextField mToText;
    private JButton mCalculateBtn;

    /**
     * Class constructor
     */
    public UnitConverter()
    {
        // Display the splash window now.
        JWindow splashWin = GuiUtils.createSplashWindow(SPLASH_IMG);

        // The splash window is optional, and construction goes on without it.
        if(splashWin != null)
        {
            splashWin.setVisible(true);
        }

        // Create all the units now
        mUnits = new BaseUnit[]
        {
             new AreaUnit(), new DistanceUnit(), new EnergyUnit(),
             new ForceUnit(), new PowerUnit(), new PressureUnit(),
             new TemperatureUnit(), new VolumeUnit(), new WeightUnit()
        };

        // Must run after mUnits is set, because the tree is built from that array.
        createMainWindow();

        // Main window created. Get rid of the splash screen now.
        if(splashWin != null)
        {
            splashWin.setVisible(false);
        }

        // Make the main window visible
        setVisible(true);
    }

    /**
     * Creates the application main window
     */
    private void createMainWindow()
    {
        addSplitPane();
        setTitle(APP_NAME);
        setSize(new Dimension(520, 300));
        GuiUtils.setLocation(this);
    }

    /**
     * Creates and adds the spilt pane to the main window
     */
    private void addSplitPane()
    {
        mSplitPane = new JSplitPane();
        mSplitPane.setDividerSize(2);
        // The left pane must be added before the right pane, since it sets the divider position
        // first.
        addLeftPane();
        addRightPane();

        getContentPane().add(mSplitPane);
    }

    /**
     * Creates and adds UI control in left side of the spilt pane. This
     * is required for building the tree of unit types.
     */
    private void addLeftPane()
    {
        // JTree wraps each array element as a node's user object. valueChanged relies on this when
        // it casts back to BaseUnit.
        mTree = new JTree(mUnits);
        mTree.setEditable(false);
        mTree.getSelectionModel().setSelectionMode(
                                   TreeSelectionModel.SINGLE_TREE_SELECTION);

        // Register tree's selection listener
        mTree.addTreeSelectionListener(this);

        // Remove all cell render icons
        DefaultTreeCellRenderer renderer = new DefaultTreeCellRenderer();
        // Clearing all three icons shows the unit types as plain text.
        renderer.setLeafIcon(null);
        renderer.setOpenIcon(null);
        renderer.setClosedIcon(null);
        mTree.setCellRenderer(renderer);

        // Add the tree to scrollable pane
        JScrollPane custPane = new JScrollPane(mTree,
                                JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        // Add tree to split pane
        mSplitPane.setLeftComponent(custPane);
        mSplitPane.setDividerLocation(120);
    }

    /**
     * Creates and adds UI control in right side of the spilt pane. This
     * is required for displying the UI for unit conversion.
     */
    private void addRightPane()
    {
        // Create header text
        JPanel rightPane = new JPanel();
        rightPane.setBorder(BorderFactory.createEtchedBorder());

        GridBagLayout gridbag = new GridBagLayout();
        GridBagConstraints c = new GridBagConstraints();
        rightPane.setLayout(gridbag);

        // This one constraints object is reused for every cell, so gridwidth is set back to 1
        // after each control that spans two columns.
        c.fill = GridBagConstraints.HORIZONTAL;
        c.gridheight = 1;
        c.gridwidth = 1;
        c.insets.bottom = 3;
        c.insets.top = 3;
        c.insets.left = 2;
        c.insets.right = 2;

        mHeaderTxt = new JTextField("Unit Converter");
        mHeaderTxt.setHorizontalAlignment(SwingConstants.CENTER);
        mHeaderTxt.setForeground(Color.black);
        mHeaderTxt.setFont(new Font(null, Font.BOLD, 14));
        mHeaderTxt.setBorder(BorderFactory.createEtchedBorder());
        mHeaderTxt.setEditable(false);
 
        c.gridx = 0;
        c.gridy = 0;
        // The header spans both columns.
        c.gridwidth = 2;
        rightPane.add(mHeaderTxt, c);
        c.gridwidth = 1;

        // Create 'from' type unit UI controls
        JLabel fromLab = new JLabel("From");
        fromLab.setForeground(Color.black);
        c.gridx = 0;
        c.gridy = 1;
        rightPane.add(fromLab, c);

        JLabel fromUnitLab = new JLabel("Unit");
        fromUnitLab.setForeground(Color.black);
        c.gridx = 1;
        c.gridy = 1;
        rightPane.add(fromUnitLab, c);

        mFromText = new JTextField();
        mFromText.setColumns(12);// Default visible text length
        c.gridx = 0;
        c.gridy = 2;
        rightPane.add(mFromText, c);

        mFromCombo = new JComboBox();
        c.gridx = 1;
        c.gridy = 2;
        rightPane.add(mFromCombo, c);

        // Create button now.
        JPanel btnPane = new JPanel();
        btnPane.setLayout(new FlowLayout(FlowLayout.CENTER));
        // The arrow image is used if it loads, and a text label is the fallback.
        JButton calcBtn = null;
        ImageIcon btnImg = GuiUtils.createImageIcon(ARROW_IMG);
        if(btnImg != null)
        {
            calcBtn = new JButton(btnImg);
        }
        else
        {
            calcBtn = new JButton("Convert");
        }
        calcBtn.addActionListener(this);
        btnPane.add(calcBtn);
        c.gridx = 0;
        c.gridy = 3;
        c.gridwidth = 2;
        rightPane.add(btnPane, c);
        c.gridwidth = 1;

        // Create 'to' type unit UI controls
        JLabel toLab = new JLabel("To");
        toLab.setForeground(Color.black);
        c.gridx = 0;
        c.gridy = 4;
        rightPane.add(toLab, c);

        JLabel toUnitLab = new JLabel("Unit");
        toUnitLab.setForeground(Color.black);
        c.gridx = 1;
        c.gridy = 4;
        rightPane.add(toUnitLab, c);

        mToText = new JTextField();
        mToText.setColumns(12);// Default visible text length
        c.gridx = 0;
        c.gridy = 5;
        rightPane.add(mToText, c);

        mToCombo = new JComboBox();
        c.gridx = 1;
        c.gridy = 5;
        rightPane.add(mToCombo, c);

        // Set scroll pane and add all controls
        JScrollPane scrollpane = new JScrollPane(rightPane,
                                    JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED,
                                    JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

        mSplitPane.setRightComponent(scrollpane);
    }

    /**
     * @see java.awt.Window#processWindowEvent(WindowEvent)
     */
    protected void processWindowEvent(WindowEvent e)
    {
        // Handle window close event
        int id = e.getID();

        // Only a close request is intercepted. Declining the prompt returns without passing the
        // event on, so the window stays open.
        if(id == WindowEvent.WINDOW_CLOSING)
        {
            if(!GuiUtils.getConfirmation(this,
                                         "Do you really want to exit?"))
            {
                return;
            }

            // The event is passed on before terminate, which ends the JVM.
            super.processWindowEvent(e);
            terminate();
        }
        else
        {
            super.processWindowEvent(e);
        }
    }

    /**
     * @see java.awt.event.ActionListener#actionPerformed(ActionEvent)
     */
    public void actionPerformed(ActionEvent evt)
    {
        // Covert unit now
        if(mSelUnit == null)
        {
            // No unit type is chosen until the user clicks a tree node.
            GuiUtils.showErrorMessage(this,
                        "Please select an unit type from left pane");
            return;
        }

        try
        {
            // The old result is cleared first, so a failed conversion leaves the field empty
            // instead of stale.
            mToText.setText("");
            // These indexes follow the order of getAllUnits, which must match each unit's factor
            // table.
            int fromIndex = mFromCombo.getSelectedIndex();
            int toIndex = mToCombo.getSelectedIndex();
            mToText.setText(mSelUnit.convertUnit(mFromText.getText(),
                                                 fromIndex,
                                                 toIndex));
        }
        catch(UnitException ex)
        {
            // Input errors surface as a dialog, and the application keeps running.
            GuiUtils.showErrorMessage(this, ex.getMessage());
        }
    }

    /**
     * @see javax.swing.event.TreeSelectionListener#valueChanged(TreeSelectionEvent)
     */
    public void valueChanged(TreeSelectionEvent evt)
    {
        // When user select an unit type in tree
        // Get all units for this selected unit type
        TreePath tp = mTree.getSelectionPath();
        // Single selection mode means there is at most one path. tp is null when the selection is
        // cleared, and that is not handled here.
        DefaultMutableTreeNode selNode =
                                (DefaultMutableTreeNode)tp.getLastPathComponent();
        mSelUnit = (BaseUnit)selNode.getUserObject();
        String [] allUnits = mSelUnit.getAllUnits();
        // Both combo boxes are refilled with the same list so their indexes match the selected
        // unit's tables.
        mFromCombo.removeAllItems();
        mToCombo.removeAllItems();

        for(int i = 0;i < allUnits.length;i ++)
        {
            mFromCombo.addItem(allUnits[i]);
            mToCombo.addItem(allUnits[i]);
        }

      // Display the unit type in header.
       mHeaderTxt.setText(APP_NAME + " - " + mSelUnit.toString());
       // Old values are cleared, since they belonged to the previous unit type.
       mFromText.setText("");
       mToText.setText("");
    }

    /**
     * Terminates the application
     */
    private void terminate()
    {
        setVisible(false);
        dispose();
        // Ends the whole JVM, not only this window.
        System.exit(0);
    }

    /**
     * Entry point of the application
     */
    public static void main(String [ ] args)
    {
        // The constructor builds the frame and shows it.
        new UnitConverter();
    }
}
