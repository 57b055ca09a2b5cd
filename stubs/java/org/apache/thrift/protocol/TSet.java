// Stand-in for Apache Thrift's TSet (see org.apache.thrift.TBase): a set header, met when skipping.
package org.apache.thrift.protocol;

public class TSet {
  public final byte elemType;
  public final int size;

  public TSet(byte elemType, int size) {
    this.elemType = elemType;
    this.size = size;
  }
}
