package cc.ewan.genes.model.state.event;

/**
 * Notification that an element was added.
 */
public class AddStateChangeEvent extends StateChangeEvent {
    public AddStateChangeEvent(Object element) {
        super(element);
    }
}
