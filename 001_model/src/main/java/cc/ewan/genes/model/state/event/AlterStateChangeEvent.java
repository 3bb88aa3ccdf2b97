package cc.ewan.genes.model.state.event;

/**
 * Notification that an element was altered.
 */
public class AlterStateChangeEvent extends StateChangeEvent {
    public AlterStateChangeEvent(Object element) {
        super(element);
    }
}
