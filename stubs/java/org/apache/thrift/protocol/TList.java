// Stand-in for Apache Thrift's TList (see org.apache.thrift.TBase): a list header.
package org.apache.thrift.protocol;

public class TList {
  public final byte elemType;
  public final int size;

  public TList(byte elemType, int size) {
    this.elemType = elemType;
    this.size = size;
  }
}
