package cc.ewan.genes.ui.stand;

import cc.ewan.genes.model.Individual;
import cc.ewan.genes.model.Marriage;
import cc.ewan.genes.model.state.Model;
import cc.ewan.genes.model.state.event.AlterStateChangeEvent;
import cc.ewan.genes.model.state.event.RemoveStateChangeEvent;
import cc.ewan.genes.model.state.event.StateChangeEvent;
import cc.ewan.genes.ui.stand.control.Controller;
import cc.ewan.genes.utils.DateFormatter;

import java.awt.event.ActionEvent;
import java.text.ParseException;
import java.util.Date;
import java.util.Observable;
import java.util.Observer;

import javax.swing.JFrame;

/**
 * User interface for manual marriage settings (I).
 */
public class MarriageEntry extends JFrame implements Observer {

  /** Marriage to modify. */
  private Marriage marriage;

  /** First partner in marriage. */
  private Individual partner1;

  /** Second parter in marriage. */
  private Individual partner2;

  /** Data model. */
  private Model model;

  /** User interface. */
  private Controller controller;

  /**
   * Creates new form MarriageEntry
   */
  public MarriageEntry() {
    initComponents();
  }

  /**
   * @param marriage Marriage to modify.
   * @param partner1 First partner in marriage.
   * @param partner2 Second partner in marriage.
   * @param model Data model.
   */
  public MarriageEntry(Marriage marriage, Individual partner1, Individual partner2, Model model) {
    // this() creates the components first so that refreshFields can fill them.
    this();
    this.model = model;
    // Observing the model lets removal of the marriage or a partner close this form.
    model.addObserver(this);
    // This form's own controller, released in dispose().
    controller = new Controller(model);
    this.marriage = marriage;
    this.partner1 = partner1;
    this.partner2 = partner2;
    refreshFields();
  }

  /** This method is called from within the constructor to
   * initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    topPanel = new javax.swing.JPanel();
    startLabel = new javax.swing.JLabel();
    startField = new javax.swing.JTextField();
    endLabel = new javax.swing.JLabel();
    endField = new javax.swing.JTextField();
    partner1Label = new javax.swing.JLabel();
    partner1Field = new javax.swing.JTextField();
    partner2Label = new javax.swing.JLabel();
    partner2Field = new javax.swing.JTextField();
    buttonPanel = new javax.swing.JPanel();
    okButton = new javax.swing.JButton();
    cancelButton = new javax.swing.JButton();

    setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);
    setTitle("Enter marriage details");

    topPanel.setLayout(new java.awt.GridLayout(4, 2));

    startLabel.setText("Marriage start date");
    topPanel.add(startLabel);
    topPanel.add(startField);

    endLabel.setText("Marriage end date");
    topPanel.add(endLabel);
    topPanel.add(endField);

    partner1Label.setText("Partner");
    topPanel.add(partner1Label);
    topPanel.add(partner1Field);

    partner2Label.setText("Partner");
    topPanel.add(partner2Label);
    topPanel.add(partner2Field);

    getContentPane().add(topPanel, java.awt.BorderLayout.CENTER);

    okButton.setText("Ok");
    okButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        okButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(okButton);

    cancelButton.setText("Cancel");
    cancelButton.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        cancelButtonActionPerformed(evt);
      }
    });

    buttonPanel.add(cancelButton);

    getContentPane().add(buttonPanel, java.awt.BorderLayout.SOUTH);

    pack();
  }// </editor-fold>//GEN-END:initComponents

  /**
   * User asked to commit changes.
   *
   * @param evt Button press event.
   */
  private void okButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_okButtonActionPerformed
    boolean startDateParsedOk = false;
    try {
      // A null result is treated as a parse failure, so focus returns to the start field.
      Date newStartDate = DateFormatter.reformat(startField.getText());
      if (newStartDate == null) {
        throw new ParseException(null, 0);
      }
      // Set only once the start date is valid; the catch block uses it to tell which field failed.
      startDateParsedOk = true;
      // A null end date is not rejected and is passed on as is.
      Date newEndDate   = DateFormatter.reformat(endField.getText());
      if (marriage == null) {
        // A new marriage is created from the start date, and its end is set afterwards.
        Marriage newMarriage = partner1.marry(partner2, newStartDate);
        newMarriage.setEnd(newEndDate);
      }
      else {
        // Unregistering first means a notification caused by setEnd is not delivered back to this
        // form while it closes.
        model.deleteObserver(this);
        marriage.setEnd(newEndDate);
      }
      // Reached only when parsing succeeded. On failure the form stays open with focus on the
      // offending field.
      dispose();
    } catch (ParseException e) {
      if (!startDateParsedOk) {
        startField.requestFocus();
      }
      else {
        endField.requestFocus();
      }
    }
  }//GEN-LAST:event_okButtonActionPerformed

  /**
   * User asked to discard changes.
   *
   * @param evt Button press event.
   */
  private void cancelButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_cancelButtonActionPerformed
    dispose();
  }//GEN-LAST:event_cancelButtonActionPerformed

  /**
   * Object testing dialog.
   *
   * @param args Unused: Command line arguments.
   */
  public static void main(String args[]) {

    /* Create and display the form */
    java.awt.EventQueue.invokeLater(new Runnable() {
      public void run() {
        new MarriageEntry().setVisible(true);
      }
    });
  }

  // Variables declaration - do not modify//GEN-BEGIN:variables
  private javax.swing.JPanel buttonPanel;
  private javax.swing.JButton cancelButton;
  private javax.swing.JTextField endField;
  private javax.swing.JLabel endLabel;
  private javax.swing.JButton okButton;
  private javax.swing.JTextField partner1Field;
  private javax.swing.JLabel partner1Label;
  private javax.swing.JTextField partner2Field;
  private javax.swing.JLabel partner2Label;
  private javax.swing.JTextField startField;
  private javax.swing.JLabel startLabel;
  private javax.swing.JPanel topPanel;
  // End of variables declaration//GEN-END:variables

  /** Clear memory. */
  public void dispose() {
    // the no-argument form has no model or controller
    if (model != null)
      model.deleteObserver(this);
    // The controller is absent when the no-argument constructor was used.
    if (controller != null)
      controller.dispose();
    super.dispose();
  }

  /**
   * Observer pattern: Receive change notification from subject (I).
   *
   * @param o Subject.
   * @param e Change event.
   */
  public void update(Observable o, Object e) {

    if (e instanceof StateChangeEvent) {
      StateChangeEvent event = (StateChangeEvent) e;
      // Identity comparison. A change to the marriage or to either partner concerns this form.
      if (event.getElement() == marriage ||
          event.getElement() == partner1 ||
          event.getElement() == partner2) {
        // Removal closes the form, and an alteration reloads the fields. Other event kinds are
        // ignored.
        if (event instanceof RemoveStateChangeEvent) {
          dispose();
        }
        else if (event instanceof AlterStateChangeEvent) {
          refreshFields();
        }
      }
    }
  }

  /** Update user interface from instance data. */
  private void refreshFields() {

    // For a new marriage only the partner names are shown; the date fields are left empty for
    // entry.
    if (marriage == null) {
      partner1Field.setText(partner1.getName());
      partner1Field.setEditable(false);
      partner2Field.setText(partner2.getName());
      partner2Field.setEditable(false);
    }
    else {
      partner1Field.setText(partner1.getName());
      partner1Field.setEditable(false);
      partner2Field.setText(partner2.getName());
      partner2Field.setEditable(false);
      startField.setText(DateFormatter.reformat(marriage.getStart()));
      // An existing marriage keeps its start date fixed and only the end is editable, matching
      // okButtonActionPerformed, which then only calls setEnd.
      startField.setEditable(false);
      endField.setText(DateFormatter.reformat(marriage.getEnd())); 
    }
  }
}
