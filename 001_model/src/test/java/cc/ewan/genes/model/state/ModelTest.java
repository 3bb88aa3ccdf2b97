/*
 * Tests Model persistence and change notification. Whole trees with parents, marriages, wills and
 * notes are saved and restored, and removals of individuals and marriages must survive a reload.
 * Individuals that look alike and marriages on the same day must stay distinct, a marriage must
 * serialise on its own, and an unreadable state file must be refused. The invalidation listener
 * must report the state file being created, changed and deleted. Every test shares the id
 * test-model, so the After method purges the saved state to keep tests independent.
 */
package cc.ewan.genes.model.state;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cc.ewan.genes.model.Individual;
import cc.ewan.genes.model.Marriage;
import cc.ewan.genes.model.state.event.AddStateChangeEvent;
import cc.ewan.genes.model.state.event.AlterStateChangeEvent;
import cc.ewan.genes.model.state.event.RemoveStateChangeEvent;
import cc.ewan.genes.model.state.event.StateChangeEvent;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Vector;

import org.junit.After;
import org.junit.Test;

public class ModelTest {
    private ModelFactory factory = new ModelFactory();
    /**
     * newModel loads any tree already saved under this id, which is why each test's saved state
     * must be purged before the next test builds its model.
     */
    private Model model = factory.newModel("test-model");
    private Individual john = factory.newIndividual("John", "M", new Date(0));
    private Individual mary = factory.newIndividual("Mary", "F", new Date(1000));

    @After
    public void purge() throws Exception {
        model.purge();
    }

    /**
     * Linear search by name that returns the first match in iteration order, or null if none. With
     * duplicate names, which one is returned depends on the collection's order.
     */
    private Individual find(Model m, String name) {
        for (Iterator i = m.getIndividuals().iterator(); i.hasNext();) {
            Individual individual = (Individual) i.next();
            if (name.equals(individual.getName())) return individual;
        }
        return null;
    }

    @Test
    public void aSavedTreeRestoresWhole() throws Exception {
        Individual kid = factory.newIndividual("Kid", "M", new Date(5000));
        model.addIndividual(john);
        model.addIndividual(mary);
        model.addIndividual(kid);
        kid.setFather(john);
        kid.setMother(mary);
        // marry returns the new Marriage, so the end date is set on the marriage just created.
        john.marry(mary, new Date(2000)).setEnd(new Date(3000));
        mary.setWills("a will");
        mary.setNotes("a note");
        model.save();

        // restore reads the saved state back as a separate Model, so the checks below use restored
        // objects found by name rather than the originals.
        Model restored = model.restore();
        Individual restoredKid = find(restored, "Kid");
        Individual restoredMary = find(restored, "Mary");
        assertEquals(3, restored.getIndividuals().size());
        // Parent links must survive as links within the restored tree: the kid's father must be
        // the John restored alongside him.
        assertEquals(find(restored, "John"), restoredKid.getFather());
        assertEquals(restoredMary, restoredKid.getMother());
        assertEquals("a will", restoredMary.getWills());
        assertEquals("a note", restoredMary.getNotes());
        Marriage marriage = (Marriage) restoredMary.getMarriages().iterator().next();
        assertEquals(new Date(2000), marriage.getStart());
        assertEquals(new Date(3000), marriage.getEnd());
    }

    @Test
    public void removingAMarriedIndividualLeavesATreeThatLoads() throws Exception {
        model.addIndividual(john);
        model.addIndividual(mary);
        john.marry(mary, new Date(2000));
        // John is removed while still married, so the saved tree must not keep a marriage that
        // refers to him.
        model.removeIndividual(john);
        model.save();

        // A fresh newModel with the same id loads the saved tree, which checks the load done at
        // creation rather than restore.
        Model restored = factory.newModel("test-model");
        assertEquals(1, restored.getIndividuals().size());
        assertNull(find(restored, "John"));
        // Mary's marriage to the removed John is gone as well, so removing an individual also
        // drops their marriages from the partner.
        assertEquals(0, find(restored, "Mary").getMarriages().size());
    }

    @Test
    public void individualsAlikeStayApartInTheTreeAndAsChildren() throws Exception {
        // twin matches john in name, gender and birth date, so the model and the father's children
        // must keep both rather than merging them.
        Individual twin = factory.newIndividual("John", "M", new Date(0));
        Individual father = factory.newIndividual("Father", "M", new Date(-1000));
        model.addIndividual(john);
        model.addIndividual(twin);
        model.addIndividual(father);
        john.setFather(father);
        twin.setFather(father);
        assertEquals(3, model.getIndividuals().size());
        assertEquals(2, father.getChildren().size());
        model.save();
        assertEquals(2, find(model.restore(), "Father").getChildren().size());
        // Removing the twin must take out only that object and leave john, which is alike in every
        // shown field.
        model.removeIndividual(twin);
        assertEquals(2, model.getIndividuals().size());
        assertTrue(model.getIndividuals().contains(john));
    }

    @Test
    public void marriagesOnOneDayStayApartAndEndEvenWhenRedated() throws Exception {
        Individual ann = factory.newIndividual("Ann", "F", new Date(1000));
        model.addIndividual(john);
        model.addIndividual(mary);
        model.addIndividual(ann);
        john.marry(mary, new Date(2000));
        // Both marriages have the same husband and the same start date, so they must be kept as
        // two.
        Marriage second = john.marry(ann, new Date(2000));
        assertEquals(2, john.getMarriages().size());
        model.save();
        assertEquals(2, find(model.restore(), "John").getMarriages().size());
        // Changing the start date first checks that unmarry still finds the marriage afterwards
        // and removes it from both partners, which the save and restore below confirm.
        second.setStart(new Date(3000));
        john.unmarry(second);
        assertEquals(1, john.getMarriages().size());
        assertEquals(0, ann.getMarriages().size());
        model.save();
        assertEquals(0, find(model.restore(), "Ann").getMarriages().size());
    }

    @Test
    public void aMarriageSerialisesWhole() throws Exception {
        model.addIndividual(john);
        model.addIndividual(mary);
        Marriage marriage = john.marry(mary, new Date(2000));
        marriage.setEnd(new Date(3000));
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // Java serialisation round trip of the marriage alone; the copy must carry its UID, both
        // partners' names and both dates.
        new ObjectOutputStream(bytes).writeObject(marriage);
        Marriage restored = (Marriage) new ObjectInputStream(new ByteArrayInputStream(bytes.toByteArray())).readObject();
        assertEquals(marriage.getUID(), restored.getUID());
        assertEquals("John", restored.getHusband().getName());
        assertEquals("Mary", restored.getWife().getName());
        assertEquals(new Date(2000), restored.getStart());
        assertEquals(new Date(3000), restored.getEnd());
    }

    @Test
    public void aSavedTreeThatCannotBeReadIsNeitherTakenForNoneNorOverwritten() throws Exception {
        // Puts text that is not a serialised tree into the state file for this model id.
        Path state = Path.of("/var/tmp/state.test-model.bin");
        Files.writeString(state, "not a tree");
        // An unreadable file must make newModel fail rather than start an empty tree. The file
        // must also be left as it was, so nothing overwrites it.
        assertThrows(IllegalStateException.class, () -> factory.newModel("test-model"));
        assertEquals("not a tree", Files.readString(state));
    }

    /**
     * Polls every 100 ms for up to 150 rounds, about fifteen seconds, because events arrive from
     * the listener later. It then requires exactly count events, the last of which carries the
     * model as its element.
     */
    private void waitFor(Vector events, int count) throws InterruptedException {
        for (int i = 0; i < 150 && events.size() < count; i++) Thread.sleep(100);
        assertEquals(count, events.size());
        assertSame(model, ((StateChangeEvent) events.lastElement()).getElement());
    }

    @Test
    public void theInvalidationListenerHearsTheStateFileCreatedChangedAndDeleted() throws Exception {
        final Vector events = new Vector();
        // The listener is an Observable that hands each StateChangeEvent to its observers.
        factory.newInvalidationListener(model).addObserver(new Observer() {
            public void update(Observable o, Object e) {
                events.add(e);
            }
        });
        // The first save creates the state file and is reported as an add, the second changes it
        // and is an alter, and purge deletes it and is a remove.
        model.save();
        waitFor(events, 1);
        assertTrue(events.get(0) instanceof AddStateChangeEvent);
        model.save();
        waitFor(events, 2);
        assertTrue(events.get(1) instanceof AlterStateChangeEvent);
        model.purge();
        waitFor(events, 3);
        assertTrue(events.get(2) instanceof RemoveStateChangeEvent);
    }
}
