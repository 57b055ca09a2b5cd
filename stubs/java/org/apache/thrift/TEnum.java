// Stand-in for Apache Thrift's TEnum (see TBase).
package org.apache.thrift;

public interface TEnum {
  int getValue();
}
