// Stand-in for Apache Thrift's TBase, of the flavour the protocol structs are generated for
// (raw types, JSON read and write); no served libthrift matches it.
package org.apache.thrift;

/**
 * A generated struct. The structs order themselves with compareTo(Object), so lists of them can be
 * compared by TBaseHelper.
 */
public interface TBase extends Comparable {
}
