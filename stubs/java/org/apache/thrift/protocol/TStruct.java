// Stand-in for Apache Thrift's TStruct (see org.apache.thrift.TBase): a struct header.
package org.apache.thrift.protocol;

public class TStruct {
  public final String name;

  public TStruct(String name) {
    this.name = name;
  }
}
