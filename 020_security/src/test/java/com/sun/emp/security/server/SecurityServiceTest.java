/*
 * Runs the security service programs end to end, each in its own JVM, against one repository
 * instance. startService sets the shared static state once: a temporary MSF_HOME whose bin and
 * core link back to the build tree, free ports patched into the instance's MSFconfig.properties,
 * the log server process and the security server's process handle. Tests run in name order because
 * later ones rely on earlier state: t4a removes alice's Payroll grant, and t5 stops the server.
 * run drives a program by answering its prompts, while ask and askLogServer each send one line to
 * a server and read one reply.
 */
package com.sun.emp.security.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assume.assumeTrue;

import com.unboundid.ldap.listener.InMemoryDirectoryServer;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.stream.Stream;

import org.junit.AfterClass;
import org.junit.FixMethodOrder;
import org.junit.Test;
import org.junit.runners.MethodSorters;

import stubs.ldap.DirectoryServer;

/**
 * The security service programs as the README runs them, on one repository (an instance of
 * 020_security/msf): MakeAnAdministrator, SecAdmin with the example load file, the log server, the
 * security server that DirectSecurityServer -s starts through bin/StartSecurityServer, and
 * DirectSecurityServer -t. Each program runs in its own JVM from an MSF_HOME that is a copy of
 * 020_security/msf with free ports.
 */
@FixMethodOrder(MethodSorters.NAME_ASCENDING)
public abstract class SecurityServiceTest {

    /**
     * The log server is given this directory and writes its msg files straight into it, which is
     * where t4 looks for them.
     */
    private static Path home;
    /**
     * This is set only for the ldap instance; stopService clears it, so a later subclass in the
     * same JVM starts without a directory.
     */
    private static InMemoryDirectoryServer ldap;
    private static Process logServer;
    /**
     * The SecurityServer JVM is found by its command line, because the DirectSecurityServer -s run
     * starts it, not this JVM.
     */
    private static ProcessHandle server;
    private static int serverPort;
    private static int logPort;
    private static String adminOutput;
    /**
     * This is package-visible so that LdapSecurityServiceTest can check MakeAnAdministrator's
     * dialogue.
     */
    static String makeOutput;
    private static String instance;
    private static String adminPassword;

    /** Starts the log server, creates the repository of the instance and starts the security server. */
    static void startService(String instanceName, String[] bootstrapPasswords, String password) throws Exception {
	instance = instanceName;
	adminPassword = password;
	// root is the parent of the working directory, the build tree holding 020_security and core,
	// so the tests must run from a module directory one level below it.
	Path root = new File(System.getProperty("user.dir")).getAbsoluteFile().toPath().getParent();
	home = Files.createTempDirectory("msf");
	Path msf = home.resolve("020_security/msf");
	Files.createDirectories(msf.resolve("config/" + instance));
	// bin and core are linked rather than copied, so the scripts and built classes come from the
	// build tree while the config stays private to this run.
	Files.createSymbolicLink(msf.resolve("bin"), root.resolve("020_security/msf/bin"));
	Files.createSymbolicLink(home.resolve("core"), root.resolve("core"));
	for (String f : new String[] {"java.security", "msf.policy", "jaas.config"}) {
	    Files.copy(root.resolve("020_security/msf/config/" + f), msf.resolve("config/" + f));
	}
	serverPort = freePort();
	logPort = freePort();
	// Each replace needs the template's exact default text; any replace that finds no match leaves
	// the template's port or path in place.
	String config = new String(Files.readAllBytes(root.resolve("020_security/msf/config/" + instance + "/MSFconfig.properties")), StandardCharsets.UTF_8)
	    .replace("serverPortNumber=8089", "serverPortNumber=" + serverPort)
	    .replace("logMessagePort=7101", "logMessagePort=" + logPort)
	    .replace("core/target/msf", home.toString());
	if (instance.equals("ldap")) {
	    // dmpw is also the Directory Manager password given to the schema tools below, and the
	    // directory's free port replaces localhost:1389 in the config.
	    ldap = DirectoryServer.start(0, "dc=msf", "dmpw", "admin", "adminpw");
	    config = config.replace("localhost:1389", "localhost:" + ldap.getListenPort());
	}
	Files.write(msf.resolve("config/" + instance + "/MSFconfig.properties"), config.getBytes(StandardCharsets.UTF_8));

	// The log server must be listening before the other programs start, since their config sends
	// messages to logPort.
	logServer = start("com.sun.emp.security.utilities.LogServer", String.valueOf(logPort), home.toString(), "msg", "0");
	waitForPort(logPort);
	if (ldap != null) {
	    // The schema is created first and then the repository named msf, with both tools answering
	    // the Directory Manager prompts.
	    run(new String[] {"Directory Manager", "dmpw"}, "com.sun.emp.security.tools.CreateMSFLdapSchema");
	    run(new String[] {"Directory Manager", "dmpw"}, "com.sun.emp.security.tools.CreateLdapRepository", "msf");
	}
	makeOutput = run(bootstrapPasswords, "com.sun.emp.security.tools.MakeAnAdministrator");
	// No answers are given, so SecAdmin takes its work from example.load alone and its input is
	// closed right away.
	adminOutput = run(new String[0], "com.sun.emp.security.tools.SecAdmin", "msfadmin", adminPassword,
	    root.resolve("020_security/msf/example.load").toString());
	// The DirectSecurityServer -s run ends once it has launched the server, so the test waits for
	// serverPort before searching for the process.
	run(new String[0], "com.sun.emp.security.server.DirectSecurityServer", "-s", "msfadmin", adminPassword);
	waitForPort(serverPort);
	// The blank after the MSF_HOME path makes the match exact, so a run whose path merely starts
	// with this one is not picked.
	server = ProcessHandle.allProcesses().filter(h -> h.info().commandLine().orElse("")
	    .contains("-DMSF_HOME=" + msf + " ") && h.info().commandLine().get().contains("server.SecurityServer")).findFirst().get();
    }

    @AfterClass
    public static void stopService() throws Exception {
	// The server may already have exited after t5 and t5a; destroying it again does no harm.
	if (server != null) server.destroyForcibly();
	if (logServer != null) logServer.destroyForcibly();
	if (ldap != null) ldap.shutDown(true);
	ldap = null;
    }

    @Test
    public void t1_loadFileCreatesTheObjects() {
	assertTrue(adminOutput, adminOutput.contains("Success adding principal perms for principal:alice for domain:Payroll"));
	assertTrue(adminOutput, adminOutput.matches("(?s).*Principals:.*alice.*msfadmin.*Roles:.*clerks.*KIX_FILE,PAYROLL.*"));
    }

    @Test
    public void t2_serverChecksTheGrantedAction() throws Exception {
	// The replies show that alice, as set up by example.load, may read PAYROLL but not write it.
	assertEquals("LoginUser: COMPLETE - true", ask("LoginUser: default,alice,secret1"));
	assertEquals("CheckPermission: COMPLETE - true", ask("CheckPermission: default,alice,KIX_FILE,PAYROLL,read"));
	assertEquals("CheckPermission: COMPLETE - false", ask("CheckPermission: default,alice,KIX_FILE,PAYROLL,write"));
    }

    @Test
    public void t3_wrongPasswordIsRefused() throws Exception {
	assertEquals("LoginUser: COMPLETE - false", ask("LoginUser: default,alice,secret2"));
    }

    @Test
    public void t4_logServerWritesTheDenials() throws Exception {
	// This is the denial that t2's refused write check produces.
	String denial = "(SecSvc_015) Access denied: principal alice, permission class com.sun.emp.security.CICSFilePermission PAYROLL write";
	String log = "";
	// the log server writes a line some milliseconds after it arrives
	long end = System.currentTimeMillis() + 10000;
	// Every msg file in home is reread and joined every 200 ms for up to 10 seconds, since the
	// current file's name is not known here.
	while (!log.contains(denial) && System.currentTimeMillis() < end) {
	    try (Stream<Path> files = Files.list(home)) {
		log = files.filter(p -> p.getFileName().toString().startsWith("msg"))
		    .map(SecurityServiceTest::read).reduce("", String::concat);
	    }
	    if (!log.contains(denial)) Thread.sleep(200);
	}
	assertTrue(log, log.contains(denial));
    }

    @Test
    public void t4a_aRevokeAndAPrincipalsDeletionRemoveItsGrants() throws Exception {
	// rpp removes alice's Payroll grant, and the server sees the change only after the -r run that
	// follows.
	run(new String[] {"rpp,alice,Payroll", "commit", "quit"}, "com.sun.emp.security.tools.SecAdmin", "msfadmin", adminPassword);
	run(new String[0], "com.sun.emp.security.server.DirectSecurityServer", "-r", "msfadmin", adminPassword);
	assertEquals("CheckPermission: COMPLETE - false", ask("CheckPermission: default,alice,KIX_FILE,PAYROLL,read"));
	// alice gets the grant and the clerks role again, then is deleted and recreated; the recreated
	// alice can log in but has neither, since clerks lists no names and the read check fails.
	String out = run(new String[] {"app,alice,Payroll,READ", "apr,alice,clerks", "dpr,alice", "cpr,alice,secret1,,,,F,Alice", "commit",
	    "grpr,clerks", "quit"}, "com.sun.emp.security.tools.SecAdmin", "msfadmin", adminPassword);
	assertTrue(out, out.matches("(?s).*Success creating principal:alice.*Principal names for role:clerks\\s+SecAdmin:.*"));
	run(new String[0], "com.sun.emp.security.server.DirectSecurityServer", "-r", "msfadmin", adminPassword);
	assertEquals("LoginUser: COMPLETE - true", ask("LoginUser: default,alice,secret1"));
	assertEquals("CheckPermission: COMPLETE - false", ask("CheckPermission: default,alice,KIX_FILE,PAYROLL,read"));
    }

    @Test
    public void t5_directSecurityServerStopsTheServer() throws Exception {
	String out = run(new String[0], "com.sun.emp.security.server.DirectSecurityServer", "-t", "msfadmin", adminPassword);
	assertTrue(out, out.contains("(SecSvc_228) ShutdownSecurity:"));
	// This waits up to 30 seconds for the server's exit and throws if it has not ended by then.
	server.onExit().get(30, TimeUnit.SECONDS);
    }

    @Test
    public void t6_secAdminAddsAPrincipalToARole() throws Exception {
	// This runs after t5 and t5a have stopped the server, so SecAdmin here works with the
	// repository alone.
	String out = run(new String[] {"apr,alice,clerks", "commit", "grpr,clerks", "quit"},
	    "com.sun.emp.security.tools.SecAdmin", "msfadmin", adminPassword);
	assertTrue(out, out.contains("Success adding principal alice to role clerks"));
	assertTrue(out, out.matches("(?s).*Principal names for role:clerks\\s+alice.*"));
    }

    /**
     * Each call opens a new connection, sends one line, and returns the first reply line, or null
     * if the server closes without replying.
     */
    private static String ask(String request) throws Exception {
	try (Socket s = new Socket("localhost", serverPort)) {
	    new PrintWriter(s.getOutputStream(), true).println(request);
	    return new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
	}
    }

    /**
     * Builds and starts the java command for one program, using this run's MSF_HOME, instance,
     * java.security file and native library path. The class path is the actions jar, the core
     * classes and the list in classpath.txt. bin is put first on PATH so that the scripts the
     * programs call are the linked ones.
     */
    private static Process start(String main, String... args) throws Exception {
	Path msf = home.resolve("020_security/msf");
	Path core = home.resolve("core/target");
	List<String> cmd = new ArrayList<>(Arrays.asList(
	    System.getProperty("java.home") + "/bin/java", "-Djava.security.manager=allow",
	    "-DMSF_HOME=" + msf, "-DMSF_INSTANCE=" + instance, "-Djava.security.properties=" + msf.resolve("config/java.security"),
	    "-Djava.library.path=" + core.resolve("native"), "-DEMPSECURITY=" + msf, "-cp",
	    core.resolve("emp-1.0-SNAPSHOT-actions.jar") + ":" + core.resolve("classes") + ":"
	    + new String(Files.readAllBytes(core.resolve("classpath.txt")), StandardCharsets.UTF_8).trim(), main));
	cmd.addAll(Arrays.asList(args));
	// The working directory is home, and stderr is merged into stdout so that run captures both.
	ProcessBuilder pb = new ProcessBuilder(cmd).directory(home.toFile()).redirectErrorStream(true);
	pb.environment().put("MSF_INSTANCE", instance);
	pb.environment().put("PATH", msf.resolve("bin") + ":" + System.getenv("PATH"));
	return pb.start();
    }

    /** Runs a program to its end, answering its prompts with the given lines one at a time. */
    static String run(String[] answers, String main, String... args) throws Exception {
	Process p = start(main, args);
	// A StringBuffer is used because the reader thread appends while this thread reads its length
	// and text.
	StringBuffer out = new StringBuffer();
	// The reader turns each byte into one char and stops at end of stream, which comes when the
	// process exits.
	Thread reader = new Thread(() -> {
	    try {
		int c;
		while ((c = p.getInputStream().read()) >= 0) out.append((char) c);
	    } catch (Exception e) {
	    }
	});
	reader.start();
	OutputStream in = p.getOutputStream();
	for (String answer : answers) {
	    // a line is given only once the program has printed its next prompt
	    int seen = out.length();
	    // This waits up to 30 seconds for new output ending in a prompt, then 300 ms more; if the
	    // wait times out, the answer is sent anyway.
	    long end = System.currentTimeMillis() + 30000;
	    while (!promptAfter(out, seen) && System.currentTimeMillis() < end) Thread.sleep(50);
	    Thread.sleep(300);
	    in.write((answer + "\n").getBytes(StandardCharsets.UTF_8));
	    in.flush();
	}
	// Closing stdin gives the program end of input, which t6a relies on to end SecAdmin without a
	// quit command.
	in.close();
	// The process must exit within 120 seconds, and joining the reader afterwards makes sure the
	// returned text is complete.
	assertTrue(main + " did not end", p.waitFor(120, TimeUnit.SECONDS));
	reader.join();
	return out.toString();
    }

    /**
     * Example: with from = 40 and 55 characters of output ending in "SecAdmin:", this returns
     * true; new output that does not end in a colon keeps the wait going.
     */
    private static boolean promptAfter(StringBuffer out, int from) {
	String text = out.toString();
	return text.length() > from && (text.endsWith(":") || text.endsWith(":\n"));
    }

    private static String read(Path p) {
	try {
	    return new String(Files.readAllBytes(p), StandardCharsets.UTF_8);
	} catch (Exception e) {
	    throw new RuntimeException(e);
	}
    }

    /**
     * Port 0 makes the system choose a free port, and the socket is closed before its number is
     * returned.
     */
    private static int freePort() throws Exception {
	try (ServerSocket s = new ServerSocket(0)) {
	    return s.getLocalPort();
	}
    }

    /**
     * Tries to connect every 200 ms for up to 60 seconds and closes the first connection that
     * succeeds.
     */
    private static void waitForPort(int port) throws Exception {
	long end = System.currentTimeMillis() + 60000;
	while (System.currentTimeMillis() < end) {
	    try (Socket s = new Socket("localhost", port)) {
		return;
	    } catch (Exception e) {
		Thread.sleep(200);
	    }
	}
	throw new AssertionError("nothing listens on port " + port);
    }

    @Test
    public void t6a_deletingAPrincipalsPrimaryRoleKeepsItsOtherRoles() throws Exception {
	// bob's primary role tellers is deleted, and auditors must still list bob afterwards.
	String out = run(new String[] {"cpr,bob,secret2,,,,F,Bob", "crol,tellers,Tellers", "crol,auditors,Auditors",
	    "spr,bob,tellers", "apr,bob,auditors", "drol,tellers", "commit", "grpr,auditors", "quit"},
	    "com.sun.emp.security.tools.SecAdmin", "msfadmin", adminPassword);
	assertTrue(out, out.contains("Success deleting role:tellers"));
	assertTrue(out, out.matches("(?s).*Principal names for role:auditors\\s+bob.*"));
    }

    @Test
    public void t4b_aHostedUserLogsOut() throws Exception {
	// a trusted server's user whose session HostUser opened: the login module never logged in
	try (Socket s = new Socket("localhost", serverPort)) {
	    PrintWriter out = new PrintWriter(s.getOutputStream(), true);
	    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
	    // All requests go over one connection and each gets one reply line, in order;
	    // TrustedServer registers host1 before HostUser uses it.
	    for (String[] r : new String[][] {{"TrustedServer: host1", "TrustedServer: COMPLETE"},
		{"HostUser: host1,hosted,alice", "HostUser: COMPLETE - true"}, {"LogoutUser: hosted,alice", "LogoutUser: COMPLETE - true"}}) {
		out.println(r[0]);
		assertEquals(r[1], in.readLine());
	    }
	}
    }

    @Test
    public void t4s_aConnectionUsesNoSessionThatAnotherLoggedIn() throws Exception {
	try (Socket s = new Socket("localhost", serverPort)) {
	    PrintWriter out = new PrintWriter(s.getOutputStream(), true);
	    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
	    // msfadmin logs in on this connection, and the ShutdownSecurity sent on a second
	    // connection must be refused; that refusal also keeps the server running for later tests.
	    out.println("LoginUser: default,msfadmin," + adminPassword);
	    assertEquals("LoginUser: COMPLETE - true", in.readLine());
	    assertEquals("ShutdownSecurity: ERROR - UserSession not found for msfadmin(default)", ask("ShutdownSecurity: default,msfadmin"));
	    out.println("LogoutUser: default,msfadmin");
	    assertEquals("LogoutUser: COMPLETE - true", in.readLine());
	}
    }

    @Test
    public void t4t_theUsersATrustedServerHostsEndWithItsConnection() throws Exception {
	try (Socket s = new Socket("localhost", serverPort)) {
	    PrintWriter out = new PrintWriter(s.getOutputStream(), true);
	    BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream()));
	    // region1 is registered as a trusted server and hosts alice and msfadmin, and the -p dump
	    // must show both sessions while this connection is open.
	    out.println("TrustedServer: region1");
	    assertEquals("TrustedServer: COMPLETE", in.readLine());
	    for (String user : new String[] {"alice", "msfadmin"}) {
		out.println("HostUser: region1,region1," + user);
		assertEquals("HostUser: COMPLETE - true", in.readLine());
	    }
	    String dump = run(new String[0], "com.sun.emp.security.server.DirectSecurityServer", "-p", "msfadmin", adminPassword);
	    assertTrue(dump, dump.contains("UserSession: alice(region1)") && dump.contains("UserSession: msfadmin(region1)"));
	}
	// the server drops them once it has seen the connection close
	String dump = "(region1)";
	// The dump starts as "(region1)" so the loop runs at least once, then the -p dump is polled
	// for up to 30 seconds until no region1 session remains.
	long end = System.currentTimeMillis() + 30000;
	while (dump.contains("(region1)") && System.currentTimeMillis() < end) {
	    dump = run(new String[0], "com.sun.emp.security.server.DirectSecurityServer", "-p", "msfadmin", adminPassword);
	}
	assertTrue(dump, dump.contains("DumpEntries: userSessionList contents") && !dump.contains("(region1)"));
    }

    @Test
    public void t5a_theServerReadsItsUserAndPasswordFromPipedInput() throws Exception {
	// The server is started directly, with the user and password piped to its stdin before it is
	// closed; it is stopped with -t and must exit within 60 seconds.
	Process p = start("com.sun.emp.security.server.SecurityServer");
	try {
	    p.getOutputStream().write(("msfadmin\n" + adminPassword + "\n").getBytes(StandardCharsets.UTF_8));
	    p.getOutputStream().close();
	    waitForPort(serverPort);
	    assertEquals("LoginUser: COMPLETE - true", ask("LoginUser: default,alice,secret1"));
	    run(new String[0], "com.sun.emp.security.server.DirectSecurityServer", "-t", "msfadmin", adminPassword);
	    assertTrue(p.waitFor(60, TimeUnit.SECONDS));
	} finally {
	    p.destroyForcibly();
	}
    }

    @Test
    public void t6a_secAdminRunsEveryPipedCommandAndEndsWithItsInput() throws Exception {
	// the three lines come in one piece after the first prompt, and no quit follows them
	String out = run(new String[] {"getAllRoleNames\n,,,\ngrpr,clerks"}, "com.sun.emp.security.tools.SecAdmin", "msfadmin", adminPassword);
	// Good-bye shows that SecAdmin ended on end of input after running both commands.
	assertTrue(out, out.matches("(?s).*Role Names:.*clerks.*Principal names for role:clerks.*Good-bye.*"));
    }

    @Test
    public void t8_logServerKeepsAFileFlippedTwiceInOneSecond() throws Exception {
	// the second flip names its file like the first when both fall in the same second
	String first, second;
	do {
	    // The two flips repeat until both DumpLogInfo replies name the same file, and that file
	    // must still hold the switch notice.
	    assertEquals("COMPLETE - ", askLogServer("ChangeLoggingFile: "));
	    first = askLogServer("DumpLogInfo: ");
	    assertEquals("COMPLETE - ", askLogServer("ChangeLoggingFile: "));
	    second = askLogServer("DumpLogInfo: ");
	} while (!first.equals(second));
	// The second ';' field of the DumpLogInfo reply starts with Path: and gives the current log
	// file.
	String log = read(Paths.get(first.split(";")[1].substring("Path:".length())));
	assertTrue(log, log.contains("Log file switched"));
    }

    @Test
    public void t8a_logServerKeepsItsFilesInsideItsFolder() throws Exception {
	Path elsewhere = Files.createTempDirectory("elsewhere");
	// Asking to move the log into a folder outside its own is refused, and nothing is written
	// there.
	assertEquals("ERROR - INVALID MESSAGE", askLogServer("ChangeLoggingDir: ;" + elsewhere + ";msg"));
	try (Stream<Path> files = Files.list(elsewhere)) {
	    assertEquals(0, files.count());
	}
    }

    @Test
    public void t9_logServerTakesTheShutdownLineOnlyFromThisHost() throws Exception {
	InetAddress other = null;
	for (NetworkInterface n : Collections.list(NetworkInterface.getNetworkInterfaces())) {
	    for (InetAddress a : Collections.list(n.getInetAddresses())) {
		// The last up, non-loopback IPv4 address found is kept, and the test is skipped when there
		// is none.
		if (n.isUp() && !a.isLoopbackAddress() && a instanceof Inet4Address) other = a;
	    }
	}
	assumeTrue("this host has no address besides loopback", other != null);
	// Connecting through that address makes the request come from a non-local peer; it gets no
	// reply, and the health check that follows shows the log server still running.
	try (Socket s = new Socket(other, logPort)) {
	    new PrintWriter(s.getOutputStream(), true).println("ShutdownLogging: ");
	    s.shutdownOutput();
	    assertEquals(null, new BufferedReader(new InputStreamReader(s.getInputStream())).readLine());
	}
	assertEquals("LOG SERVER HEALTHY - ", askLogServer("LogServerHealthy: "));
    }

    private static String askLogServer(String request) throws Exception {
	try (Socket s = new Socket("localhost", logPort)) {
	    new PrintWriter(s.getOutputStream(), true).println(request);
	    return new BufferedReader(new InputStreamReader(s.getInputStream())).readLine();
	}
    }
}
