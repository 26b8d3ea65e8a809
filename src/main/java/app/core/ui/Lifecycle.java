/*
 * Declares a start and stop pair for components with a running phase.
 */
package app.core.ui;

public  interface Lifecycle {
    public void start();
    public void stop();
}
