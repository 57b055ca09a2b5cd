package com.rendalia.update.protocol;

import org.apache.thrift.TBase;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.json.JSONObject;

/**
 * Client description sent inside ConfigRequest. It carries no fields: every incoming field is
 * skipped, and only the stop marker is written.
 */
public class ClientInfo implements TBase {
  private static final TStruct STRUCT_DESC = new TStruct("");

  public ClientInfo() {
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ClientInfo(ClientInfo other) {
  }

  public ClientInfo deepCopy() {
    return new ClientInfo(this);
  }

  public void clear() {
  }

  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof ClientInfo)
      return this.equals((ClientInfo)that);
    return false;
  }

  public boolean equals(ClientInfo that) {
    if (that == null)
      return false;

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  public int compareTo(Object otherObject) {
    if (!getClass().equals(otherObject.getClass())) {
      return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    return 0;
  }

  public void read(TProtocol iprot) throws TException {
    TField field;
    iprot.readStructBegin();
    while (true)
    {
      field = iprot.readFieldBegin();
      if (field.type == TType.STOP) { 
        break;
      }
      switch (field.id)
      {
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    validate();
  }

  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Checks that the struct is valid
   */
  public void validate() throws TException {
  }

  /**
   * Reads data from a json representation; there are no keys to read.
   *
   * @param obj The json object to read from.
   * @throws TException if there is an error reading the data
   */
  public void read(JSONObject obj) throws TException {
    validate();
  }


  /**
   * Writes data as a json object; nothing is added to it.
   *
   * @param obj The json object to write to.
   * @throws TException if there is an error writing the data
   */
  public void write(JSONObject obj) throws TException {
    validate();
  }

}
