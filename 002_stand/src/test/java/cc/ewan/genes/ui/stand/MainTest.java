/*
 * Opens the program's main window and checks its title, splash picture and three menus. A change
 * made through the individual list must enable Save. Exit must end the program with status zero
 * and leave the model with no observers. The program and database information dialogs must show
 * the expected messages.
 */
package cc.ewan.genes.ui.stand;

import static cc.ewan.genes.ui.stand.Forms.click;
import static cc.ewan.genes.ui.stand.Forms.field;
import static cc.ewan.genes.ui.stand.Forms.opened;
import static cc.ewan.genes.ui.stand.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import cc.ewan.genes.model.Individual;
import cc.ewan.genes.model.state.Model;
import cc.ewan.genes.model.state.ModelFactory;

import java.awt.EventQueue;
import java.awt.Window;
import java.security.Permission;
import java.util.Date;
import java.util.Set;

import javax.swing.Icon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;

import org.junit.After;
import org.junit.Test;

/**
 * The program's window. Its model is the saved tree of id main, which these tests only read:
 * Save, Load and Delete are tested through the controller.
 */
public class MainTest {

  /**
   * A new window for each test, disposed on the event thread after it.
   */
  private Main main = new Main();

  @After
  public void close() throws Exception {
    Forms.run(main::dispose);
  }

  @Test
  public void startsWithThePictureAndTheFileEditAndHelpMenus() throws Exception {
    Forms.run(() -> main.setVisible(true));
    assertEquals("Genealogy database", main.getTitle());
    Icon picture = ((JLabel) field(main, "splashLabel")).getIcon();
    assertEquals(375, picture.getIconWidth());
    assertEquals(225, picture.getIconHeight());
    JMenuBar menu = main.getJMenuBar();
    assertEquals(3, menu.getMenuCount());
    assertEquals("File", menu.getMenu(0).getText());
    assertEquals("Edit", menu.getMenu(1).getText());
    assertEquals("Help", menu.getMenu(2).getText());
  }

  @Test
  public void anyChangeEnablesSave() throws Exception {
    JMenuItem save = (JMenuItem) field(main, "fileSaveMenu");
    // Save starts disabled; adding an individual through the list's entry form must enable it.
    assertFalse(save.isEnabled());
    click(main, "editIndividualsMenu");
    // The Individuals menu opens an IndividualList, taken here as the first of the window's
    // frames.
    IndividualList list = (IndividualList) ((Set) field(main, "frames")).iterator().next();
    click(list, "addButton");
    IndividualEntry entry = (IndividualEntry) opened(list, IndividualEntry.class);
    type(entry, "nameField", "Unsaved");
    type(entry, "birthDateField", "01/01/2000");
    type(entry, "genderField", "M");
    click(entry, "okButton");
    assertTrue(save.isEnabled());
    Forms.run(list::dispose);
  }

  @Test
  public void exitWithoutUnsavedChangesEndsTheProgram() throws Exception {
    click(main, "editIndividualsMenu");
    Model model = (Model) field(main, "model");
    final int[] status = {-1};
    // This security manager permits everything but turns System.exit into a SecurityException and
    // records the status, so Exit can be tested without ending the test run.
    System.setSecurityManager(new SecurityManager() {
      public void checkPermission(Permission permission) {
      }

      public void checkExit(int rc) {
        status[0] = rc;
        throw new SecurityException("exit");
      }
    });
    try {
      click(main, "fileExitMenu");
    } catch (Exception e) {
      // the trapped System.exit
    } finally {
      // Removed in finally so that later tests and the runner can exit normally.
      System.setSecurityManager(null);
    }
    assertEquals(0, status[0]);
    // Exit must leave the model with no observers, even though the Individuals menu opened a list
    // over it.
    assertEquals(0, model.countObservers());
  }

  /** @return The message of the dialog that the menu item shows, which is then closed. */
  private String message(String menuItem, String title) throws Exception {
    // Clicked with invokeLater, so this thread stays free to poll for the dialog while it is open.
    EventQueue.invokeLater(((JMenuItem) field(main, menuItem))::doClick);
    // Polls every 100 ms for up to five seconds for a showing dialog with that title, and reads
    // the message from the option pane that is its content pane's first component.
    for (int i = 0; i < 50; i++) {
      Thread.sleep(100);
      for (Window window : Window.getWindows()) {
        if (window.isShowing() && window instanceof JDialog && title.equals(((JDialog) window).getTitle())) {
          Object message = ((JOptionPane) ((JDialog) window).getContentPane().getComponent(0)).getMessage();
          Forms.run(window::dispose);
          return message.toString();
        }
      }
    }
    throw new AssertionError("no dialog " + title);
  }

  @Test
  public void aboutProgramShowsTheCopyright() throws Exception {
    assertTrue(message("helpProgramMenu", "Program Information").startsWith("Application copyright (c) 2008"));
  }

  @Test
  public void aboutDatabaseCountsIndividualsWithTheirChildrenAndMarriages() throws Exception {
    Model model = (Model) field(main, "model");
    Individual father = new ModelFactory().newIndividual("Test Father", "M", new Date(0));
    Individual mother = new ModelFactory().newIndividual("Test Mother", "F", new Date(0));
    Individual child = new ModelFactory().newIndividual("Test Child", "F", new Date(1000));
    model.addIndividual(father);
    model.addIndividual(mother);
    model.addIndividual(child);
    father.marry(mother, new Date(500));
    child.setFather(father);
    String message = message("helpDatabaseMenu", "Database Information");
    // The count is taken from the model itself, which holds the saved tree as well as the three
    // individuals added here.
    assertTrue(message.startsWith("Individuals: #" + model.getIndividuals().size() + "\n"));
    // Each individual is listed after two spaces, with its children and marriages counts indented
    // by four; the father has one of each.
    assertTrue(message.contains("  " + father + "\n    Children: #1\n    Marriages: #1\n"));
    assertTrue(message.contains("  " + child + "\n"));
  }
}
