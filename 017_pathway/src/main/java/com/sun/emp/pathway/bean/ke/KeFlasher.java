package com.sun.emp.pathway.bean.ke;

/**
 * A <code>KeFlasher</code> instance represents a utility to manage flashing of
 * a flashable section in
 * an associated <code>KeImage</code> instance.
 *
 */
public class KeFlasher implements Runnable {

    // Flash interval in ms
    private static final int flashInterval = 400;

    private KeImage im;

    private boolean flash; // toggles back and forth
    private boolean flashRequired; // true while flash items exist
    private Thread flashThread; // non-null when flashing

    /**
     * Create a <code>KeFlasher</code> instance associated with
     * KeImage <code>im</code>.
     *
     * @param  im KeImage which to keep informed of changes
     */
    public KeFlasher(KeImage im) {
        this.im = im;
        flash = true;
        flashRequired = false;
        flashThread = null;
    }

    /**
     * Starts the asynchronous flash thread.
     */
    public void startFlashing() {
        // At most one flash thread runs at a time. After stopFlashingAsync clears it, a new one
        // may be started.
        synchronized(this) {
            if(flashThread == null) {
                flashThread = new Thread(this, "KeFlasher");
                flashThread.start();
            }
        }
    }

    /**
     * Called on the thread to run the flasher.
     */
    public void run() {
        while(true) {
            synchronized(this) {
                // Waits until flashItemsExist or stopFlashingAsync notifies. Any wakeup then
                // rechecks which thread is current.
                if(!flashRequired) {
                    try {
                        wait();
                    } catch(Exception e) {
                        continue;
                    }
                }
                // A cleared or replaced flash thread means stop.
                if(flashThread != Thread.currentThread())
                    return;
            }
            // Sleeps outside the lock, so callers of flashItemsExist and stopFlashingAsync are not
            // held up for the interval.
            try {
                Thread.sleep(flashInterval);
            } catch(Exception e) {}
            boolean stopped;
            synchronized(this) {
                // If the flash thread is not the current one, then we've
                // requested that it stop!
                stopped = flashThread != Thread.currentThread();
                if(!stopped) {
                    flash = !flash;
                    // Each flashItemsExist call buys only one toggle. Without another call, the thread
                    // goes back to waiting.
                    flashRequired = false;
                }
            }
            if(stopped) {
                // One last repaint so that the image shows the flash state reset by
                // stopFlashingAsync.
                im.setDirty(true);
                return;
            }
            im.setDirty(true);
        }
    }

    /**
     * Returns the flashing state of the flasher.
     *
     * @return flashing state
     */
    public boolean getFlash() {
        return flash;
    }

    /**
     * Notification that one or more flashable items exist again.
     */
    public void flashItemsExist() {
        synchronized(this) {
            flashRequired = true;
            notify();
        }
    }

    /**
     * Stops the asynchronous flash thread.
     * The actual stopping is asynchronous.
     */
    public synchronized void stopFlashingAsync() {
        // Clearing the field is the stop signal. The notify wakes a waiting thread so it can exit.
        if(flashThread != null) {
            flashThread = null;
            flash = true;
            notify();
        }
    }
}
