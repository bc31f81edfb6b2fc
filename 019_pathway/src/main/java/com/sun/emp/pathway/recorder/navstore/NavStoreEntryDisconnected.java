/*
 * Marks a host disconnect; generated code waits for it, and NavStore drops it when the store is
 * empty.
 */
package com.sun.emp.pathway.recorder.navstore;

public class NavStoreEntryDisconnected extends NavStoreEntry
{
   public void dump()
   {
   	  System.out.println("NavStoreEntryDisconnected()");
   }
   
   public String toString()
   {
        return "NavStoreEntryDisconnected()";
   }
   
}
