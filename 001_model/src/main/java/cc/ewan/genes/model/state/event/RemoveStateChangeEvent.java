package cc.ewan.genes.model.state.event;

/**
 * Notification that an element was removed.
 */
public class RemoveStateChangeEvent extends StateChangeEvent {
    public RemoveStateChangeEvent(Object element) {
        super(element);
    }
}
