/*
 * Checks rules that Individual enforces around parents. Genders are limited to M and F, a parent
 * must have the gender of its role, and replacing a father moves the child out of the old father's
 * children. JUnit builds new fixtures for each test.
 */
package cc.ewan.genes.model;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import cc.ewan.genes.model.state.ModelFactory;

import java.util.Date;

import org.junit.Test;

public class IndividualTest {
    private ModelFactory factory = new ModelFactory();
    private Individual father = factory.newIndividual("Father", "M", new Date(0));
    private Individual mother = factory.newIndividual("Mother", "F", new Date(0));
    private Individual child = factory.newIndividual("Child", "F", new Date(1000));

    @Test
    public void gendersAreMOrFAndParentsOfTheirRole() {
        // "X" is neither M nor F, so the factory refuses it, and a mother is refused as a father
        // and a father as a mother.
        assertThrows(InvalidGenderException.class, () -> factory.newIndividual("X", "X", new Date(0)));
        assertThrows(InvalidGenderException.class, () -> child.setFather(mother));
        assertThrows(InvalidGenderException.class, () -> child.setMother(father));
    }

    @Test
    public void aNewFatherTakesTheChildFromTheOldOne() {
        Individual stepFather = factory.newIndividual("Step", "M", new Date(0));
        child.setFather(father);
        // The second setFather must detach the child from the first father, so that father's
        // children drop from one to zero.
        child.setFather(stepFather);
        assertEquals(0, father.getChildren().size());
        assertTrue(stepFather.getChildren().contains(child));
    }
}
