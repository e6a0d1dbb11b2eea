/*
 * Records wall-clock start and stop times in milliseconds; elapsed time is stopTime minus
 * startTime once start() and then stop() have run.
 */
package app.device;

public class StopwatchTimer {
    public long startTime = 0;
    public long stopTime = 0;
    public boolean running = false;

    public StopwatchTimer() {

    }

    public void start() {
        this.startTime = System.currentTimeMillis();
        this.running = true;
    }

    public void stop() {
        this.stopTime = System.currentTimeMillis();
        this.running = false;
    }

}
