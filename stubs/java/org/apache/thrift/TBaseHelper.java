// Stand-in for Apache Thrift's TBaseHelper (see TBase): the orderings the structs' compareTo uses.
package org.apache.thrift;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public final class TBaseHelper {

  private TBaseHelper() {
  }

  /** false orders before true. */
  public static int compareTo(boolean a, boolean b) {
    return Boolean.compare(a, b);
  }

  public static int compareTo(int a, int b) {
    return Integer.compare(a, b);
  }

  public static int compareTo(long a, long b) {
    return Long.compare(a, b);
  }

  public static int compareTo(String a, String b) {
    return a.compareTo(b);
  }

  /** A shorter list orders first; lists of one size compare element by element. */
  public static int compareTo(List a, List b) {
    int lastComparison = compareTo(a.size(), b.size());
    for (int i = 0; lastComparison == 0 && i < a.size(); i++) {
      lastComparison = compareElements(a.get(i), b.get(i));
    }
    return lastComparison;
  }

  /** A smaller map orders first; maps of one size compare their entries in key order. */
  public static int compareTo(Map a, Map b) {
    int lastComparison = compareTo(a.size(), b.size());
    if (lastComparison != 0) {
      return lastComparison;
    }
    Iterator<Map.Entry> ia = new TreeMap(a).entrySet().iterator();
    Iterator<Map.Entry> ib = new TreeMap(b).entrySet().iterator();
    while (lastComparison == 0 && ia.hasNext()) {
      Map.Entry ea = ia.next();
      Map.Entry eb = ib.next();
      lastComparison = compareElements(ea.getKey(), eb.getKey());
      if (lastComparison == 0) {
        lastComparison = compareElements(ea.getValue(), eb.getValue());
      }
    }
    return lastComparison;
  }

  private static int compareElements(Object a, Object b) {
    if (a instanceof List && b instanceof List) {
      return compareTo((List) a, (List) b);
    }
    if (a instanceof Map && b instanceof Map) {
      return compareTo((Map) a, (Map) b);
    }
    return ((Comparable) a).compareTo(b);
  }
}
