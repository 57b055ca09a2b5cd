// Stand-in for Apache Thrift's TField (see org.apache.thrift.TBase): a field header.
package org.apache.thrift.protocol;

public class TField {
  private final String name;
  public final byte type;
  public final short id;

  public TField(String name, byte type, short id) {
    this.name = name;
    this.type = type;
    this.id = id;
  }

  /** The field's name, which is also its key in the JSON form. */
  public String name() {
    return name;
  }
}
