/*
 * Drives the individual list form against a model holding John, Mary and Kid. It uses Forms to
 * reach private fields by name, type into them and click buttons on the event thread. Selection
 * must fill the summary and tab titles, the entry form must add and change individuals and refuse
 * bad input, and the selector and marriage forms must add, end and remove marriages and children.
 * Field names passed as strings must match the forms' private fields, or Forms.field throws
 * NoSuchFieldException.
 */
package cc.ewan.genes.ui.stand;

import static cc.ewan.genes.ui.stand.Forms.click;
import static cc.ewan.genes.ui.stand.Forms.field;
import static cc.ewan.genes.ui.stand.Forms.focused;
import static cc.ewan.genes.ui.stand.Forms.opened;
import static cc.ewan.genes.ui.stand.Forms.select;
import static cc.ewan.genes.ui.stand.Forms.text;
import static cc.ewan.genes.ui.stand.Forms.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import cc.ewan.genes.model.Individual;
import cc.ewan.genes.model.state.Model;
import cc.ewan.genes.model.state.ModelFactory;
import cc.ewan.genes.utils.DateFormatter;

import java.util.Map;

import javax.swing.JList;
import javax.swing.JTabbedPane;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

public class IndividualListTest {

  private ModelFactory factory = new ModelFactory();
  private Model model = factory.newModel("test-list");
  private Individual john;
  private Individual mary;
  private Individual kid;
  private IndividualList list;

  @Before
  public void open() throws Exception {
    // Dates go in as day/month/year strings through DateFormatter.reformat, the same form the
    // summary fields show.
    john = factory.newIndividual("John", "M", DateFormatter.reformat("01/02/1900"));
    mary = factory.newIndividual("Mary", "F", DateFormatter.reformat("03/04/1902"));
    kid = factory.newIndividual("Kid", "M", DateFormatter.reformat("05/06/1930"));
    model.addIndividual(john);
    model.addIndividual(mary);
    model.addIndividual(kid);
    list = new IndividualList(model);
    list.setVisible(true);
  }

  @After
  public void close() throws Exception {
    // Each test's list is disposed on the event thread, where Swing components are meant to be
    // handled.
    Forms.run(list::dispose);
  }

  /**
   * Counts the rows of a JList held in a named field of the list form, such as the marriage or
   * children list.
   */
  private int size(String list) throws Exception {
    return ((JList) field(this.list, list)).getModel().getSize();
  }

  @Test
  public void selectingAnIndividualFillsTheSummaryAndTabs() throws Exception {
    kid.setFather(john);
    kid.setMother(mary);
    john.marry(mary, DateFormatter.reformat("01/01/1925"));
    // select matches rows by prefix of their text, so "Kid" picks the first row that starts with
    // it.
    select(list, "selectionList", "Kid");
    assertEquals("M", text(list, "summaryGenderField"));
    assertEquals("05/06/1930", text(list, "summaryBirthDateField"));
    assertEquals("John", text(list, "summaryFatherField"));
    assertEquals("Mary", text(list, "summaryMotherField"));
    select(list, "selectionList", "John");
    JTabbedPane tabs = (JTabbedPane) field(list, "tabbedPane");
    // Tab titles carry counts: index 1 counts John's marriages and index 2 his children, one each
    // after the setup above.
    assertEquals("Marriages (1)", tabs.getTitleAt(1));
    assertEquals("Children (1)", tabs.getTitleAt(2));
  }

  @Test
  public void addNewAddsAnIndividual() throws Exception {
    click(list, "addButton");
    // opened finds the visible IndividualEntry among the frames that the list opened.
    IndividualEntry entry = (IndividualEntry) opened(list, IndividualEntry.class);
    type(entry, "nameField", "Ann");
    type(entry, "birthDateField", "07/08/1950");
    type(entry, "genderField", "F");
    type(entry, "willsField", "her will");
    type(entry, "notesField", "her notes");
    click(entry, "okButton");
    // A successful OK disposes the entry form, so it is no longer displayable.
    assertFalse(entry.isDisplayable());
    assertEquals(4, model.getIndividuals().size());
    select(list, "selectionList", "Ann");
    assertEquals("07/08/1950", text(list, "summaryBirthDateField"));
    assertEquals("her will", text(list, "summaryWillsField"));
    assertEquals("her notes", text(list, "summaryNotesField"));
  }

  /**
   * Fills the entry with one bad value and presses OK. The form must stay open, focus must go to
   * the offending field, and the model must still hold three individuals. The form is then
   * disposed here because OK did not close it.
   */
  private void addNewFails(String gender, String birth, String death, String focus) throws Exception {
    click(list, "addButton");
    IndividualEntry entry = (IndividualEntry) opened(list, IndividualEntry.class);
    type(entry, "nameField", "Ann");
    type(entry, "genderField", gender);
    type(entry, "birthDateField", birth);
    type(entry, "deathDateField", death);
    click(entry, "okButton");
    assertTrue(focus, focused(entry, focus));
    assertTrue(entry.isDisplayable());
    assertEquals(3, model.getIndividuals().size());
    Forms.run(entry::dispose);
  }

  @Test
  public void theEntryFormRefusesABadGenderOrDate() throws Exception {
    // A gender other than M or F, an empty birth date and a death date that is not a date each
    // fail in turn, with focus on the named field.
    addNewFails("X", "07/08/1950", "", "genderField");
    addNewFails("F", "", "", "birthDateField");
    addNewFails("F", "07/08/1950", "someday", "deathDateField");
  }

  @Test
  public void changeAltersDeathWillsAndNotes() throws Exception {
    select(list, "selectionList", "John");
    click(list, "changeButton");
    IndividualEntry entry = (IndividualEntry) opened(list, IndividualEntry.class);
    assertEquals("John", text(entry, "nameField"));
    // When an existing individual is changed, the birth date cannot be edited, while death, wills
    // and notes can.
    assertFalse(((javax.swing.JTextField) field(entry, "birthDateField")).isEditable());
    type(entry, "deathDateField", "09/10/1970");
    type(entry, "willsField", "his will");
    type(entry, "notesField", "his notes");
    click(entry, "okButton");
    // The new death date must reach the Individual itself, not only the summary.
    assertEquals("09/10/1970", DateFormatter.reformat(john.getDeathDate()));
    assertEquals("09/10/1970", text(list, "summaryDeathDateField"));
    assertEquals("his will", text(list, "summaryWillsField"));
    assertEquals("his notes", text(list, "summaryNotesField"));
  }

  /** Chooses the individual in the selector that Add New of the tab opened. */
  private IndividualSelector choose(String button, String individual) throws Exception {
    // The tab's Add New button opens a selector of candidates; choosing one and pressing OK
    // applies the choice.
    click(list, button);
    IndividualSelector selector = (IndividualSelector) opened(list, IndividualSelector.class);
    select(selector, "list", individual);
    click(selector, "okButton");
    return selector;
  }

  @Test
  public void addNewMarriageMarriesAPartnerOfTheOtherGender() throws Exception {
    select(list, "selectionList", "John");
    IndividualSelector selector = choose("addMarriageButton", "Mary");
    // Mary is the only female in the model, so the selector offers John just one candidate.
    assertEquals(1, ((JList) field(selector, "list")).getModel().getSize());
    // After the partner is chosen, a MarriageEntry opens for the start date, and the marriage is
    // made only on its OK.
    MarriageEntry entry = (MarriageEntry) opened(list, MarriageEntry.class);
    type(entry, "startField", "01/01/1925");
    click(entry, "okButton");
    assertEquals(1, john.getMarriages().size());
    assertEquals(1, mary.getMarriages().size());
    assertEquals(1, size("marriageList"));
  }

  @Test
  public void theMarriageFormWithoutAStartDateMarriesNobody() throws Exception {
    select(list, "selectionList", "John");
    choose("addMarriageButton", "Mary");
    MarriageEntry entry = (MarriageEntry) opened(list, MarriageEntry.class);
    // OK with an empty start field keeps the form open and marries nobody.
    click(entry, "okButton");
    assertTrue(entry.isDisplayable());
    assertEquals(0, john.getMarriages().size());
  }

  @Test
  public void changeMarriageEndsIt() throws Exception {
    john.marry(mary, DateFormatter.reformat("01/01/1925"));
    select(list, "selectionList", "John");
    // Marriage rows begin with the start date, so selecting by "01/01/1925" picks the one
    // marriage.
    select(list, "marriageList", "01/01/1925");
    click(list, "changeMarriageButton");
    MarriageEntry entry = (MarriageEntry) opened(list, MarriageEntry.class);
    type(entry, "endField", "02/02/1950");
    click(entry, "okButton");
    assertEquals("02/02/1950", text(list, "marriageEndField"));
    // A row reads start, two dashes, end, then the partner's name in parentheses.
    assertEquals("01/01/1925--02/02/1950 (Mary)", ((JList) field(list, "marriageList")).getModel().getElementAt(0).toString());
  }

  @Test
  public void removeMarriageTakesItFromBothPartnersAndTheTree() throws Exception {
    john.marry(mary, DateFormatter.reformat("01/01/1925"));
    select(list, "selectionList", "Mary");
    select(list, "marriageList", "01/01/1925");
    click(list, "removeMarriageButton");
    assertEquals(0, john.getMarriages().size());
    assertEquals(0, mary.getMarriages().size());
    // The model's private marriages map must also be empty, so the removal reaches the tree and
    // not only the two partners.
    assertEquals(0, ((Map) field(model, "marriages")).size());
    assertEquals(0, size("marriageList"));
  }

  @Test
  public void addNewChildSetsTheParentOfThatGender() throws Exception {
    select(list, "selectionList", "Mary");
    // Mary is female, so choosing Kid as her child sets his mother and leaves his father empty.
    choose("addChildButton", "Kid");
    assertSame(mary, kid.getMother());
    assertNull(kid.getFather());
    assertEquals(1, size("childrenList"));
  }

  @Test
  public void removeChildClearsTheSelectedParent() throws Exception {
    kid.setFather(john);
    kid.setMother(mary);
    select(list, "selectionList", "John");
    select(list, "childrenList", "Kid");
    // Removing the child from John's list clears only the father; the mother set earlier is kept.
    click(list, "removeChildButton");
    assertNull(kid.getFather());
    assertSame(mary, kid.getMother());
    assertEquals(0, size("childrenList"));
  }
}
