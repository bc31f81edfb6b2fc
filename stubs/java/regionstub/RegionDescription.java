/*
 * Stand-in for the region's shared memory behind the admin server's data points (the Java half of
 * stubs/native/unikixAdmin.c, whose native methods call the members below). The region is
 * described by the properties file $KIXSYS/region.properties, which the user writes; it is read
 * again each time the data points refresh their shared data blocks.
 *
 * A data point's area is named after its class without "DataPointImpl" (Region, RegionPerformance,
 * Recovery, CobolLanguage, MQCommunicationServer, FileTable, SystemGates ...). A key
 * "Area.field=value" sets that public field of the object the data point hands in; the field's
 * type gives the conversion. Rows of a table or of an array field are numbered from 1:
 * "FileTable.2.name=CUSTFILE", "RegionPerformance.activeTransactions.1.transactionID=PAY1".
 * "Table.max" sets the number of slots of a table (default: its highest row number).
 * A data point of a single item (FileDataPointImpl ...) reads the row with its name in the
 * table whose area starts with its own (FileTable).
 */
package regionstub;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Array;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.Properties;

public class RegionDescription {

    private static Properties description;

    /** Reads $KIXSYS/region.properties again. */
    public static synchronized void reload() throws IOException {
        String kixsys = System.getProperty("KIXSYS", System.getenv("KIXSYS"));
        Properties p = new Properties();
        InputStream in = new FileInputStream(new File(kixsys, "region.properties"));
        try {
            p.load(in);
        } finally {
            in.close();
        }
        description = p;
    }

    private static Properties description() throws IOException {
        if (description == null) {
            reload();
        }
        return description;
    }

    /** Fills the object a data point hands in from the data point's area. */
    public static synchronized Object fill(Object dataPoint, Object target) throws Exception {
        String area = area(dataPoint);
        String prefix = area + ".";
        if (!hasKeys(prefix) && nameOf(target) != null) {
            String row = findRow(area, nameOf(target));
            if (row != null) {
                prefix = row;
            }
        }
        fillObject(target, prefix, !prefix.equals(area + "."));
        return target;
    }

    /** The number of slots of a table data point. */
    public static synchronized int rows(Object dataPoint) throws Exception {
        String area = area(dataPoint);
        String max = description().getProperty(area + ".max");
        return (max != null) ? Integer.parseInt(max.trim()) : highestRow(area + ".");
    }

    /** Fills the slots of a table by row number; a slot without a row gets no name. */
    public static synchronized void fillRows(Object dataPoint, Object[] slots) throws Exception {
        String area = area(dataPoint);
        for (int i = 0; i < slots.length; i++) {
            String prefix = area + "." + (i + 1) + ".";
            if (hasKeys(prefix)) {
                fillObject(slots[i], prefix, true);
            } else {
                slots[i].getClass().getField("name").set(slots[i], null);
            }
        }
    }

    private static String area(Object dataPoint) {
        String name = dataPoint.getClass().getName();
        name = name.substring(name.lastIndexOf('.') + 1);
        return name.endsWith("DataPointImpl")
            ? name.substring(0, name.length() - "DataPointImpl".length()) : name;
    }

    private static String nameOf(Object target) throws Exception {
        try {
            return (String) target.getClass().getField("name").get(target);
        } catch (NoSuchFieldException e) {
            return null;
        }
    }

    /** The prefix "Table.N." of the row named name in a table whose area starts with area. */
    private static String findRow(String area, String name) throws IOException {
        for (String key : description().stringPropertyNames()) {
            String[] part = key.split("\\.");
            if (part.length == 3 && part[0].startsWith(area) && part[2].equals("name")
                && name.equals(description().getProperty(key).trim())) {
                return part[0] + "." + part[1] + ".";
            }
        }
        return null;
    }

    private static boolean hasKeys(String prefix) throws IOException {
        for (String key : description().stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                return true;
            }
        }
        return false;
    }

    private static int highestRow(String prefix) throws IOException {
        int highest = 0;
        for (String key : description().stringPropertyNames()) {
            if (key.startsWith(prefix)) {
                String rest = key.substring(prefix.length());
                int dot = rest.indexOf('.');
                try {
                    highest = Math.max(highest, Integer.parseInt(dot < 0 ? rest : rest.substring(0, dot)));
                } catch (NumberFormatException e) {
                    // a field of the area, not a row
                }
            }
        }
        return highest;
    }

    /**
     * Text of a row (of a table or an array) that the file leaves out reads as an empty string,
     * as the fixed text fields of the region's tables do.
     */
    private static void fillObject(Object target, String prefix, boolean row) throws Exception {
        for (Field f : target.getClass().getFields()) {
            if (Modifier.isStatic(f.getModifiers())) {
                continue;
            }
            Class type = f.getType();
            if (type.isArray() && !type.getComponentType().isPrimitive()
                && type.getComponentType() != String.class) {
                String rows = prefix + f.getName() + ".";
                int n = highestRow(rows);
                Object array = Array.newInstance(type.getComponentType(), n);
                for (int i = 0; i < n; i++) {
                    Object element = newElement(type.getComponentType(), target);
                    fillObject(element, rows + (i + 1) + ".", true);
                    Array.set(array, i, element);
                }
                f.set(target, array);
                continue;
            }
            String value = description().getProperty(prefix + f.getName());
            if (value != null) {
                f.set(target, convert(type, value.trim()));
            } else if (row && type == String.class) {
                f.set(target, "");
            }
        }
    }

    /** Elements of the data classes' arrays are mostly inner classes of the object holding them. */
    private static Object newElement(Class type, Object outer) throws Exception {
        if (type.getEnclosingClass() != null && !Modifier.isStatic(type.getModifiers())) {
            Constructor c = type.getDeclaredConstructor(type.getEnclosingClass());
            c.setAccessible(true);
            return c.newInstance(outer);
        }
        Constructor c = type.getDeclaredConstructor();
        c.setAccessible(true);
        return c.newInstance();
    }

    private static Object convert(Class type, String value) {
        if (type == String.class) return value;
        if (type == int.class) return Integer.valueOf(value);
        if (type == short.class) return Short.valueOf(value);
        if (type == long.class) return Long.valueOf(value);
        if (type == float.class) return Float.valueOf(value);
        if (type == double.class) return Double.valueOf(value);
        if (type == boolean.class) return Boolean.valueOf(value);
        if (type == char.class) return Character.valueOf(value.length() > 0 ? value.charAt(0) : ' ');
        throw new IllegalArgumentException("no value of type " + type.getName() + " in " + value);
    }
}
