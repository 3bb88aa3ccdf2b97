/*
 * A Swing window that lists every individual in an observed state model and shows the chosen one's
 * details, marriages and children on three tabs, with buttons that open entry and selector frames
 * or ask model objects and the controller to make changes. Selection drives everything: a change
 * in the left list runs refreshSelectionList, which fills the summary fields and rebuilds the
 * marriage and children lists. Their own selections then set selectedMarriage and selectedChild
 * for the tab buttons. Model notifications arrive through update, which either re-reads the
 * current selection or rebuilds the whole list. Every frame this window opens is kept in a set so
 * that dispose can close them together with it.
 */
package cc.ewan.genes.ui.stand;

import cc.ewan.genes.model.Individual;
import cc.ewan.genes.model.Marriage;
import cc.ewan.genes.model.state.Model;
import cc.ewan.genes.model.state.event.AlterStateChangeEvent;
import cc.ewan.genes.model.state.event.StateChangeEvent;
import cc.ewan.genes.ui.stand.control.Controller;
import cc.ewan.genes.utils.DateFormatter;

import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;

/**
 * Frame to operate on a group of Individuals.
 */
public class IndividualList extends JFrame implements Observer {
    
    /**
     * Backing state model.
     */
    private Model model;
    
    /**
     * Controller logic.
     */
    private Controller controller;
    
    /** List of individuals in the model. */
    private DefaultListModel selectionListModel;
    
    /** List of children of the selected individual. */
    private DefaultListModel childrenListModel;
    
    /** List of marriages the selected individual has been in. */
    private DefaultListModel marriageListModel;
    
    /** The individual currently selected. */
    private Individual selectedIndividual = null;
    
    /** The child currently selected. */
    private Individual selectedChild = null;
    
    /** The marriage currently selected. */
    private Marriage selectedMarriage = null;
    
    /** Set of frames we've opened, so that they can all be disposed of when we do. */
    private Set frames;
    
    // Variables declaration - do not modify//GEN-BEGIN:variables
    private javax.swing.JButton addButton;
    private javax.swing.JButton addChildButton;
    private javax.swing.JButton addMarriageButton;
    private javax.swing.JButton changeButton;
    private javax.swing.JButton changeMarriageButton;
    private javax.swing.JPanel childrenButtonPanel;
    private javax.swing.JList childrenList;
    private javax.swing.JScrollPane childrenPane;
    private javax.swing.JPanel childrenTabPanel;
    private javax.swing.JPanel marriageButtonPanel;
    private javax.swing.JTextField marriageEndField;
    private javax.swing.JLabel marriageEndLabel;
    private javax.swing.JList marriageList;
    private javax.swing.JScrollPane marriagePane;
    private javax.swing.JTextField marriagePartnerField;
    private javax.swing.JLabel marriagePartnerLabel;
    private javax.swing.JTextField marriageStartField;
    private javax.swing.JLabel marriageStartLabel;
    private javax.swing.JPanel marriageSummaryPanel;
    private javax.swing.JPanel marriagesTabPanel;
    private javax.swing.JLabel messageBox;
    private javax.swing.JButton removeButton;
    private javax.swing.JButton removeChildButton;
    private javax.swing.JButton removeMarriageButton;
    private javax.swing.JList selectionList;
    private javax.swing.JScrollPane selectionScrollPane;
    private javax.swing.JTextField summaryBirthDateField;
    private javax.swing.JLabel summaryBirthDateLabel;
    private javax.swing.JTextField summaryDeathDateField;
    private javax.swing.JLabel summaryDeathDateLabel;
    private javax.swing.JTextField summaryFatherField;
    private javax.swing.JLabel summaryFatherLabel;
    private javax.swing.JTextField summaryGenderField;
    private javax.swing.JLabel summaryGenderLabel;
    private javax.swing.JTextField summaryMotherField;
    private javax.swing.JLabel summaryMotherLabel;
    private javax.swing.JTextField summaryNotesField;
    private javax.swing.JLabel summaryNotesLabel;
    private javax.swing.JPanel summaryTabPanel;
    private javax.swing.JTextField summaryWillsField;
    private javax.swing.JLabel summaryWillsLabel;
    private javax.swing.JTabbedPane tabbedPane;
    private javax.swing.JPanel topPanel;
    // End of variables declaration//GEN-END:variables
    
    /**
     * Creates new form IndividualList
     */
    public IndividualList() {
        // Builds all components before the model constructor touches selectionList or the buttons.
        // Used on its own, the frame has no model, no controller and no frame set.
        initComponents();
    }
    
    /**
     * Creates new form IndividualList
     * @param model state model holding the individuals to operate on
     */
    public IndividualList(Model model) {
        // Runs the no-argument constructor first so that the lists and buttons exist before
        // initSelectionList fills and refreshes them.
        this();
        // From here on the model calls update on this frame for each notification, and dispose
        // removes the registration.
        model.addObserver(this);
        this.model = model;
        controller = new Controller(model);
        frames = new HashSet();
        // Fills the left list with nothing selected. This leaves Change, Remove and both tab Add
        // buttons disabled until the user picks an individual.
        initSelectionList();
    }
    
    /**
     * Wrapper for individuals so that JLists indiciate their names on screen.
     */
    class IndividualWrapper {
        /**
         * Read back directly by the refresh methods to recover the Individual behind a selected
         * row.
         */
        private Individual individual;
        
        public IndividualWrapper(Individual individual) {
            this.individual = individual;
        }
        
        /**
         * JList's default renderer shows each element's toString, so the list displays the wrapped
         * individual's name.
         */
        public String toString() {
            return individual.getName();
        }
    }
    
    /**
     * Wrapper for marriages so that JLists indiciate partners names and dates.
     */
    class MarriageWrapper {
        /**
         * The marriage shown; refreshMarriageList reads it back from the selected row.
         */
        private Marriage marriage;
        /**
         * The individual whose marriage list holds this entry, so that toString names the other
         * partner rather than this one.
         */
        private Individual individual;
        
        public MarriageWrapper(Marriage marriage, Individual individual) {
            this.marriage = marriage;
            this.individual = individual;
        }
        
        /**
         * Builds the label from the marriage's current data each time it is rendered. It starts
         * with the formatted start date, adds "--" and the formatted end only when an end is set,
         * then adds the partner's name in parentheses. With start S, end E and partner Ann it
         * gives "S--E (Ann)"; with no end it gives "S (Ann)".
         */
        public String toString() {
            String s = DateFormatter.reformat(marriage.getStart());
            if (marriage.getEnd() != null) s += "--" + DateFormatter.reformat(marriage.getEnd());
            s += " (" + marriage.getPartner(individual).getName() + ")";
            return s;
        }
    }
    
    /**
     * Replaces the left list's model with a fresh one holding one wrapper per individual, in the
     * iteration order of the model's collection. Because JList.setModel clears the selection, the
     * following refresh takes its empty branch, which nulls selectedIndividual and empties the
     * tabs.
     */
    private void initSelectionList() {
        selectionListModel = new DefaultListModel();
        Iterator i = model.getIndividuals().iterator();
        while (i.hasNext()) selectionListModel.addElement(new IndividualWrapper((Individual)i.next()));
        selectionList.setModel(selectionListModel);
        refreshSelectionList();
    }
    
    /**
     * Rebuilds the children list from the selected individual, or leaves it empty when none is
     * selected. The new model clears any child selection, so refreshChildrenList sets
     * selectedChild to null and disables removal.
     */
    private void initChildrenList() {
        childrenListModel = new DefaultListModel();
        if (selectedIndividual != null) {
            Iterator i = selectedIndividual.getChildren().iterator();
            while (i.hasNext()) childrenListModel.addElement(new IndividualWrapper((Individual)i.next()));
        }
        childrenList.setModel(childrenListModel);
        refreshChildrenList();
    }
    
    /**
     * Same for marriages. Each wrapper keeps selectedIndividual so its label names the partner,
     * and the new model drops the marriage selection, so selectedMarriage becomes null.
     */
    private void initMarriageList() {
        marriageListModel = new DefaultListModel();
        if (selectedIndividual != null) {
            Iterator i = selectedIndividual.getMarriages().iterator();
            while (i.hasNext()) marriageListModel.addElement(new MarriageWrapper((Marriage)i.next(), selectedIndividual));
        }
        marriageList.setModel(marriageListModel);
        refreshMarriageList();
    }
    
    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        messageBox = new javax.swing.JLabel();
        selectionScrollPane = new javax.swing.JScrollPane();
        selectionList = new javax.swing.JList();
        topPanel = new javax.swing.JPanel();
        addButton = new javax.swing.JButton();
        changeButton = new javax.swing.JButton();
        removeButton = new javax.swing.JButton();
        tabbedPane = new javax.swing.JTabbedPane();
        summaryTabPanel = new javax.swing.JPanel();
        summaryGenderLabel = new javax.swing.JLabel();
        summaryGenderField = new javax.swing.JTextField();
        summaryBirthDateLabel = new javax.swing.JLabel();
        summaryBirthDateField = new javax.swing.JTextField();
        summaryDeathDateLabel = new javax.swing.JLabel();
        summaryDeathDateField = new javax.swing.JTextField();
        summaryWillsLabel = new javax.swing.JLabel();
        summaryWillsField = new javax.swing.JTextField();
        summaryNotesLabel = new javax.swing.JLabel();
        summaryNotesField = new javax.swing.JTextField();
        summaryFatherLabel = new javax.swing.JLabel();
        summaryFatherField = new javax.swing.JTextField();
        summaryMotherLabel = new javax.swing.JLabel();
        summaryMotherField = new javax.swing.JTextField();
        marriagesTabPanel = new javax.swing.JPanel();
        marriagePane = new javax.swing.JScrollPane();
        marriageList = new javax.swing.JList();
        marriageSummaryPanel = new javax.swing.JPanel();
        marriagePartnerLabel = new javax.swing.JLabel();
        marriagePartnerField = new javax.swing.JTextField();
        marriageStartLabel = new javax.swing.JLabel();
        marriageStartField = new javax.swing.JTextField();
        marriageEndLabel = new javax.swing.JLabel();
        marriageEndField = new javax.swing.JTextField();
        marriageButtonPanel = new javax.swing.JPanel();
        addMarriageButton = new javax.swing.JButton();
        changeMarriageButton = new javax.swing.JButton();
        removeMarriageButton = new javax.swing.JButton();
        childrenTabPanel = new javax.swing.JPanel();
        childrenPane = new javax.swing.JScrollPane();
        childrenList = new javax.swing.JList();
        childrenButtonPanel = new javax.swing.JPanel();
        addChildButton = new javax.swing.JButton();
        removeChildButton = new javax.swing.JButton();

        // Closing the window calls dispose, which this class overrides, so the frames it opened
        // close too and the model observer is removed.
        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
        setTitle("Edit Individuals");

        // Status label at the bottom; no method in this class changes its text afterwards.
        messageBox.setText("Welcome!");
        getContentPane().add(messageBox, java.awt.BorderLayout.SOUTH);

        // The refresh methods read only getSelectedIndex, so each list allows one selected entry
        // at a time.
        selectionList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        selectionList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                // Each event recomputes everything from the current index, so the several events
                // of one mouse gesture give the same result.
                selectionListValueChanged(evt);
            }
        });

        selectionScrollPane.setViewportView(selectionList);

        getContentPane().add(selectionScrollPane, java.awt.BorderLayout.WEST);

        addButton.setText("Add New");
        addButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addButtonActionPerformed(evt);
            }
        });

        topPanel.add(addButton);

        changeButton.setText("Change");
        // Change and Remove need a selected individual; refreshSelectionList turns them on and
        // off.
        changeButton.setEnabled(false);
        changeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changeButtonActionPerformed(evt);
            }
        });

        topPanel.add(changeButton);

        removeButton.setText("Remove");
        removeButton.setEnabled(false);
        removeButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeButtonActionPerformed(evt);
            }
        });

        topPanel.add(removeButton);

        getContentPane().add(topPanel, java.awt.BorderLayout.NORTH);

        // Seven label and field rows in two columns, laid out in the order they are added below.
        // Every field is read-only and filled by refreshSelectionList.
        summaryTabPanel.setLayout(new java.awt.GridLayout(7, 2));

        summaryGenderLabel.setText("Gender");
        summaryTabPanel.add(summaryGenderLabel);

        summaryGenderField.setEditable(false);
        summaryTabPanel.add(summaryGenderField);

        summaryBirthDateLabel.setText("Birth date");
        summaryTabPanel.add(summaryBirthDateLabel);

        summaryBirthDateField.setEditable(false);
        summaryTabPanel.add(summaryBirthDateField);

        summaryDeathDateLabel.setText("Death date");
        summaryTabPanel.add(summaryDeathDateLabel);

        summaryDeathDateField.setEditable(false);
        summaryTabPanel.add(summaryDeathDateField);

        summaryWillsLabel.setText("Wills/probate");
        summaryTabPanel.add(summaryWillsLabel);

        summaryWillsField.setEditable(false);
        summaryTabPanel.add(summaryWillsField);

        summaryNotesLabel.setText("Notes");
        summaryTabPanel.add(summaryNotesLabel);

        summaryNotesField.setEditable(false);
        summaryTabPanel.add(summaryNotesField);

        summaryFatherLabel.setText("Father");
        summaryTabPanel.add(summaryFatherLabel);

        summaryFatherField.setEditable(false);
        summaryTabPanel.add(summaryFatherField);

        summaryMotherLabel.setText("Mother");
        summaryTabPanel.add(summaryMotherLabel);

        summaryMotherField.setEditable(false);
        summaryTabPanel.add(summaryMotherField);

        // Summary is tab 0, Marriages is tab 1 and Children is tab 2. refreshSelectionList sets
        // titles by these indices, so adding or reordering tabs must keep them in step.
        tabbedPane.addTab("Summary", summaryTabPanel);

        marriagesTabPanel.setLayout(new java.awt.BorderLayout());

        marriageList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        marriageList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                marriageListValueChanged(evt);
            }
        });

        marriagePane.setViewportView(marriageList);

        marriagesTabPanel.add(marriagePane, java.awt.BorderLayout.CENTER);

        // Three rows for the partner, start and end of the selected marriage, filled by
        // refreshMarriageList.
        marriageSummaryPanel.setLayout(new java.awt.GridLayout(3, 2));

        marriagePartnerLabel.setText("Partner");
        marriageSummaryPanel.add(marriagePartnerLabel);

        marriagePartnerField.setEditable(false);
        marriageSummaryPanel.add(marriagePartnerField);

        marriageStartLabel.setText("Start date");
        marriageSummaryPanel.add(marriageStartLabel);

        marriageStartField.setEditable(false);
        marriageSummaryPanel.add(marriageStartField);

        marriageEndLabel.setText("End date");
        marriageSummaryPanel.add(marriageEndLabel);

        marriageEndField.setEditable(false);
        marriageSummaryPanel.add(marriageEndField);

        marriagesTabPanel.add(marriageSummaryPanel, java.awt.BorderLayout.EAST);

        addMarriageButton.setText("Add New");
        addMarriageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addMarriageButtonActionPerformed(evt);
            }
        });

        marriageButtonPanel.add(addMarriageButton);

        changeMarriageButton.setText("Change");
        // Change and Remove for marriages stay disabled until a marriage row is selected.
        changeMarriageButton.setEnabled(false);
        changeMarriageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                changeMarriageButtonActionPerformed(evt);
            }
        });

        marriageButtonPanel.add(changeMarriageButton);

        removeMarriageButton.setText("Remove");
        removeMarriageButton.setEnabled(false);
        removeMarriageButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeMarriageButtonActionPerformed(evt);
            }
        });

        marriageButtonPanel.add(removeMarriageButton);

        marriagesTabPanel.add(marriageButtonPanel, java.awt.BorderLayout.SOUTH);

        tabbedPane.addTab("Marriages", marriagesTabPanel);

        childrenTabPanel.setLayout(new java.awt.BorderLayout());

        childrenList.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
        childrenList.addListSelectionListener(new javax.swing.event.ListSelectionListener() {
            public void valueChanged(javax.swing.event.ListSelectionEvent evt) {
                childrenListValueChanged(evt);
            }
        });

        childrenPane.setViewportView(childrenList);

        childrenTabPanel.add(childrenPane, java.awt.BorderLayout.CENTER);

        addChildButton.setText("Add New");
        addChildButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                addChildButtonActionPerformed(evt);
            }
        });

        childrenButtonPanel.add(addChildButton);

        removeChildButton.setText("Remove");
        removeChildButton.setEnabled(false);
        removeChildButton.addActionListener(new java.awt.event.ActionListener() {
            public void actionPerformed(java.awt.event.ActionEvent evt) {
                removeChildButtonActionPerformed(evt);
            }
        });

        childrenButtonPanel.add(removeChildButton);

        childrenTabPanel.add(childrenButtonPanel, java.awt.BorderLayout.SOUTH);

        tabbedPane.addTab("Children", childrenTabPanel);

        getContentPane().add(tabbedPane, java.awt.BorderLayout.CENTER);

        // Sizes the frame to the preferred sizes of the components just added.
        pack();
    }//GEN-END:initComponents
    
    private void changeMarriageButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_changeMarriageButtonActionPerformed
        // Opens an entry frame on the selected marriage together with its husband and wife. The
        // button is enabled only while selectedMarriage is set.
        JFrame newFrame = new MarriageEntry(selectedMarriage, selectedMarriage.getHusband(), selectedMarriage.getWife(), model);
        frames.add(newFrame);
        newFrame.setVisible(true);
    }//GEN-LAST:event_changeMarriageButtonActionPerformed
    
    private void removeMarriageButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeMarriageButtonActionPerformed
        // Only the individual is asked to drop the marriage. This handler touches no list, so the
        // display changes only when update is next called.
        selectedIndividual.unmarry(selectedMarriage);
    }//GEN-LAST:event_removeMarriageButtonActionPerformed
    
    private void marriageListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_marriageListValueChanged
        // Runs on each selection change so the partner and date fields and the two buttons follow
        // the chosen marriage.
        refreshMarriageList();
    }//GEN-LAST:event_marriageListValueChanged
    
    private void addMarriageButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addMarriageButtonActionPerformed
        // The selector is fixed to the selected individual and offered the controller's marriage
        // candidates for that individual. This lets the choice be read back when the selector
        // hides.
        IndividualSelector individualSelectorFrame = new IndividualSelector();
        frames.add(individualSelectorFrame);
        individualSelectorFrame.setFixedIndividual(selectedIndividual);
        individualSelectorFrame.setIndividuals(controller.getMarriageCandidates(selectedIndividual));
        individualSelectorFrame.setSelectorType(IndividualSelector.SELECTOR_TYPE_MARRIAGE);
        individualSelectorFrame.setTitle("Choose new partner for " + selectedIndividual.getName());
        // The result is collected when the selector hides. If a partner was picked, a new entry
        // frame opens with no marriage and with the fixed and chosen individuals as the two
        // people. The listener then removes itself, so a later hide of the same frame opens
        // nothing more.
        individualSelectorFrame.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent e) {
                IndividualSelector individualSelectorFrame = (IndividualSelector)e.getComponent();
                if (individualSelectorFrame.isSelected()) {
                    JFrame newFrame = new MarriageEntry(null, individualSelectorFrame.getFixedIndividual(), individualSelectorFrame.getSelectedIndividual(), model);
                    frames.add(newFrame);
                    newFrame.setVisible(true);
                }
                individualSelectorFrame.removeComponentListener(this);
            }
        });
        individualSelectorFrame.setModel(model);
        individualSelectorFrame.setVisible(true);
    }//GEN-LAST:event_addMarriageButtonActionPerformed
    
    private void childrenListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_childrenListValueChanged
        // Keeps selectedChild and the Remove button in step with the children list.
        refreshChildrenList();
    }//GEN-LAST:event_childrenListValueChanged
    
    private void addChildButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addChildButtonActionPerformed
        // Same selector flow as for marriages, but offering the controller's child candidates.
        IndividualSelector individualSelectorFrame = new IndividualSelector();
        frames.add(individualSelectorFrame);
        individualSelectorFrame.setFixedIndividual(selectedIndividual);
        individualSelectorFrame.setIndividuals(controller.getChildCandidates(selectedIndividual));
        individualSelectorFrame.setSelectorType(IndividualSelector.SELECTOR_TYPE_CHILD);
        individualSelectorFrame.setTitle("Choose new child for " + selectedIndividual.getName());
        individualSelectorFrame.addComponentListener(new ComponentAdapter() {
            public void componentHidden(ComponentEvent e) {
                IndividualSelector individualSelectorFrame = (IndividualSelector)e.getComponent();
                if (individualSelectorFrame.isSelected()) {
                    // On a pick, the fixed individual becomes the chosen child's father when its
                    // gender is "M", and its mother for any other gender value.
                    if (individualSelectorFrame.getFixedIndividual().getGender().equals("M")) {
                        individualSelectorFrame.getSelectedIndividual().setFather(individualSelectorFrame.getFixedIndividual());
                    } else {
                        individualSelectorFrame.getSelectedIndividual().setMother(individualSelectorFrame.getFixedIndividual());
                    }
                }
                // Removed so the parent link is made at most once per selector.
                individualSelectorFrame.removeComponentListener(this);
            }
        });
        individualSelectorFrame.setModel(model);
        individualSelectorFrame.setVisible(true);
    }//GEN-LAST:event_addChildButtonActionPerformed
    
    private void removeChildButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeChildButtonActionPerformed
        // Uses the same gender test as adding: a parent with gender "M" is cleared as the child's
        // father, and any other value, null included, clears the mother. Only the child's parent
        // link changes here.
        if ("M".equals(selectedIndividual.getGender())) {
            selectedChild.setFather(null);
        } else {
            selectedChild.setMother(null);
        }
    }//GEN-LAST:event_removeChildButtonActionPerformed
    
    private void removeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_removeButtonActionPerformed
        // The controller performs the removal. This handler leaves the list alone; any rebuild
        // happens in update.
        controller.removeIndividual(selectedIndividual);
    }//GEN-LAST:event_removeButtonActionPerformed
    
    /**
     * Central refresh for the left selection. With an entry selected it records
     * selectedIndividual, fills the summary fields, puts counts in the tab titles and enables the
     * buttons; with none selected it clears all of that. Both paths end by rebuilding the children
     * and marriage lists, which resets their selections.
     */
    private void refreshSelectionList() {
        if (selectionList.getSelectedIndex() != -1) {
            changeButton.setEnabled(true);
            removeButton.setEnabled(true);
            // The wrapper at the selected index gives back the Individual. initSelectionList is
            // the only place this list's model is set, and it adds only IndividualWrapper
            // elements, so the cast holds.
            selectedIndividual = ((IndividualWrapper)(selectionList.getModel().getElementAt(selectionList.getSelectedIndex()))).individual;
            summaryGenderField.setText(selectedIndividual.getGender());
            summaryBirthDateField.setText(DateFormatter.reformat(selectedIndividual.getBirthDate()));
            summaryDeathDateField.setText(DateFormatter.reformat(selectedIndividual.getDeathDate()));
            summaryWillsField.setText(selectedIndividual.getWills());
            summaryNotesField.setText(selectedIndividual.getNotes());
            // Parents may be absent; a null text empties the field.
            if (selectedIndividual.getFather() != null) summaryFatherField.setText(selectedIndividual.getFather().getName()); else summaryFatherField.setText(null);
            if (selectedIndividual.getMother() != null) summaryMotherField.setText(selectedIndividual.getMother().getName()); else summaryMotherField.setText(null);
            // Titles carry counts. For example, two marriages and three children give "Marriages
            // (2)" and "Children (3)".
            tabbedPane.setTitleAt(1, "Marriages (" + selectedIndividual.getMarriages().size() + ")");
            tabbedPane.setTitleAt(2, "Children (" + selectedIndividual.getChildren().size() + ")");
            addChildButton.setEnabled(true);
            addMarriageButton.setEnabled(true);
        } else {
            changeButton.setEnabled(false);
            removeButton.setEnabled(false);
            // Cleared so that initChildrenList and initMarriageList see no individual and build
            // empty lists.
            selectedIndividual = null;
            summaryGenderField.setText(null);
            summaryBirthDateField.setText(null);
            summaryDeathDateField.setText(null);
            summaryWillsField.setText(null);
            summaryNotesField.setText(null);
            summaryFatherField.setText(null);
            summaryMotherField.setText(null);
            tabbedPane.setTitleAt(1, "Marriages");
            tabbedPane.setTitleAt(2, "Children");
            addChildButton.setEnabled(false);
            addMarriageButton.setEnabled(false);
        }
        // Must run after selectedIndividual is set, since both methods read it.
        initChildrenList();
        initMarriageList();
    }
    
    /**
     * selectedChild is null exactly when no child row is selected, which is also when the Remove
     * button is disabled.
     */
    private void refreshChildrenList() {
        if (childrenList.getSelectedIndex() != -1) {
            removeChildButton.setEnabled(true);
            selectedChild = ((IndividualWrapper)(childrenList.getModel().getElementAt(childrenList.getSelectedIndex()))).individual;
        } else {
            removeChildButton.setEnabled(false);
            selectedChild = null;
        }
    }
    
    /**
     * Same pattern for marriages, which also fills the partner and date fields. The partner is
     * found relative to selectedIndividual, so the field names the other person.
     */
    private void refreshMarriageList() {
        if (marriageList.getSelectedIndex() != -1) {
            changeMarriageButton.setEnabled(true);
            removeMarriageButton.setEnabled(true);
            selectedMarriage = ((MarriageWrapper)(marriageList.getModel().getElementAt(marriageList.getSelectedIndex()))).marriage;
            marriagePartnerField.setText(selectedMarriage.getPartner(selectedIndividual).getName());
            marriageStartField.setText(DateFormatter.reformat(selectedMarriage.getStart()));
            marriageEndField.setText(DateFormatter.reformat(selectedMarriage.getEnd()));
        } else {
            changeMarriageButton.setEnabled(false);
            removeMarriageButton.setEnabled(false);
            selectedMarriage = null;
            marriagePartnerField.setText(null);
            marriageStartField.setText(null);
            marriageEndField.setText(null);
        }
    }
    
    private void selectionListValueChanged(javax.swing.event.ListSelectionEvent evt) {//GEN-FIRST:event_selectionListValueChanged
        refreshSelectionList();
    }//GEN-LAST:event_selectionListValueChanged
    
    private void changeButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_changeButtonActionPerformed
        // Opens an entry frame editing the selected individual; the button is enabled only while
        // one is selected.
        JFrame newFrame = new IndividualEntry(selectedIndividual, model);
        frames.add(newFrame);
        newFrame.setVisible(true);
    }//GEN-LAST:event_changeButtonActionPerformed
    
    private void addButtonActionPerformed(java.awt.event.ActionEvent evt) {//GEN-FIRST:event_addButtonActionPerformed
        // Same frame type as Change, but given null instead of an individual. This button is never
        // disabled.
        JFrame newFrame = new IndividualEntry(null, model);
        frames.add(newFrame);
        newFrame.setVisible(true);
    }//GEN-LAST:event_addButtonActionPerformed
    
    /**
     * Get rid of this frame, and all the frames we've opened.
     */
    public void dispose() {
        // the no-argument form has no frames, model or controller
        if (frames != null) {
            // Disposes every frame ever opened from here, including any the user already closed,
            // since nothing removes entries from the set.
            Iterator i = frames.iterator();
            while (i.hasNext()) ((JFrame)i.next()).dispose();
        }
        // Stops the model from calling update on a frame that is gone.
        if (model != null)
            model.deleteObserver(this);
        if (controller != null)
            controller.dispose();
        // Runs last, so the window itself goes only after everything it opened.
        super.dispose();
    }
    
    /**
     * Reacts only to StateChangeEvent arguments. For an individual, an AlterStateChangeEvent keeps
     * the list and re-reads the selected one's details and tabs. Any other individual event
     * rebuilds the list, which drops the selection and empties the tabs. For a marriage, the
     * marriage list is repainted so its labels are recomputed from the changed data, and the
     * marriage fields are refreshed. The list's entries are not rebuilt in that case.
     */
    public void update(Observable o, Object e) {
        if (e instanceof StateChangeEvent) {
            StateChangeEvent event = (StateChangeEvent)e;
            if (event.getElement() instanceof Individual) {
                if (event instanceof AlterStateChangeEvent) {
                    refreshSelectionList();
                } else {
                    initSelectionList();
                }
            } else if (event.getElement() instanceof Marriage) {
                marriageList.repaint();
                refreshMarriageList();
            }
        }
    }
    
    /**
     * Start up the gui on its own.
     * @param args the command line arguments
     */
    public static void main(String args[]) {
        // Starts a frame with no model on the Swing event thread, so its list holds no individuals
        // and no observer is registered.
        java.awt.EventQueue.invokeLater(new Runnable() {
            public void run() {
                new IndividualList().setVisible(true);
            }
        });
    }
    
}
