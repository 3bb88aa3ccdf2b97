package cc.ewan.genes.ui.stand;

import cc.ewan.genes.model.Individual;
import cc.ewan.genes.model.state.Model;
import cc.ewan.genes.model.state.event.StateChangeEvent;
import cc.ewan.genes.utils.DateFormatter;

import java.awt.event.ActionEvent;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.DefaultListModel;
import javax.swing.JFrame;

/**
 * Dialog for selection of Individual instances (I).
 */
public class IndividualSelector extends JFrame implements Observer {

  /** Selection type: child. */
  public static final int SELECTOR_TYPE_CHILD = 1;

  /** Selection type: marriage. */
  public static final int SELECTOR_TYPE_MARRIAGE = 2;

  /** Data model. */
  private Model model;

  /** Selection type. */
  private int selectorType;

  /** Individual that is not to be selected. */
  private Individual fixedIndividual;

  /** Individual chosen by user. */
  private Individual selectedIndividual;

  /** Individuals to choose from. */
  private Set individuals;

  /** If the individual was selected by the user. */
  private boolean selected;

  private javax.swing.JPanel bottomPanel;
  private javax.swing.JButton cancelButton;
  private javax.swing.JList list;
  private javax.swing.JButton okButton;
  private javax.swing.JScrollPane topPanel;

  /**
   * Creates new form IndividualSelector
   */
  public IndividualSelector() {
    initComponents();
  }

  /**
   * List element wrapping an individual.
   */
  class IndividualWrapper {
    /** Individual stored in list element. */
    protected Individual individual;

    /** @param individual Individual to store in list element. */
    public IndividualWrapper(Individual individual) {
      this.individual = individual;
    }

    /** @return Element for display in list selector. */
    public String toString() {
      return individual.getName() + " (" + individual.getGender() + ", " +
             DateFormatter.reformat(individual.getBirthDate()) + ")";
    }
  }

  /**
   * This method is called from within the constructor to
   * initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc=" Generated Code ">//GEN-BEGIN:initComponents
  private void initComponents() {

    topPanel = new javax.swing.JScrollPane();
    list = new javax.swing.JList();
    bottomPanel = new javax.swing.JPanel();
    okButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();

    setTitle("Select");

    list.setSelectionMode(javax.swing.ListSelectionModel.SINGLE_SELECTION);
    topPanel.setViewportView(list);

    getContentPane().add(topPanel, java.awt.BorderLayout.CENTER);

    okButton.setText("Ok");
    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });

    bottomPanel.add(okButton);

    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });

    bottomPanel.add(cancelButton);

    getContentPane().add(bottomPanel, java.awt.BorderLayout.SOUTH);

    pack();
  }
  // </editor-fold>//GEN-END:initComponents

  /**
   * User asked to cancel the selection.
   *
   * @param evt Button press event.
   */
  private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed

    // Cancel only hides the frame. It stays registered with the model and leaves selected as it
    // was.
    setVisible(false);
  }//GEN-LAST:event_cancelButtonActionPerformed

  /**
   * User asked to commit the selection.
   *
   * @param evt Button press event.
   */
  private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed

    // With no row chosen, selected and selectedIndividual keep their earlier values, so callers
    // should check isSelected() before reading the individual.
    if (list.getSelectedIndex() != -1) {
      selected = true;
      // The list holds wrappers; toString on the wrapper is only for display, and the individual
      // is read back out of the wrapper here.
      selectedIndividual = ((IndividualWrapper) list.getModel().getElementAt(list.getSelectedIndex())).individual;
    }

    setVisible(false);
  }//GEN-LAST:event_okButtonActionPerformed

  /**
   * Object testing dialog.
   *
   * @param args Unused: Command line arguments.
   */
  public static void main(String args[]) {

    /* Create and display the form */
    java.awt.EventQueue.invokeLater(new Runnable() {
      public void run() {

        new IndividualSelector().setVisible(true);
      }
    });
  }

  /**
   * Accessor.
   *
   * @param model Data model.
   */
  public void setModel(Model model) {
    this.model = model;
    // Registers for change events. dispose() removes this registration again.
    model.addObserver(this);
  }

  /**
   * Accessor.
   *
   * @param selectorType Selection type.
   */
  public void setSelectorType(int selectorType) {
    this.selectorType = selectorType;
  }

  /**
   * Accessor.
   *
   * @param fixedIndividual Individual not to be selected.
   */
  public void setFixedIndividual(Individual fixedIndividual) {
    this.fixedIndividual = fixedIndividual;
  }

  /**
   * Accessor.
   *
   * @return Individual selected by user.
   */
  public Individual getSelectedIndividual() {
    return selectedIndividual;
  }

  /**
   * Accessor.
   *
   * @param individuals Individuals from which to choose.
   */
  public void setIndividuals(Collection individuals) {
    // The copy is kept only for the membership test in update(). The list itself follows the
    // iteration order of the given collection.
    this.individuals = new HashSet(individuals);

    DefaultListModel listModel = new DefaultListModel();
    Iterator i = individuals.iterator();
    while (i.hasNext()) {
      listModel.addElement(new IndividualWrapper((Individual) i.next()));
    }
    list.setModel(listModel);

    // A new set of choices clears the flag, so an earlier Ok press does not count for the new
    // list.
    selected = false;
  }

  /**
   * Accessor.
   *
   * @return  If the individual was selected by the user.
   */
  public boolean isSelected() {
    return selected;
  }

  /**
   * Accessor.
   *
   * @return Individual not to be selected.
   */
  public Individual getFixedIndividual() {
    return fixedIndividual;
  }

  /**
   * Observer pattern: Receive change notification from subject (I).
   *
   * @param o Subject.
   * @param e Change event.
   */
  public void update(Observable o, Object e) {

    // Only StateChangeEvent notifications matter; anything else is ignored.
    if (e instanceof StateChangeEvent) {
      StateChangeEvent event = (StateChangeEvent) e;
      // Elements are compared by identity. A change to the excluded individual or to any listed
      // one closes the dialog, because the choices shown may no longer hold.
      if (event.getElement() == fixedIndividual) {
        dispose();
      }
      else if (individuals.contains(event.getElement())) {
        // Requires setIndividuals to have been called before the first event arrives.
        dispose();
      }
    }
  }

  /** Clear memory. */
  public void dispose() {
    // Requires a model set through setModel.
    model.deleteObserver(this);
    super.dispose();
  }
}
