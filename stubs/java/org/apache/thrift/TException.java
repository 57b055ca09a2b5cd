// Stand-in for Apache Thrift's TException (see TBase).
package org.apache.thrift;

public class TException extends Exception {
  public TException(String message) {
    super(message);
  }

  public TException(Throwable cause) {
    super(cause);
  }
}
