/*
 * Stand-in for a TN3270 host (a mainframe's Telnet 3270 server), for the 3270 terminal bean,
 * terminal program, router and navigation recorder of 016_pathway ... 019_pathway.
 *
 * It negotiates TN3270E (device type, LU name, functions) or, when the terminal refuses that,
 * plain TN3270 (terminal type, binary, end of record), sends a formatted screen with an unlocked
 * keyboard, reads each inbound record (AID, cursor address, modified fields) and answers with a
 * screen computed from what was typed. Text is EBCDIC in code page IBM-1047.
 *
 *   java -cp $CP tn3270host.TN3270Host <port>
 *
 * Screen: a NAME field (row 3, column 14, 20 characters) and a COMMAND field (row 4, column 14,
 * 8 characters). ENTER answers "HELLO <name>, COMMAND <command>" plus a count; the name stays
 * in its field. PF3 ends the session, CLEAR starts again, PA2 leaves the keyboard locked (RESET
 * frees it), other keys are reported as not assigned.
 */
package tn3270host;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;

public class TN3270Host implements Runnable {

    static final int IAC = 255, DONT = 254, DO = 253, WONT = 252, WILL = 251, SB = 250,
        AO = 245, IP = 244, SE = 240, EOR = 239;
    static final int BINARY = 0, TTYPE = 24, TELOPT_EOR = 25, TN3270E = 40;
    // TN3270E subnegotiation codes
    static final int CONNECT = 1, DEVICE_TYPE = 2, FUNCTIONS = 3, IS = 4, REQUEST = 7, SEND = 8;

    static final int AID_ENTER = 0x7D, AID_CLEAR = 0x6D;
    static final int COLUMNS = 80;
    /** buffer address of the first character of the NAME and COMMAND input fields */
    public static final int NAME_FIELD = 2 * COLUMNS + 13, COMMAND_FIELD = 3 * COLUMNS + 13;
    static final int NAME_LENGTH = 20, COMMAND_LENGTH = 8;

    static final Charset EBCDIC = Charset.forName("IBM1047");
    // 6-bit values as 3270 buffer address / attribute bytes
    static final int[] CODES = {
        0x40, 0xC1, 0xC2, 0xC3, 0xC4, 0xC5, 0xC6, 0xC7, 0xC8, 0xC9, 0x4A, 0x4B, 0x4C, 0x4D, 0x4E, 0x4F,
        0x50, 0xD1, 0xD2, 0xD3, 0xD4, 0xD5, 0xD6, 0xD7, 0xD8, 0xD9, 0x5A, 0x5B, 0x5C, 0x5D, 0x5E, 0x5F,
        0x60, 0x61, 0xE2, 0xE3, 0xE4, 0xE5, 0xE6, 0xE7, 0xE8, 0xE9, 0x6A, 0x6B, 0x6C, 0x6D, 0x6E, 0x6F,
        0xF0, 0xF1, 0xF2, 0xF3, 0xF4, 0xF5, 0xF6, 0xF7, 0xF8, 0xF9, 0x7A, 0x7B, 0x7C, 0x7D, 0x7E, 0x7F};
    // field attributes: protected, protected intensified, unprotected, unprotected modified
    static final int PROT = 0x20, PROT_BRIGHT = 0x28, INPUT = 0x00, INPUT_MODIFIED = 0x01;

    private final ServerSocket server;
    private int sessions = 0;

    public TN3270Host(int port) throws IOException {
        server = new ServerSocket(port);
    }

    public int getPort() {
        return server.getLocalPort();
    }

    /** Accepts sessions on a background thread. */
    public void start() {
        Thread t = new Thread(this, "tn3270host");
        t.setDaemon(true);
        t.start();
    }

    public void close() throws IOException {
        server.close();
    }

    public void run() {
        while (!server.isClosed()) {
            try {
                final Socket s = server.accept();
                final String lu;
                synchronized (this) {
                    lu = String.format("LU%04d", ++sessions);
                }
                new Thread(new Runnable() {
                    public void run() {
                        try {
                            new Session(s, lu).serve();
                        } catch (IOException e) {
                            // the terminal went away
                        } finally {
                            try { s.close(); } catch (IOException e) { }
                        }
                    }
                }, "tn3270host-" + lu).start();
            } catch (IOException e) {
                // closed
            }
        }
    }

    public static void main(String[] args) throws IOException {
        if (args.length != 1) {
            System.err.println("Usage: tn3270host.TN3270Host <port>");
            System.exit(1);
        }
        TN3270Host host = new TN3270Host(Integer.parseInt(args[0]));
        System.out.println("TN3270 host stand-in listening on port " + host.getPort());
        host.run();
    }

    /** One terminal connection. */
    static class Session {
        private final InputStream in;
        private final OutputStream out;
        private String lu;
        private boolean tn3270e;
        private String name = "";
        private int count = 0;

        // the last event read: a Telnet command, a subnegotiation or a record
        private static final int COMMAND = 0, SUBNEG = 1, RECORD = 2;
        private int kind, verb, option;
        private byte[] data;
        private final ByteArrayOutputStream record = new ByteArrayOutputStream();

        Session(Socket s, String lu) throws IOException {
            in = s.getInputStream();
            out = s.getOutputStream();
            this.lu = lu;
        }

        void serve() throws IOException {
            negotiate();
            send(screen("", ""));
            while (true) {
                readEvent();
                if (kind == COMMAND && verb == IP) {
                    send(screen("ATTENTION RECEIVED", ""));
                } else if (kind == RECORD) {
                    int start = tn3270e ? 5 : 0;
                    if (tn3270e && (data.length < 5 || data[0] != 0)) {
                        continue; // only 3270-DATA records carry keys
                    }
                    if (data.length > start && !answer(data, start)) {
                        return;
                    }
                }
            }
        }

        private void negotiate() throws IOException {
            command(DO, TN3270E);
            if (expectCommand(TN3270E) == WILL) {
                tn3270e = true;
                subneg(new int[] {TN3270E, SEND, DEVICE_TYPE});
                byte[] req = expectSubneg(TN3270E, DEVICE_TYPE);
                // DEVICE-TYPE REQUEST <type> [CONNECT <name>]: the requested name is granted
                int connect = indexOf(req, CONNECT, 3);
                String type = new String(req, 3, (connect < 0 ? req.length : connect) - 3, "US-ASCII");
                if (connect >= 0 && connect + 1 < req.length) {
                    lu = new String(req, connect + 1, req.length - connect - 1, "US-ASCII");
                }
                ByteArrayOutputStream is = new ByteArrayOutputStream();
                is.write(TN3270E); is.write(DEVICE_TYPE); is.write(IS);
                is.write(type.getBytes("US-ASCII"));
                is.write(CONNECT);
                is.write(lu.getBytes("US-ASCII"));
                subneg(is.toByteArray());
                byte[] functions = expectSubneg(TN3270E, FUNCTIONS);
                // agree to the functions the terminal asks for
                functions[2] = (byte) IS;
                subneg(functions);
            } else {
                command(DO, TTYPE);
                expectCommand(TTYPE);
                subneg(new int[] {TTYPE, 1});
                expectSubneg(TTYPE, 0);
                command(DO, TELOPT_EOR);
                command(WILL, TELOPT_EOR);
                command(DO, BINARY);
                command(WILL, BINARY);
                int seen = 0;
                while (seen != 15) {
                    readEvent();
                    if (kind == COMMAND && (option == TELOPT_EOR || option == BINARY)) {
                        seen |= (verb == WILL ? 1 : verb == DO ? 2 : 0) << (option == BINARY ? 2 : 0);
                    }
                }
            }
        }

        /** Answers one inbound record; false ends the session. */
        private boolean answer(byte[] rec, int start) throws IOException {
            int aid = rec[start] & 0xff;
            Map fields = new HashMap();
            int i = start + 3;
            while (i < rec.length) {
                if ((rec[i] & 0xff) == 0x11 && i + 2 < rec.length) {
                    int addr = decode(rec[i + 1], rec[i + 2]);
                    int end = i + 3;
                    while (end < rec.length && (rec[end] & 0xff) != 0x11) {
                        end++;
                    }
                    fields.put(Integer.valueOf(addr), text(rec, i + 3, end));
                    i = end;
                } else {
                    i++;
                }
            }
            count++;
            if (aid == AID_ENTER) {
                String typed = (String) fields.get(Integer.valueOf(NAME_FIELD));
                if (typed != null) {
                    name = typed.trim();
                }
                String cmd = (String) fields.get(Integer.valueOf(COMMAND_FIELD));
                cmd = cmd == null ? "" : cmd.trim();
                if (name.length() == 0) {
                    send(screen("PLEASE TYPE YOUR NAME", ""));
                } else {
                    send(screen("HELLO " + name + ", COMMAND " + (cmd.length() == 0 ? "NONE" : cmd)
                        + ", SCREEN " + count, cmd));
                }
                return true;
            } else if (aid == 0xF3) {
                send(screen("SESSION ENDED", ""));
                return false;
            } else if (aid == AID_CLEAR) {
                name = "";
                send(screen("", ""));
                return true;
            } else if (aid == 0x6E) {
                // PA2 answers with the keyboard left locked, as a host does after an input it
                // refuses; the terminal's RESET key frees it
                byte[] locked = screen("KEYBOARD LOCKED, PRESS RESET", "");
                locked[1] = (byte) 0xC1;   // WCC: reset, reset MDT, no keyboard restore
                send(locked);
                return true;
            }
            send(screen("KEY " + aidName(aid) + " IS NOT ASSIGNED", ""));
            return true;
        }

        private static String aidName(int aid) {
            int pf = "\u00f1\u00f2\u00f3\u00f4\u00f5\u00f6\u00f7\u00f8\u00f9\u007a\u007b\u007c\u00c1\u00c2\u00c3\u00c4\u00c5\u00c6\u00c7\u00c8\u00c9\u004a\u004b\u004c".indexOf(aid);
            if (pf >= 0) {
                return "PF" + (pf + 1);
            }
            int pa = "\u006c\u006e\u006b".indexOf(aid);
            return pa >= 0 ? "PA" + (pa + 1) : "X'" + Integer.toHexString(aid).toUpperCase() + "'";
        }

        /** Erase/Write of the whole screen, keyboard unlocked, cursor in the NAME field. */
        private byte[] screen(String message, String command) throws IOException {
            ByteArrayOutputStream s = new ByteArrayOutputStream();
            s.write(0xF5);          // Erase/Write
            s.write(0xC3);          // WCC: reset, restore keyboard, reset MDT
            field(s, 0, PROT_BRIGHT, "TN3270 HOST STAND-IN");
            field(s, 60, PROT, lu);
            field(s, NAME_FIELD - 13, PROT, "NAME ....:");
            field(s, NAME_FIELD - 1, name.length() > 0 ? INPUT_MODIFIED : INPUT, name);
            field(s, NAME_FIELD + NAME_LENGTH, PROT, "");
            field(s, COMMAND_FIELD - 13, PROT, "COMMAND .:");
            field(s, COMMAND_FIELD - 1, INPUT, command);
            field(s, COMMAND_FIELD + COMMAND_LENGTH, PROT, "");
            field(s, 5 * COLUMNS, PROT_BRIGHT, message);
            field(s, 23 * COLUMNS, PROT, "ENTER=SEND  PF3=END  CLEAR=RESTART");
            sba(s, NAME_FIELD);
            s.write(0x13);          // Insert Cursor
            return s.toByteArray();
        }

        private static void field(ByteArrayOutputStream s, int addr, int attr, String text)
            throws IOException {
            sba(s, addr);
            s.write(0x1D);          // Start Field
            s.write(CODES[attr]);
            s.write(text.getBytes(EBCDIC));
        }

        private static void sba(ByteArrayOutputStream s, int addr) {
            s.write(0x11);
            s.write(CODES[(addr >> 6) & 0x3F]);
            s.write(CODES[addr & 0x3F]);
        }

        private static int decode(byte b1, byte b2) {
            if ((b1 & 0xC0) == 0) {
                return ((b1 & 0x3F) << 8) | (b2 & 0xff); // 14-bit address
            }
            return ((b1 & 0x3F) << 6) | (b2 & 0x3F);
        }

        private static String text(byte[] b, int from, int to) {
            StringBuffer sb = new StringBuffer();
            String s = new String(b, from, to - from, EBCDIC);
            for (int i = 0; i < s.length(); i++) {
                if (s.charAt(i) != 0) {
                    sb.append(s.charAt(i));
                }
            }
            return sb.toString();
        }

        private static int indexOf(byte[] b, int value, int from) {
            for (int i = from; i < b.length; i++) {
                if ((b[i] & 0xff) == value) {
                    return i;
                }
            }
            return -1;
        }

        /** Sends a 3270 record, with the TN3270E header when that was agreed. */
        private void send(byte[] ds) throws IOException {
            ByteArrayOutputStream r = new ByteArrayOutputStream();
            if (tn3270e) {
                r.write(new byte[] {0, 0, 0, 0, 0}); // 3270-DATA, no response wanted, sequence 0
            }
            for (int i = 0; i < ds.length; i++) {
                r.write(ds[i]);
                if ((ds[i] & 0xff) == IAC) {
                    r.write(IAC);
                }
            }
            r.write(IAC);
            r.write(EOR);
            out.write(r.toByteArray());
            out.flush();
        }

        private void command(int v, int opt) throws IOException {
            out.write(new byte[] {(byte) IAC, (byte) v, (byte) opt});
            out.flush();
        }

        private void subneg(int[] bytes) throws IOException {
            byte[] b = new byte[bytes.length];
            for (int i = 0; i < b.length; i++) {
                b[i] = (byte) bytes[i];
            }
            subneg(b);
        }

        private void subneg(byte[] bytes) throws IOException {
            ByteArrayOutputStream r = new ByteArrayOutputStream();
            r.write(IAC);
            r.write(SB);
            r.write(bytes);
            r.write(IAC);
            r.write(SE);
            out.write(r.toByteArray());
            out.flush();
        }

        private int expectCommand(int opt) throws IOException {
            do {
                readEvent();
            } while (kind != COMMAND || option != opt);
            return verb;
        }

        private byte[] expectSubneg(int opt, int first) throws IOException {
            do {
                readEvent();
            } while (kind != SUBNEG || data.length < 2 || (data[0] & 0xff) != opt
                     || (data[1] & 0xff) != first);
            return data;
        }

        private int read() throws IOException {
            int b = in.read();
            if (b < 0) {
                throw new EOFException();
            }
            return b;
        }

        /** Reads up to the next Telnet command, subnegotiation or end of record. */
        private void readEvent() throws IOException {
            while (true) {
                int b = read();
                if (b != IAC) {
                    record.write(b);
                    continue;
                }
                int c = read();
                if (c == IAC) {
                    record.write(IAC);
                } else if (c == EOR) {
                    kind = RECORD;
                    data = record.toByteArray();
                    record.reset();
                    return;
                } else if (c >= WILL && c <= DONT) {
                    kind = COMMAND;
                    verb = c;
                    option = read();
                    return;
                } else if (c == IP || c == AO) {
                    kind = COMMAND;
                    verb = c;
                    option = -1;
                    return;
                } else if (c == SB) {
                    ByteArrayOutputStream sb = new ByteArrayOutputStream();
                    while (true) {
                        int x = read();
                        if (x == IAC) {
                            x = read();
                            if (x == SE) {
                                break;
                            }
                        }
                        sb.write(x);
                    }
                    kind = SUBNEG;
                    data = sb.toByteArray();
                    return;
                }
            }
        }
    }
}
