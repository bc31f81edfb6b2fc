/*
 * Tests the data model without outside processes, and provides the helpers that the agent test
 * imports. One test saves machines to the configured properties file and reads them back in a new
 * model. Another checks that machines on ports where nothing listens stay uncontactable and
 * distinct. The rest check that two poller operation requests with a null argument are both
 * answered, that table rows convert to security keys and AID keys, and that language objects read
 * their configured state from the region's language text.
 */
package com.sun.emp.admin.datamodel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.sun.emp.admin.datamodel.impl.CDMMTPCobolLanguageImpl;
import com.sun.emp.admin.datamodel.impl.CDMMTPJavaLanguageImpl;
import com.sun.emp.admin.datamodel.impl.CDMMTPTransactionImpl;
import com.sun.emp.admin.datamodel.impl.CDMMTPUserImpl;
import com.sun.emp.admin.datamodel.poll.PollCallback;
import com.sun.emp.admin.datamodel.poll.Poller;
import com.sun.jdmk.comm.RemoteMBeanServer;

import java.io.File;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import javax.management.ObjectName;
import javax.management.openmbean.CompositeDataSupport;
import javax.management.openmbean.CompositeType;
import javax.management.openmbean.OpenType;
import javax.management.openmbean.SimpleType;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class DataModelTest {

    @Rule
    public TemporaryFolder tmp = new TemporaryFolder();

    private File machinesFile;

    @Before
    public void setUp() throws Exception {
        // Each test gets a fresh machines file in its own temporary folder, named through the
        // system property before any model starts; the save test checks that the model reports
        // this same file as its backing store.
        machinesFile = new File(tmp.getRoot(), "machines.properties");
        System.setProperty("empadmin.cdm.configfile", machinesFile.getPath());
    }

    @After
    public void tearDown() {
        // Tests that never start the model, such as the row conversions, still pass through here.
        try {
            DataModel.terminateModel();
        } catch (IllegalStateException e) {
            // not initialized
        }
    }

    /**
     * The domain counts as filled once it is marked, so callers get it only after its first fill.
     */
    static CDMDomain startModel() throws Exception {
        DataModel.initializeModel();
        final CDMDomain domain = DataModel.getDomain();
        waitFor(new Callable() {
            public Object call() { return Boolean.valueOf(domain.isMarked()); }
        });
        return domain;
    }

    /**
     * Polls the condition every 100 ms and fails with "timed out" once 60 seconds have passed. The
     * condition must return a Boolean, and any exception it throws ends the test.
     */
    static void waitFor(Callable condition) throws Exception {
        long end = System.currentTimeMillis() + 60000;
        while (!((Boolean) condition.call()).booleanValue()) {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(100);
        }
    }

    /**
     * Binds an ephemeral port and closes it at once, so nothing listens there until some process
     * binds it again. The tests use it both for unreachable machines and to choose ports for
     * processes they start.
     */
    static int deadPort() throws Exception {
        ServerSocket s = new ServerSocket(0);
        int port = s.getLocalPort();
        s.close();
        return port;
    }

    @Test
    public void savedMachinesAreReadBackByANewModel() throws Exception {
        CDMDomain domain = startModel();
        domain.addMachine("127.0.0.1", 4711);
        // The first machine is added without a protocol and is read back as RMI; the second is
        // read back as HTTP.
        domain.addMachine("127.0.0.1", 4712, CDMProtocol.HTTP);
        domain.save();
        // The backing store name is compared with the canonical path, so the model must resolve
        // the configured path the same way.
        assertEquals(machinesFile.getCanonicalPath(), domain.getBackingStoreName());
        // The model is terminated and started again, so the machines below can only come from the
        // saved file.
        DataModel.terminateModel();

        List machines = startModel().getMachines();
        assertEquals(2, machines.size());
        String found = "";
        for (int i = 0; i < machines.size(); i++) {
            CDMMachine m = (CDMMachine) machines.get(i);
            found += m.getMachineName() + ":" + m.getMachinePort() + ":" + m.getProtocol() + " ";
        }
        assertTrue(found, found.contains("127.0.0.1:4711:RMI "));
        assertTrue(found, found.contains("127.0.0.1:4712:HTTP "));
    }

    @Test
    public void machinesWhereNothingListensStayUncontactableAndApart() throws Exception {
        CDMDomain domain = startModel();
        domain.addMachine("127.0.0.1", deadPort());
        domain.addMachine("127.0.0.1", deadPort());
        List machines = domain.getMachines();
        assertEquals(2, machines.size());
        // No condition is polled here; the test sleeps a fixed 3 seconds before asserting the
        // failed state.
        Thread.sleep(3000); // the connector manager has tried and failed by now
        for (int i = 0; i < 2; i++) {
            CDMMachine m = (CDMMachine) machines.get(i);
            // A machine stays valid while it can't be reached; only its master turns invalid and
            // keeps no region entries.
            assertTrue(m.isValid());
            assertSame(CDMMachineState.UNCONTACTABLE, m.getState());
            assertFalse(m.getEMPMaster().isValid());
            assertTrue(m.getEMPMaster().getEntries().isEmpty());
        }
        // Both machines share a host, but their masters must still compare as distinct.
        Comparable master = (Comparable) ((CDMMachine) machines.get(0)).getEMPMaster();
        assertNotEquals(0, master.compareTo(((CDMMachine) machines.get(1)).getEMPMaster()));
    }

    @Test
    public void operationPollsWithANullArgumentMerge() throws Exception {
        // A proxy server answers equals by identity, hashCode with 0 and toString with "server",
        // and returns "result" for every other call, including the polled operation.
        RemoteMBeanServer server = (RemoteMBeanServer) Proxy.newProxyInstance(
            RemoteMBeanServer.class.getClassLoader(), new Class[] {RemoteMBeanServer.class},
            new InvocationHandler() {
                public Object invoke(Object proxy, Method m, Object[] args) {
                    return m.getName().equals("equals") ? Boolean.valueOf(proxy == args[0])
                        : m.getName().equals("hashCode") ? Integer.valueOf(0)
                        : m.getName().equals("toString") ? "server" : "result";
                }
            });
        final List handles = new ArrayList();
        PollCallback cb1 = new PollCallback() {
            public void pollData(Object handle, Object data) { synchronized (handles) { handles.add(handle); } }
        };
        PollCallback cb2 = new PollCallback() {
            public void pollData(Object handle, Object data) { synchronized (handles) { handles.add(handle); } }
        };
        Poller poller = new Poller(1000);
        try {
            ObjectName name = new ObjectName("test:type=op");
            String[] types = {"java.lang.String"};
            // The two requests are identical apart from their callback and handle, and both carry
            // a null argument.
            poller.addOperationRequest(server, name, "read", types, new Object[] {null}, cb1, "first");
            poller.addOperationRequest(server, name, "read", types, new Object[] {null}, cb2, "second");
            // The test passes only when the second request's handle is delivered, so a null
            // argument must not keep that request from being answered.
            waitFor(new Callable() {
                public Object call() {
                    synchronized (handles) { return Boolean.valueOf(handles.contains("second")); }
                }
            });
        } finally {
            // Stops the poller even when the wait times out.
            poller.terminate();
        }
    }

    @Test
    public void tableRowsConvertToBitFieldsAndAIDKeys() throws Exception {
        CDMMTPUserImpl user = new CDMMTPUserImpl(row(
            new String[] {"userid", "securityKey", "terminalSecurityKey"},
            new Object[] {"ALICE", Long.valueOf(0x8000000000000001L), Integer.valueOf(0x1A2B)}));
        // The long with its top and bottom bits set reads back as the 16 hex digits
        // 8000000000000001, and the int 0x1A2B as the six digits 001A2B.
        assertEquals("8000000000000001", user.getSecurityKey().toString());
        assertEquals("001A2B", user.getTerminalSecurityKey().toString());

        CDMMTPTransactionImpl tx = new CDMMTPTransactionImpl(row(
            new String[] {"name", "AIDKey", "transactionSecurity"},
            new Object[] {"T001", "PF3 ", Short.valueOf((short) 0x12345)}));
        // The row's "PF3 " has a trailing blank, yet it must map to the same constant as "PF3".
        assertSame(CDMAIDKey.get("PF3"), tx.getAIDKey());
        assertEquals("2345", tx.getTransactionSecurity().toString());
    }

    @Test
    public void languagesAreConfiguredAsTheRegionSays() throws Exception {
        // No server is given, so the language objects can only be fed through pollData directly.
        CDMMTPCobolLanguageImpl cobol = new CDMMTPCobolLanguageImpl(null, new ObjectName("SunEMP:fullName=MTP.R.Cobol"));
        CDMMTPJavaLanguageImpl java = new CDMMTPJavaLanguageImpl(null, new ObjectName("SunEMP:fullName=MTP.R.Java"));
        // the region's configuredLanguages text, as polled from the parent
        cobol.pollData(null, "[C][Java]");
        // "[C]" in the text must not count as either language: Cobol needs "[Cobol]" and Java
        // needs "[Java]".
        java.pollData(null, "[C][Cobol]");
        assertFalse(cobol.isConfigured());
        assertFalse(java.isConfigured());
        // Polling again with "[Cobol]" switches Cobol to configured, so the state follows each new
        // text and is not fixed by the first one.
        cobol.pollData(null, "[Cobol]");
        assertTrue(cobol.isConfigured());
    }

    /**
     * Builds a one-row CompositeDataSupport whose item names double as descriptions. Each value's
     * open type comes from its class: String, Long and Short map to their types, and anything else
     * is taken as INTEGER.
     */
    static CompositeDataSupport row(String[] names, Object[] values) throws Exception {
        OpenType[] types = new OpenType[names.length];
        for (int i = 0; i < names.length; i++) {
            types[i] = values[i] instanceof String ? SimpleType.STRING
                : values[i] instanceof Long ? SimpleType.LONG
                : values[i] instanceof Short ? SimpleType.SHORT : SimpleType.INTEGER;
        }
        return new CompositeDataSupport(new CompositeType("row", "row", names, names, types), names, values);
    }
}
