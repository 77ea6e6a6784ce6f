/*
 * Handlers form a singly linked chain through next; int and flag values and the limit lookup are
 * forwarded down it, and the last handler's limit is Integer.MAX_VALUE.
 */
package app.httpcontrol;

public abstract class ChainedHandler {
    
    ChainedHandler next;
    
    public ChainedHandler() {
    }
    
    public void propagateInt(int status) {
        if (next != null) {
            next.propagateInt(status);
        }
    }
    
    public void propagateFlag(boolean flag) {
        if (next != null) {
            next.propagateFlag(flag);
        }
    }
    
    public int getLimit() {
        return Math.min(Integer.MAX_VALUE, next != null ? next.getLimit() : Integer.MAX_VALUE);
    }
    
    public final boolean isAvailable() {
        // Later handlers are checked first, so checkAvailable here runs only when all of them are
        // available.
        boolean nextAvailable = next == null || next.isAvailable();
        return nextAvailable && checkAvailable();
    }
    
    public ChainedHandler(ChainedHandler next) {
        this.next = next;
    }
    
    protected abstract boolean checkAvailable();
}
