/*
 * Exercises the transaction API through the native region library: Program.link runs a Java
 * program in the same JVM and replaces the caller's commarea bytes with what that program leaves
 * in its CommAreaHolder. ProgramInitiator chooses which main method to call. It prefers
 * main(CommAreaHolder) and falls back to main(String[]). Region keeps the common work area between
 * calls.
 */
package com.ibm.cics.server;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.sun.emp.mtp.jcics.ProgramInitiator;

import java.lang.reflect.Method;

import org.junit.Test;

/**
 * The transaction API on the region stand-in (libkixjs2).
 */
public class ProgramTest {

    /** A transaction program: gives back its commarea reversed. */
    public static class Reverse {
        /**
         * Writes the reversed copy back to the holder's value, so the caller's commarea gets the
         * reversed bytes. For example "abc12" becomes "21cba".
         */
        public static void main(CommAreaHolder commarea) {
            byte[] in = commarea.value;
            byte[] out = new byte[in.length];
            for (int i = 0; i < in.length; i++)
                out[i] = in[in.length - 1 - i];
            commarea.value = out;
        }

        /**
         * Reverse has both overloads, so this throws if the initiator chooses main(String[]) where
         * main(CommAreaHolder) exists.
         */
        public static void main(String[] args) {
            throw new IllegalStateException("main(String[]) chosen over main(CommAreaHolder)");
        }
    }

    public static class Plain {
        /**
         * Each call adds the argument count plus one. A single run with an empty array therefore
         * leaves it at 1, which is the value the initiator test expects.
         */
        static int runs;

        public static void main(String[] args) {
            runs += args.length + 1;
        }
    }

    @Test
    public void linkRunsTheProgramAndReturnsItsCommarea() throws Exception {
        Program program = new Program();
        program.setName(Reverse.class.getName());
        byte[] commarea = "abc12".getBytes();
        program.link(commarea);
        assertArrayEquals("21cba".getBytes(), commarea);
    }

    @Test
    public void linkToUnknownProgramRaisesInvalidProgramId() throws Exception {
        Program program = new Program();
        program.setName("no.such.Program");
        try {
            program.link("x".getBytes());
            fail();
        } catch (InvalidProgramIdException e) {
            // A program name that no class matches is reported with RESP2 value 1.
            assertEquals(1, e.getRESP2());
        }
    }

    @Test
    public void commonWorkAreaKeepsWhatIsSet() {
        Region.setCWA("shared".getBytes());
        CWAHolder holder = new CWAHolder();
        Region.getCWA(holder);
        // Only the first six bytes, the length of what was set, are compared, so any bytes after
        // them in the returned area don't affect the check.
        assertEquals("shared", new String(holder.value, 0, 6));
    }

    @Test
    public void initiatorPrefersCommAreaMainAndFallsBackToStringArrayMain() throws Throwable {
        ProgramInitiator initiator = ProgramInitiator.getInstance();
        Method main = initiator.getMainMethod(Reverse.class.getName(), "");
        assertEquals(CommAreaHolder.class, main.getParameterTypes()[0]);

        Method plain = initiator.getMainMethod(Plain.class.getName(), "");
        assertEquals(String[].class, plain.getParameterTypes()[0]);
        initiator.invokeMainMethod(plain, new CommAreaHolder());
        assertEquals(1, Plain.runs);
    }
}
