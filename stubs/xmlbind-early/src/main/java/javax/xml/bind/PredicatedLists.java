/*
 * Stand-in for the early (2001) XML binding API that 002_admin's bound classes and MAAMaster use
 * (stubs/xmlbind-early): only the members they call. Content lists that check each member put in them; an invalidating list also
 * invalidates its owner on every change.
 */
package javax.xml.bind;

import java.util.AbstractList;
import java.util.List;

public class PredicatedLists {

    public interface Predicate {
        void check(Object o);
    }

    public static List create(MarshallableObject owner, Predicate p, List l) {
        return new PredicatedList(null, p, l);
    }

    public static List createInvalidating(MarshallableObject owner, Predicate p, List l) {
        return new PredicatedList(owner, p, l);
    }

    private static class PredicatedList extends AbstractList {
        private MarshallableObject owner;
        private Predicate predicate;
        private List list;

        PredicatedList(MarshallableObject owner, Predicate predicate, List list) {
            this.owner = owner;
            this.predicate = predicate;
            this.list = list;
        }

        public Object get(int i) {
            return list.get(i);
        }

        public int size() {
            return list.size();
        }

        public Object set(int i, Object o) {
            predicate.check(o);
            changed();
            return list.set(i, o);
        }

        public void add(int i, Object o) {
            predicate.check(o);
            changed();
            list.add(i, o);
            modCount++;
        }

        public Object remove(int i) {
            changed();
            modCount++;
            return list.remove(i);
        }

        private void changed() {
            if (owner != null) {
                owner.invalidate();
            }
        }
    }
}
