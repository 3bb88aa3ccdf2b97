/*
 * Sits between the UI and a Model: it forwards save, purge, add and remove calls to the model,
 * builds new individuals through a ModelFactory, and filters the model's individuals into sorted
 * candidate sets for child and marriage links. The constructor registers it as an observer of the
 * model, and dispose removes that registration.
 */
package cc.ewan.genes.ui.stand.control;

import cc.ewan.genes.model.Individual;
import cc.ewan.genes.model.IndividualComparator;
import cc.ewan.genes.model.state.Model;
import cc.ewan.genes.model.state.ModelFactory;

import java.util.Collection;
import java.util.Date;
import java.util.Iterator;
import java.util.Observable;
import java.util.Observer;
import java.util.Set;
import java.util.TreeSet;

public class Controller extends Observable implements Observer {

  private Model state;

  private ModelFactory factory = new ModelFactory();

  public Controller(Model state) {
    this.state = state;
    state.addObserver(this);
  }

  public void saveState() throws Exception {
    state.save();
  }

  public void purgeState() throws Exception {
    state.purge();
  }

  public Individual newIndividual(String name, String gender, Date birthDate) {
    return factory.newIndividual(name, gender, birthDate);
  }

  public void addIndividual(Individual i) {
    state.addIndividual(i);
  }

  public void removeIndividual(Individual i) {
    state.removeIndividual(i);
  }

  public Collection getChildCandidates(Individual parent) {
    // The comparator sorts the result, and individuals it ranks as equal appear only once.
    Set children = new TreeSet(new IndividualComparator());
    for (Iterator i = state.getIndividuals().iterator(); i.hasNext();) {
      Individual potentialChild = (Individual) i.next();
      // Only people born strictly after the parent who are not already among its children qualify.
      if (potentialChild.getBirthDate().after(parent.getBirthDate())
          && !parent.getChildren().contains(potentialChild)) {
        // A parent with gender "M" fills the father slot, so a child who already has a father is
        // skipped; "F" does the same for mothers. A parent with any other gender value qualifies
        // only if the child has neither parent.
        if (
            (potentialChild.getFather() == null ||
            "F".equals(parent.getGender())) &&
            (potentialChild.getMother() == null ||
            "M".equals(parent.getGender()))
            ) {
          children.add(potentialChild);
        }
      }
    }
    return children;
  }

  public Collection getMarriageCandidates(Individual partner) {
    Set partners = new TreeSet(new IndividualComparator());
    for (Iterator i = state.getIndividuals().iterator(); i.hasNext();) {
      Individual potentialPartner = (Individual) i.next();
      // The partner is never returned as its own candidate, since its gender equals itself.
      if (!potentialPartner.getGender().equals(partner.getGender())) {
        partners.add(potentialPartner);
      }
    }
    return partners;
  }

  public void update(Observable o, Object arg) {
  }

  public void dispose() {
    // Call this when done so the model stops notifying this controller.
    state.deleteObserver(this);
  }

}
