/*
 * Main window for a genealogy database: it owns one model and one controller built on it, and
 * opens child frames on that model from the Edit menu. It observes the model, and any notification
 * enables Save, so the Save item's enabled state serves as the unsaved-changes flag. Saving or
 * loading clears that flag, and loading and exiting ask for confirmation only while it is set.
 * Loading swaps in a restored model, closing the child frames and replacing the controller, and
 * exiting runs the same cleanup before the JVM stops.
 */
package cc.ewan.genes.ui.stand;

import cc.ewan.genes.model.state.Model;
import cc.ewan.genes.model.state.ModelFactory;
import cc.ewan.genes.ui.stand.control.Controller;

import java.awt.event.ActionEvent;
import java.awt.event.WindowEvent;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.io.PrintStream;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;

import javax.swing.JFrame;
import javax.swing.JOptionPane;

/**
 * Main menu and controller (I).
 */
public class Main extends JFrame implements Observer {

  /** Data model. */
  private Model model;

  /** User interface. */
  private Controller controller;

  /** Child frames. */
  private Set frames;

  private javax.swing.JMenuItem editIndividualsMenu;
  private javax.swing.JMenu editMenu;
  private javax.swing.JMenuItem fileDeleteMenu;
  private javax.swing.JMenuItem fileExitMenu;
  private javax.swing.JMenuItem fileLoadMenu;
  private javax.swing.JMenu fileMenu;
  /**
   * Enabled means unsaved changes: update() sets it, a successful save or load clears it, and
   * loadModel() and exit() read it before prompting.
   */
  private javax.swing.JMenuItem fileSaveMenu;
  private javax.swing.JMenuItem helpDatabaseMenu;
  private javax.swing.JMenu helpMenu;
  private javax.swing.JMenuItem helpProgramMenu;
  private javax.swing.JMenuBar menu;
  private javax.swing.JLabel splashLabel;

  /**
   * Creates new form Main
   */
  public Main() {
    // The model must exist before the controller, which is built on it.
    initModel();
    initController();
    // The set exists before the menus are built, so the Edit handler always has somewhere to
    // record new frames.
    frames = new HashSet();
    initComponents();
  }

  /**
   * Instantiate model.
   */
  private void initModel() {
    // Registering here lets update() flag every model change as unsaved.
    model = new ModelFactory().newModel("main");
    model.addObserver(this);
  }

  /**
   * Instantiate controller.
   */
  private void initController() {
    controller = new Controller(model);
  }

  /**
   * Load model (i.e. state).
   */
  private void loadModel() {
    // Defaults to yes, so with nothing unsaved the load goes ahead without a prompt.
    int confirmation = JOptionPane.YES_OPTION;
    if (fileSaveMenu.isEnabled()) {
      confirmation = JOptionPane.showConfirmDialog(this, "This will discard unsaved changes.  Are you sure?", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    }
    if (confirmation == JOptionPane.YES_OPTION) {
      try {
        // Restoring comes first: if it throws, none of the swap below runs and the current model,
        // controller and child frames stay in use.
        Model newModel = model.restore();
        // Child frames were opened on the old model, so they are closed before it is replaced.
        disposeChildFrames();
        controller.dispose();
        // The observer moves from the old model to the new one, so only changes to the model now
        // in use enable Save.
        model.deleteObserver(this);
        model = newModel;
        model.addObserver(this);
        controller = new Controller(model);
        // The freshly restored state matches what was stored, so there is nothing unsaved.
        fileSaveMenu.setEnabled(false);
      } catch (Exception e) {
        JOptionPane.showMessageDialog(this, "Load failed: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Save model (i.e. state).
   */
  private void saveModel() {
    try {
      // Save is disabled only if saveState() returns normally; on failure it stays enabled, so
      // load and exit still warn about unsaved changes.
      controller.saveState();
      fileSaveMenu.setEnabled(false);
    } catch (Exception e) {
      JOptionPane.showMessageDialog(this, "Save failed: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
    }
  }

  /**
   * Clear model data from disk (i.e. remove state).
   */
  private void deleteModel() {
    int confirmation = JOptionPane.showConfirmDialog(this, "This will remove saved changes from disk.  Are you sure?", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    if (confirmation == JOptionPane.YES_OPTION) {
      try {
        // The in-memory model is untouched, so the Save item keeps its current state.
        controller.purgeState();
      } catch (Exception e) {
        JOptionPane.showMessageDialog(this, "Delete failed: " + e.getMessage(), "Error", JOptionPane.ERROR_MESSAGE);
      }
    }
  }

  /**
   * Exit program.
   *
   * @param rc Exit code.
   */
  private void exit(int rc) {
    // Same confirmation rule as loading: the prompt appears only while Save is enabled.
    int confirmation = JOptionPane.YES_OPTION;
    if (fileSaveMenu.isEnabled()) {
      confirmation = JOptionPane.showConfirmDialog(this, "This will discard unsaved changes.  Are you sure?", "Confirm", JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
    }
    if (confirmation == JOptionPane.YES_OPTION) {
      // Cleanup happens only on yes; answering no disposes nothing and leaves the program running.
      disposeChildFrames();
      controller.dispose();
      model.deleteObserver(this);
      System.exit(rc);
    }
  }

  /*
   * This method is called from within the constructor to
   * initialize the form.
   */
  // <editor-fold defaultstate="collapsed" desc="Generated Code">//GEN-BEGIN:initComponents
  private void initComponents() {

    splashLabel = new javax.swing.JLabel();
    menu = new javax.swing.JMenuBar();
    fileMenu = new javax.swing.JMenu();
    fileLoadMenu = new javax.swing.JMenuItem();
    fileSaveMenu = new javax.swing.JMenuItem();
    fileDeleteMenu = new javax.swing.JMenuItem();
    fileExitMenu = new javax.swing.JMenuItem();
    editMenu = new javax.swing.JMenu();
    editIndividualsMenu = new javax.swing.JMenuItem();
    helpMenu = new javax.swing.JMenu();
    helpProgramMenu = new javax.swing.JMenuItem();
    helpDatabaseMenu = new javax.swing.JMenuItem();

    // The window is not closed automatically; windowClosing is routed to exit() so the user can
    // still decline to discard unsaved changes.
    setDefaultCloseOperation(javax.swing.WindowConstants.DO_NOTHING_ON_CLOSE);
    setTitle("Genealogy database");
    addWindowListener(new java.awt.event.WindowAdapter() {
      public void windowClosing(java.awt.event.WindowEvent evt) {
        formWindowClosing(evt);
      }
    });

    splashLabel.setIcon(new javax.swing.ImageIcon(getClass().getResource("/cc/ewan/genes/images/GenesFront.png")));
    splashLabel.setPreferredSize(new java.awt.Dimension(375, 225));
    getContentPane().add(splashLabel, java.awt.BorderLayout.CENTER);

    fileMenu.setText("File");

    fileLoadMenu.setText("Load");
    fileLoadMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        fileLoadMenuActionPerformed(evt);
      }
    });
    fileMenu.add(fileLoadMenu);

    fileSaveMenu.setText("Save");
    // Starts disabled because a new model has no unsaved changes yet.
    fileSaveMenu.setEnabled(false);
    fileSaveMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        fileSaveMenuActionPerformed(evt);
      }
    });
    fileMenu.add(fileSaveMenu);

    fileDeleteMenu.setText("Delete");
    fileDeleteMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        fileDeleteMenuActionPerformed(evt);
      }
    });
    fileMenu.add(fileDeleteMenu);

    fileExitMenu.setText("Exit");
    fileExitMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        fileExitMenuActionPerformed(evt);
      }
    });
    fileMenu.add(fileExitMenu);

    menu.add(fileMenu);

    editMenu.setText("Edit");

    editIndividualsMenu.setText("Individuals");
    editIndividualsMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        editIndividualsMenuActionPerformed(evt);
      }
    });
    editMenu.add(editIndividualsMenu);

    menu.add(editMenu);

    helpMenu.setText("Help");

    helpProgramMenu.setText("About Program");
    helpProgramMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        helpProgramMenuActionPerformed(evt);
      }
    });
    helpMenu.add(helpProgramMenu);

    helpDatabaseMenu.setText("About Database");
    helpDatabaseMenu.addActionListener(new java.awt.event.ActionListener() {
      public void actionPerformed(java.awt.event.ActionEvent evt) {
        helpDatabaseMenuActionPerformed(evt);
      }
    });
    helpMenu.add(helpDatabaseMenu);

    menu.add(helpMenu);

    setJMenuBar(menu);

    pack();
  }// </editor-fold>//GEN-END:initComponents

  /**
   * User asked to display list of individuals.
   *
   * @param evt Button press event.
   */
  private void editIndividualsMenuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_editIndividualsMenuActionPerformed

    // Each frame is recorded so load and exit can dispose it; a frame the user closes stays in the
    // set until the next disposeChildFrames().
    JFrame newFrame = new IndividualList(model);
    frames.add(newFrame);
    newFrame.setVisible(true);
  }//GEN-LAST:event_editIndividualsMenuActionPerformed

  /**
   * User asked to display info about database.
   *
   * @param evt Button press event.
   */
  private void helpDatabaseMenuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_helpDatabaseMenuActionPerformed
    // The dump is written into an in-memory buffer, and its text, decoded with the platform
    // default charset, becomes the dialog message.
    OutputStream s = new ByteArrayOutputStream();
    PrintStream out = new PrintStream(s);
    model.dump(out);
    JOptionPane.showMessageDialog(this, s.toString(), "Database Information", JOptionPane.INFORMATION_MESSAGE);
  }//GEN-LAST:event_helpDatabaseMenuActionPerformed

  /**
   * User asked to display info about program.
   *
   * @param evt Button press event.
   */
  private void helpProgramMenuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_helpProgramMenuActionPerformed
    JOptionPane.showMessageDialog(this, "Application copyright (c) 2008 Sam Doe.\nGraphics copyright (c) 2008 Sam Doe.", "Program Information", JOptionPane.INFORMATION_MESSAGE);
  }//GEN-LAST:event_helpProgramMenuActionPerformed

  /**
   * User asked to delete saved state.
   *
   * @param evt Button press event.
   */
  private void fileDeleteMenuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileDeleteMenuActionPerformed
    deleteModel();
  }//GEN-LAST:event_fileDeleteMenuActionPerformed

  /**
   * User asked to save state.
   *
   * @param evt Button press event.
   */
  private void fileSaveMenuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileSaveMenuActionPerformed
    saveModel();
  }//GEN-LAST:event_fileSaveMenuActionPerformed

  /**
   * User asked to load state.
   *
   * @param evt Button press event.
   */
  private void fileLoadMenuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileLoadMenuActionPerformed
    loadModel();
  }//GEN-LAST:event_fileLoadMenuActionPerformed

  /**
   * User asked to exit program.
   *
   * @param evt Button press event.
   */
  private void fileExitMenuActionPerformed(ActionEvent evt) {//GEN-FIRST:event_fileExitMenuActionPerformed
    // Menu exit and window closing both use exit code 0 and the same confirmation.
    exit(0);
  }//GEN-LAST:event_fileExitMenuActionPerformed

  /**
   * User asked to close window.
   *
   * @param evt Window event.
   */
  private void formWindowClosing(WindowEvent evt) {//GEN-FIRST:event_formWindowClosing
    exit(0);
  }//GEN-LAST:event_formWindowClosing

  /**
   * Run program.
   *
   * @param args Unused: command line parameters.
   */
  public static void main(String args[]) {

    /* Create and display the form */
    java.awt.EventQueue.invokeLater(new Runnable() {
      // Runs on the Swing event dispatch thread, where the window is built and shown.
      public void run() {

        new Main().setVisible(true);
      }
    });
  }

  /**
   * Observer pattern: Receive change notification from subject (I).
   *
   * @param o Subject.
   * @param e Change event.
   */
  public void update(Observable o, Object e) {

    // The event argument is ignored: any notification from the model marks the state as unsaved.
    fileSaveMenu.setEnabled(true);
  }

  /** Dispose all child frames. */
  private void disposeChildFrames() {
    // Disposes each recorded frame in turn.
    Iterator i = frames.iterator();
    while (i.hasNext()) {
      ((JFrame) i.next()).dispose();
    }
    // A fresh set replaces the old one, so frames from the previous model are no longer tracked.
    frames = new HashSet();
  }
}
