/*
 * Runs a background loop that passes each item in a shared map to the subclass's processItem, then
 * waits interval seconds. setInterval starts the loop on the first positive interval, wakes it to
 * apply a new interval, and stops it when set to 0. Both processing and interval changes hold the
 * object's lock, so a change waits until the current pass ends.
 */
package com.sun.emp.mtp.admin.server;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public abstract class ItemManager
    extends AbstractConfigManager
    implements Runnable
{
    private int interval = 0;
    private boolean running = false;
    private Map items = new HashMap();

    public ItemManager(String kixsys, int port) throws Exception
    {
        super(kixsys, port);
    }

    protected int getInterval()
    {
        return this.interval;
    }

    /**
     * For example, interval 60 on an idle manager starts the thread, which processes at once and
     * then waits 60000 ms; a later setInterval(0) wakes it, and it exits and clears running. A
     * value of 0 or less while idle is ignored.
     */
    protected void setInterval(int interval)
    {
        synchronized (this) {
            if (!this.running) {
                if (interval > 0) {
                    this.interval = interval;
                    this.running = true;
                    new Thread(this).start();
                }
            } else {
                this.interval = interval;
                notify();
            }
        }
    }

    public Map getItems()
    {
        return this.items;
    }

    /**
     * The loop reads the map through getItems on each pass, so a replacement takes effect on the
     * next pass; its values must be MTPItem.
     */
    public void setItems(Map items)
    {
        this.items = items;
    }

    public void run()
    {
        boolean processing = true;
        while (processing) {
            synchronized (this) {

                Iterator it = getItems().values().iterator();
                while (it.hasNext()) {
                    MTPItem item = (MTPItem) it.next();
                    try {
                        processItem(item);
                    } catch (RuntimeException re) {
                        // skip this item; the other items are still processed
                    }
                }

                try {
                    wait(this.interval * 1000);
                } catch (InterruptedException ie) {
                }

                if (this.interval == 0) {
                    processing = false;
                    this.running = false;
                }
            }
        }
    }

    public abstract void processItem(MTPItem item);
}
