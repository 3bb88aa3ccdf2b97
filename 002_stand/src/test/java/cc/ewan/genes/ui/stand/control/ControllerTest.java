/*
 * Tests the controller's child and marriage candidate lists, and its save, load and delete of the
 * state file for the model id test-controller. The file path is fixed here so its existence can be
 * checked directly, and each test purges the state afterwards. Candidate lists are compared as
 * names in the order the controller returns them, which here is name order.
 */
package cc.ewan.genes.ui.stand.control;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import cc.ewan.genes.model.Individual;
import cc.ewan.genes.model.state.Model;
import cc.ewan.genes.model.state.ModelFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.junit.After;
import org.junit.Test;

public class ControllerTest {
  private static final File STATE_FILE = new File("/var/tmp/state.test-controller.bin");

  private Model model = new ModelFactory().newModel("test-controller");
  private Controller controller = new Controller(model);
  /**
   * John is created through the controller but not added; each test adds him itself.
   */
  private Individual john = controller.newIndividual("John", "M", new Date(1000));

  @After
  public void purge() throws Exception {
    controller.purgeState();
  }

  private Individual add(String name, String gender, long birth) {
    Individual individual = controller.newIndividual(name, gender, new Date(birth));
    controller.addIndividual(individual);
    return individual;
  }

  private List names(Collection individuals) {
    List names = new ArrayList();
    for (Iterator i = individuals.iterator(); i.hasNext();) names.add(((Individual) i.next()).getName());
    return names;
  }

  @Test
  public void childCandidatesAreBornAfterAndLackAParentOfThatGender() {
    controller.addIndividual(john);
    Individual mary = add("Mary", "F", 2000);
    add("Older", "M", 0);
    add("Orphan", "M", 3000);
    add("Fathered", "F", 4000).setFather(add("Other", "M", 500));
    add("Mothered", "M", 5000).setMother(mary);
    add("Child", "F", 6000).setFather(john);
    // For John, born at 1000: Older and Other were born before him and Fathered and Child already
    // have a father, leaving Mary, Mothered and Orphan. For Mary, born at 2000: Mothered already
    // has her as mother and Older, Other and John are older, leaving Child, Fathered and Orphan.
    assertEquals(List.of("Mary", "Mothered", "Orphan"), names(controller.getChildCandidates(john)));
    assertEquals(List.of("Child", "Fathered", "Orphan"), names(controller.getChildCandidates(mary)));
  }

  @Test
  public void marriageCandidatesAreOfTheOtherGender() {
    controller.addIndividual(john);
    add("Mary", "F", 2000);
    add("Tom", "M", 3000);
    add("Ann", "F", 4000);
    // Tom is male like John and is excluded, so the two women come back in name order.
    assertEquals(List.of("Ann", "Mary"), names(controller.getMarriageCandidates(john)));
  }

  @Test
  public void saveWritesTheTreeToTheStateFile() throws Exception {
    controller.addIndividual(john);
    controller.saveState();
    assertTrue(STATE_FILE.exists());
  }

  @Test
  public void loadReplacesTheTreeWithTheSavedOneOrFails() throws Exception {
    controller.addIndividual(john);
    controller.saveState();
    add("Mary", "F", 2000);
    // The saved tree holds only John, because Mary was added after the save.
    assertEquals(List.of("John"), names(model.restore().getIndividuals()));
    controller.purgeState();
    try {
      // After the purge the file is gone, so restore throws FileNotFoundException with the file's
      // path in its message.
      model.restore();
      fail("nothing to load");
    } catch (FileNotFoundException e) {
      assertTrue(e.getMessage().contains(STATE_FILE.getPath()));
    }
  }

  @Test
  public void deleteRemovesTheStateFile() throws Exception {
    controller.saveState();
    assertTrue(STATE_FILE.exists());
    controller.purgeState();
    assertFalse(STATE_FILE.exists());
  }
}
