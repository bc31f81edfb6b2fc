/*
 * Keeps a most-recent-first list of connection actions, each holding one set of TN3270 settings,
 * and stores up to storageSize of them in an IniFile. The constructor loads saved entries and
 * listens to the terminal's "disconnected" property, so listed actions are enabled only while the
 * terminal is disconnected. Performing an action copies its settings into the terminal, connects,
 * and moves the action to the head of the list, trimming the list to the limit. The list is
 * written back only when saveItems is called.
 */
package com.sun.emp.pathway.terminal;

import com.sun.emp.pathway.bean.Terminal;

import java.awt.event.ActionEvent;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

import javax.swing.AbstractAction;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

public class ConnectActionManager {
    private Terminal terminal;
    private IniFile iniFile;
    /**
     * Upper bound on remembered actions: loadItems reads entries 1 to storageSize, and
     * setMostRecentAction trims the list to this length.
     */
    private int storageSize;
    /**
     * Locked by the property listener and by setMostRecentAction while they walk or reorder it.
     */
    private List list;
    /**
     * When true, each performed connection also builds an RAnim on the terminal with
     * rAnimFileName.
     */
    private boolean rAnimEnabled;
    private String rAnimFileName;

    public ConnectActionManager(Terminal terminal,
                                IniFile iniFile,
                                int storageSize,
                                boolean rAnimEnabled,
                                String rAnimFileName) {
        this.terminal = terminal;
        this.iniFile = iniFile;
        this.storageSize = storageSize;
        this.rAnimEnabled = rAnimEnabled;
        this.rAnimFileName = rAnimFileName;

        // List of ConnectAction with the most recent one at the head
        list = new ArrayList();

        // Loading runs before the listener is added, so loaded actions keep AbstractAction's
        // default enabled state until the first "disconnected" event or until they become most
        // recent.
        loadItems();

        terminal.addPropertyChangeListener("disconnected",
                                           new PropertyChangeListener() {
                public void propertyChange(PropertyChangeEvent evt) {
                    // The new value is the terminal's disconnected flag, so every action is
                    // enabled on disconnect and disabled on connect.
                    boolean disconnected =
                        ((Boolean) evt.getNewValue()).booleanValue();
                    synchronized(list) {
                        Iterator i = list.iterator();
                        while (i.hasNext()) {
                            ConnectAction action =
                                (ConnectAction) i.next();
                            action.setEnabled(disconnected);
                        }
                    }
                }
            });
    }

    /**
     * The new action is not added to the list; it joins only when performed, through
     * setMostRecentAction.
     */
    public ConnectAction getAction(String TN3270Host,
                                   int TN3270Port,
                                   int model,
                                   String codepage,
                                   boolean forceEWA,
                                   boolean tn3270eAllowed,
                                   String netname) {
        return new ConnectAction(this,
                                 TN3270Host,
                                 TN3270Port,
                                 model,
                                 codepage,
                                 forceEWA,
                                 tn3270eAllowed,
                                 netname);
    }

    /**
     * Removal matches by ConnectAction.equals, which compares only host and port, so an older
     * entry for the same host and port is replaced even if model or codepage differ. With
     * storageSize 3 and list [A, B, C], a new D gives [D, A, B, C] and index 3 (C) is dropped.
     * Performing B again turns [A, B, C] into [B, A, C] with nothing dropped.
     */
    private void setMostRecentAction(ConnectAction action) {
        synchronized(list) {
            // Make this action reflect the current connection state
            action.setEnabled(terminal.isDisconnected());

            // Put this one at the head of our list
            list.remove(action);
            list.add(0, action);
            if (list.size() > storageSize) {
                list.remove(storageSize);
            }
        }
    }

    /**
     * An empty list yields a fresh action built from the terminal's current settings, which is not
     * stored.
     */
    public ConnectAction getMostRecentAction() {
        if (list.isEmpty()) {
            return getAction(terminal.getTN3270Host(),
                             terminal.getTN3270Port(),
                             terminal.getModel(),
                             terminal.getHostCodepage(),
                             terminal.getForceEWA(),
                             terminal.isTN3270EAllowed(),
                             terminal.getPreferredNetname());
        }
        return (ConnectAction) list.get(0);
    }

    /**
     * Returns the list field itself rather than a snapshot, so callers see later reordering.
     */
    public Collection getActions() {
        return list;
    }

    /**
     * Keys are numbered from 1 in list order, so Host.1 is the most recent connection; keys
     * numbered beyond the current list size are not touched here.
     */
    public void saveItems() {
        Iterator i = list.iterator();
        int n = 1;
        while (i.hasNext()) {
            ConnectAction action = (ConnectAction) i.next();
            ConnectDescription item = action.getDescription();
            iniFile.putAttribute("Host." + n,
                                 item.getTN3270Host());
            iniFile.putAttribute("Port." + n,
                                 Integer.toString(item.getTN3270Port()));
            iniFile.putAttribute("Model." + n,
                                 Integer.toString(item.getModel()));
            iniFile.putAttribute("Codepage." + n,
                                 item.getHostCodepage());
            iniFile.putAttribute("ForceEWA." + n,
                                 Boolean.toString(item.getForceEWA()));
            iniFile.putAttribute("TN3270EAllowed." + n,
                                 Boolean.toString(item.isTN3270EAllowed()));
            iniFile.putAttribute("PreferredNetname." + n,
                                 item.getPreferredNetname());
            n++;
        }
    }

    /**
     * Reads numbers 1 to storageSize, skipping any whose Host key is absent, and appends in that
     * order so the saved most-recent-first order is kept. A present host with a missing or
     * non-numeric Port or Model makes Integer.valueOf throw NumberFormatException.
     */
    private void loadItems() {
        for (int i = 1; i <= storageSize; i++) {
            String host = iniFile.getAttribute("Host." + i);
            if (host != null) {
                int port = Integer.valueOf(iniFile.getAttribute("Port." + i));
                int model = Integer.valueOf(iniFile.getAttribute("Model." + i));
                String codepage = iniFile.getAttribute("Codepage." + i);
                // Boolean.valueOf gives false for a missing key or for any text other than "true"
                // in any case.
                boolean forceEWA =
                    Boolean.valueOf(iniFile.getAttribute("ForceEWA." + i)).booleanValue();
                boolean tn3270eAllowed =
                    Boolean.valueOf(iniFile.getAttribute("TN3270EAllowed." + i)).booleanValue();
                String netname =
                    iniFile.getAttribute("PreferredNetname." + i);
  
                ConnectAction action =
                    new ConnectAction(this,
                                      host,
                                      port,
                                      model,
                                      codepage,
                                      forceEWA,
                                      tn3270eAllowed,
                                      netname);
                list.add(action);
            }
        }
    }

    /**
     * Holds one connection's settings; as a non-static inner class it is created through a manager
     * instance, as ConnectAction does with owner.new.
     */
    public class ConnectDescription {
        private String hostName;
        private int port;
        private int model;
        private String codepage;
        private boolean coerceEWA;
        private boolean allowTN3270E;
        private String netname;

        public ConnectDescription(String hostName,
                                  int port,
                                  int model,
                                  String codepage,
                                  boolean coerceEWA,
                                  boolean allowTN3270E,
                                  String netname) {
            this.hostName = hostName;
            this.port = port;
            this.model = model;
            this.codepage = codepage;
            this.coerceEWA = coerceEWA;
            this.allowTN3270E = allowTN3270E;
            this.netname = netname;
        }

        /**
         * Two descriptions are equal when host and port match; model, codepage, EWA, TN3270E and
         * netname are ignored.
         */
        public boolean equals(Object obj) {
            ConnectDescription connectDescription =
                (ConnectDescription) obj;
            return hostName.equals(connectDescription.hostName) &&
                (port == connectDescription.port);
        }

        public String getShortDescription() {
            return hostName + " : " + port;
        }

        /**
         * The model serves as an index into ModelNameLookup.modelNames, so it must lie within that
         * array, giving text such as "host : 23 : <model name> : <codepage>".
         */
        public String getLongDescription() {
            return hostName + " : " + port + " : " +
                ModelNameLookup.modelNames[model] + " : " + codepage;
        }

        public String getTN3270Host() {
            return hostName;
        }

        public int getTN3270Port() {
            return port;
        }

        public int getModel() {
            return model;
        }

        public String getHostCodepage() {
            return codepage;
        }

        public String getPreferredNetname() {
            return netname;
        }

        public boolean isTN3270EAllowed() {
            return allowTN3270E;
        }

        public boolean getForceEWA() {
            return coerceEWA;
        }
    }

    /**
     * Being static, it reaches the terminal and the RAnim settings through its explicit owner. Its
     * NAME is set to the short "host : port" text and its SHORT_DESCRIPTION to the long form.
     */
    public static class ConnectAction extends AbstractAction {
        private ConnectDescription connectDescription;

        private final ConnectActionManager owner;

        public ConnectAction(ConnectActionManager owner,
                             String TN3270Host,
                             int TN3270Port,
                             int model,
                             String codepage,
                             boolean forceEWA,
                             boolean tn3270eAllowed,
                             String netname) {
            this.owner = owner;
            connectDescription = owner.new ConnectDescription(TN3270Host,
                                                              TN3270Port,
                                                              model,
                                                              codepage,
                                                              forceEWA,
                                                              tn3270eAllowed,
                                                              netname);
            putValue(NAME, connectDescription.getShortDescription());
            putValue(SHORT_DESCRIPTION,
                     connectDescription.getLongDescription());
        }

        public ConnectDescription getDescription() {
            return connectDescription;
        }

        public boolean equals(Object obj) {
            ConnectAction action = (ConnectAction) obj;
            return connectDescription.equals(action.connectDescription);
        }

        public void actionPerformed(ActionEvent evt) {
            // The previous model is kept so the enclosing frame is repacked only when the model
            // actually changed.
            int oldModel = owner.terminal.getModel();
            owner.terminal.setTN3270Host(connectDescription.getTN3270Host());
            owner.terminal.setTN3270Port(connectDescription.getTN3270Port());
            owner.terminal.setModel(connectDescription.getModel());
            String codepage = connectDescription.getHostCodepage();
            // A codepage the terminal rejects is only reported on standard error; the other
            // settings are still applied and connect still runs.
            try {
                owner.terminal.setHostCodepage(codepage);
            }
            catch (IllegalArgumentException e) {
                System.err.println(
                                   "Requested codepage " +
                                   codepage +
                                   " could not be set");
            }
            owner.terminal.setPreferredNetname(
                                               connectDescription.getPreferredNetname());
            owner.terminal.setTN3270EAllowed(
                                             connectDescription.isTN3270EAllowed());
            owner.terminal.setForceEWA(connectDescription.getForceEWA());
            owner.terminal.connect();
            if (owner.rAnimEnabled) {
                new RAnim(owner.terminal, owner.rAnimFileName);
            }
            if (owner.terminal.getModel() != oldModel) {
                ((JFrame) SwingUtilities.getAncestorOfClass(
                                                            JFrame.class,
                                                            owner.terminal)).pack();
            }

            // Put this action at the head of the list
            owner.setMostRecentAction(this);
        }
    }
}
