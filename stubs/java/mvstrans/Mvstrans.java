package mvstrans;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the MVS JCL translator "mvstrans" that the job editor's import runs
 * (launcher: stubs/bin/mvstrans). It reads the JOB, PROC/PEND, EXEC and DD statements of
 * the JCL file it is given and prints them as the tagged token stream that
 * com.sun.emp.mbm.jedit.controller.JdLexicalAnalizer parses.
 * <pre>
 *   mvstrans FILE -fj | -fjp   translate the job (jmvs/FILE) or procedure (mvsp/FILE)
 *   mvstrans FILE -v  | -vp    add the data sets of the file to the file map $FILEMAP
 * </pre>
 * The file map holds one "DSN path" pair a line; a data set that it lacks is mapped to
 * data/DSN under the current directory. DD statements become standard files (DSN, DUMMY,
 * temporary &amp;&amp; names), instream input files (DD * / DD DATA), print files (SYSOUT)
 * or GDG files (DSN=NAME(+1), NAME(0)); a named DD with the unnamed DDs after it becomes a
 * concatenated file. VSAM data sets are translated as standard files. DISP and RECFM
 * values are given as the editor's words (SHR: Input, CATLG: Keep, FB: Fixed, ...).
 * Errors go to standard error as "(E)" lines, which the editor shows.
 */
public class Mvstrans {

    static final List<String> UTILITIES = Arrays.asList(
        "IEBGENER", "IEBCOPY", "IEFBR14", "IDCAMS", "SORT", "DFSORT", "ICEGENER", "IEHLIST", "IEBCOMPR");

    /** The editor's words for the DISP status, normal and abend dispositions. */
    static final Map<String, String> DISP = Map.of("SHR", "Input", "OLD", "Input", "NEW", "Output", "MOD", "Append",
        "KEEP", "Keep", "CATLG", "Keep", "PASS", "Keep", "DELETE", "Delete", "UNCATLG", "Delete");

    public static void main(String[] args) throws IOException {
        if (args.length < 2) {
            System.err.println("MVSTRANS (E) usage: mvstrans FILE -fj|-fjp|-v|-vp");
            System.exit(2);
        }
        boolean proc = args[1].endsWith("p");
        File jcl = new File(proc ? "mvsp" : "jmvs", args[0]);
        if (!jcl.isFile()) {
            jcl = new File(args[0]);
        }
        List<String[]> stmts;
        try {
            stmts = statements(jcl);
        } catch (IOException e) {
            System.err.println("MVSTRANS (E) cannot read " + jcl + ": " + e.getMessage());
            System.exit(1);
            return;
        }
        Map<String, String> fileMap = readFileMap(System.getenv("FILEMAP"));
        if (args[1].startsWith("-v")) {
            updateFileMap(System.getenv("FILEMAP"), fileMap, stmts);
        } else {
            translate(stmts, fileMap, System.out);
        }
    }

    /** Statements as {name, operation, operands, instream data}; comments dropped, continuations joined. */
    static List<String[]> statements(File jcl) throws IOException {
        List<String[]> stmts = new ArrayList<>();
        BufferedReader in = new BufferedReader(new FileReader(jcl));
        String[] cur = null;
        StringBuilder data = null;
        boolean continued = false;
        for (String line; (line = in.readLine()) != null; ) {
            if (line.length() > 72) {
                line = line.substring(0, 72);
            }
            if (data != null && !line.startsWith("//") && !line.startsWith("/*")) {
                data.append(data.length() > 0 ? "\n" : "").append(line.replaceAll("\\s+$", ""));
                continue;
            }
            if (data != null) {
                cur[3] = data.toString();
                data = null;
            }
            if (!line.startsWith("//") || line.startsWith("//*")) {
                continue;
            }
            String[] f = line.substring(2).split("\\s+", 3);
            if (continued) {
                cur[2] += operandField(line.substring(2).trim());
            } else {
                String op = f.length > 1 ? f[1] : "";
                if (line.charAt(2) == ' ') {        // unnamed statement: name field empty
                    f = line.substring(2).trim().split("\\s+", 2);
                    cur = new String[] {"", f[0], f.length > 1 ? operandField(f[1]) : "", null};
                } else {
                    cur = new String[] {f[0], op, f.length > 2 ? operandField(f[2]) : "", null};
                }
                stmts.add(cur);
            }
            continued = cur[2].endsWith(",");
            if (cur[1].equals("DD") && (cur[2].equals("*") || cur[2].startsWith("*,")
                                        || cur[2].equals("DATA") || cur[2].startsWith("DATA,"))) {
                data = new StringBuilder();
            }
        }
        if (data != null) {
            cur[3] = data.toString();
        }
        in.close();
        return stmts;
    }

    /** The operand field ends at the first blank outside quotes. */
    static String operandField(String s) {
        boolean quoted = false;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (c == ' ' && !quoted) {
                return s.substring(0, i);
            }
        }
        return s;
    }

    /** Splits at the commas outside quotes and parentheses. */
    static List<String> split(String s) {
        List<String> parts = new ArrayList<>();
        int depth = 0;
        boolean quoted = false;
        int start = 0;
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (c == '\'') {
                quoted = !quoted;
            } else if (!quoted && c == '(') {
                depth++;
            } else if (!quoted && c == ')') {
                depth--;
            } else if (!quoted && depth == 0 && c == ',') {
                parts.add(s.substring(start, i));
                start = i + 1;
            }
        }
        if (start < s.length()) {
            parts.add(s.substring(start));
        }
        return parts;
    }

    /** Keyword operands by name; positional ones under "" (the first only). */
    static Map<String, String> operands(String s) {
        Map<String, String> ops = new LinkedHashMap<>();
        for (String p : split(s)) {
            int eq = p.indexOf('=');
            if (eq > 0 && p.charAt(0) != '\'') {
                ops.put(p.substring(0, eq), unquote(p.substring(eq + 1)));
            } else {
                ops.putIfAbsent("", p);
            }
        }
        return ops;
    }

    static String unquote(String v) {
        return v.length() > 1 && v.startsWith("'") && v.endsWith("'") ? v.substring(1, v.length() - 1) : v;
    }

    /** "(A,B,C)" gives A, B, C; "A" gives A. */
    static List<String> sub(String v) {
        return v.startsWith("(") && v.endsWith(")") ? split(v.substring(1, v.length() - 1)) : Arrays.asList(v);
    }

    static void translate(List<String[]> stmts, Map<String, String> fileMap, PrintStream out) {
        String end = null;
        boolean inStep = false;
        boolean concat = false;
        for (int i = 0; i < stmts.size(); i++) {
            String[] st = stmts.get(i);
            String name = st[0];
            String op = st[1];
            Map<String, String> ops = operands(st[2]);
            if (op.equals("JOB") || op.equals("PROC")) {
                boolean job = op.equals("JOB");
                out.println(job ? "__BEGIN_JOB_" : "__BEGIN_PROC_");
                printName(out, name);
                end = job ? "__END_JOB_" : "__END_PROC_";
                for (Map.Entry<String, String> e : ops.entrySet()) {
                    if (job && e.getKey().equals("MSGCLASS")) {
                        out.println("__PRINTER_CLASS_ " + e.getValue());
                    } else if (!job && !e.getKey().isEmpty()) {
                        out.println("__PARM_ELEM_ " + e.getKey() + " " + e.getValue());
                    }
                }
            } else if (op.equals("EXEC")) {
                if (inStep) {
                    out.println("__END_EXEC_");
                }
                inStep = true;
                String pgm = ops.remove("PGM");
                String exec = pgm != null ? pgm : ops.containsKey("PROC") ? ops.remove("PROC") : ops.remove("");
                out.println(pgm == null ? "__BEGIN_EXEC_PROC_" : UTILITIES.contains(pgm) ? "__BEGIN_EXEC_UTIL_" : "__BEGIN_EXEC_PGM_");
                printName(out, name);
                out.println("__EXEC_NAME_ " + exec);
                String cond = ops.remove("COND");
                if (cond != null) {
                    List<String> c = sub(cond);
                    out.println("__BEGIN_COND_");
                    out.println("__COND_VALUE_ " + c.get(0));
                    if (c.size() > 1) {
                        out.println("__COND_OPERATOR_ " + c.get(1));
                    }
                    out.println("__END_COND_");
                }
                for (Map.Entry<String, String> e : ops.entrySet()) {
                    if (pgm == null || e.getKey().equals("PARM")) {
                        out.println("__PARM_ELEM_ " + e.getKey() + " \"" + e.getValue() + "\"");
                    }
                }
            } else if (op.equals("DD") && inStep) {
                boolean more = i + 1 < stmts.size() && stmts.get(i + 1)[0].isEmpty() && stmts.get(i + 1)[1].equals("DD");
                if (!concat && more) {
                    out.println("__BEGIN_DD_CONCATENATED_");
                    printName(out, name);
                    concat = true;
                }
                dd(concat ? "" : name, ops, st[3], fileMap, out);
                if (concat && !more) {
                    out.println("__END_DD_CONCATENATED_");
                    concat = false;
                }
            } else if (op.equals("PEND") && inStep) {
                out.println("__END_EXEC_");
                inStep = false;
            }
        }
        if (inStep) {
            out.println("__END_EXEC_");
        }
        if (end != null) {
            out.println(end);
        }
    }

    static void dd(String name, Map<String, String> ops, String data, Map<String, String> fileMap, PrintStream out) {
        String first = ops.getOrDefault("", "");
        if (data != null) {
            out.println("__BEGIN_DD_INPUT_");
            printName(out, name);
            out.println("__BEGIN_DATA_INPUT_");
            if (!data.isEmpty()) {
                out.println(data);
            }
            out.println("__END_DATA_INPUT_");
        } else if (ops.containsKey("SYSOUT")) {
            out.println("__BEGIN_DD_PRINT_");
            printName(out, name);
            out.println("__CLASS_ " + sub(ops.get("SYSOUT")).get(0));
        } else {
            String dsn = ops.containsKey("DSN") ? ops.get("DSN") : ops.get("DSNAME");
            boolean gdg = dsn != null && dsn.matches(".*\\([+-]?[0-9]+\\)");
            out.println(gdg ? "__BEGIN_DD_GDG_" : "__BEGIN_DD_STD_");
            printName(out, name);
            if (first.equals("DUMMY")) {
                out.println("__DUMMY_ Y");
            } else if (dsn != null && dsn.startsWith("&&")) {
                out.println("__TEMP_ Y");
            } else if (dsn != null) {
                out.println("__PATHNAME_ " + path(fileMap, dsn));
            }
            if (gdg) {
                out.println("__OCCURRENCE_ " + dsn.replaceAll(".*\\((.*)\\)$", "$1"));
            }
            if (ops.containsKey("DISP")) {
                List<String> disp = sub(ops.get("DISP"));
                String[] tags = {"__DISP_STATUS_ ", "__NORMAL_DISP_ ", "__ABEND_DISP_ "};
                for (int i = 0; i < disp.size() && i < 3; i++) {
                    if (!disp.get(i).isEmpty()) {
                        out.println(tags[i] + DISP.getOrDefault(disp.get(i), disp.get(i)));
                    }
                }
            }
            Map<String, String> dcb = new LinkedHashMap<>(ops);
            if (ops.containsKey("DCB")) {
                dcb.putAll(operands(String.join(",", sub(ops.get("DCB")))));
            }
            if (dcb.containsKey("LRECL")) {
                out.println("__LRECL_ " + dcb.get("LRECL"));
            }
            if (dcb.containsKey("RECFM")) {
                String recfm = dcb.get("RECFM");
                out.println("__RECFM_ " + (recfm.startsWith("F") ? "Fixed" : recfm.startsWith("V") ? "Variable" : recfm));
            }
        }
        out.println("__END_DD_");
    }

    /** An unnamed statement (a concatenation, a step without name) prints no name tag. */
    static void printName(PrintStream out, String name) {
        if (!name.isEmpty()) {
            out.println("__NAME_ " + name);
        }
    }

    static String path(Map<String, String> fileMap, String dsn) {
        String base = dsn.replaceAll("\\(.*\\)$", "");
        String p = fileMap.get(base);
        return p != null ? p : new File("data", base).getAbsolutePath();
    }

    static Map<String, String> readFileMap(String fileMap) throws IOException {
        Map<String, String> map = new LinkedHashMap<>();
        if (fileMap != null && new File(fileMap).isFile()) {
            BufferedReader in = new BufferedReader(new FileReader(fileMap));
            for (String line; (line = in.readLine()) != null; ) {
                String[] f = line.trim().split("\\s+");
                if (f.length == 2 && !f[0].startsWith("#")) {
                    map.put(f[0], f[1]);
                }
            }
            in.close();
        }
        return map;
    }

    /** Appends "DSN path" for each data set of the JCL that the map lacks. */
    static void updateFileMap(String fileMap, Map<String, String> map, List<String[]> stmts) throws IOException {
        if (fileMap == null) {
            System.err.println("MVSTRANS (E) FILEMAP is not set");
            System.exit(1);
        }
        FileWriter w = new FileWriter(fileMap, true);
        int added = 0;
        for (String[] st : stmts) {
            Map<String, String> ops = operands(st[2]);
            String dsn = ops.containsKey("DSN") ? ops.get("DSN") : ops.get("DSNAME");
            if (st[1].equals("DD") && dsn != null && !dsn.startsWith("&&")) {
                String base = dsn.replaceAll("\\(.*\\)$", "");
                if (!map.containsKey(base)) {
                    map.put(base, path(map, base));
                    w.write(base + " " + map.get(base) + "\n");
                    added++;
                }
            }
        }
        w.close();
        System.out.println(added + " file map entries added to " + fileMap);
    }
}
