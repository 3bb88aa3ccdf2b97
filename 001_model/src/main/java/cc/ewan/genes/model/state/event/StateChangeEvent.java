package cc.ewan.genes.model.state.event;

/**
 * Notification that an element of the model state has changed.
 */
public abstract class StateChangeEvent {
    private Object element;

    protected StateChangeEvent(Object element) {
        this.element = element;
    }

    /**
     * @return The element that changed.
     */
    public Object getElement() {
        return element;
    }
}
