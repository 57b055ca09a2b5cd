/*
 * Wraps a single nested ClientInfo as field 1 (JSON key "clientInfo") and moves it through a
 * Thrift protocol or a JSONObject. Its inner fields are left to ClientInfo's own read and write.
 * The field counts as present only while clientInfo is non-null; with no primitive field there is
 * no isset vector. Reads build a fresh ClientInfo before filling it, and writes omit the field
 * when it is null.
 */
package com.rendalia.update.protocol;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.json.JSONObject;

public class ConfigRequest implements TBase {
  private static final TStruct STRUCT_DESC = new TStruct("");
  private static final TField CLIENT_INFO_FIELD_DESC = new TField("clientInfo", TType.STRUCT, (short)1);

  private ClientInfo clientInfo;

  public ConfigRequest() {
  }

  public ConfigRequest(
    ClientInfo clientInfo)
  {
    this();
    this.clientInfo = clientInfo;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ConfigRequest(ConfigRequest other) {
    if (other.isSetClientInfo()) {
      // Creates a new ClientInfo from the other's through its copy constructor rather than sharing
      // the same instance.
      this.clientInfo = new ClientInfo(other.clientInfo);
    }
  }

  public ConfigRequest deepCopy() {
    return new ConfigRequest(this);
  }

  public void clear() {
    this.clientInfo = null;
  }

  public ClientInfo getClientInfo() {
    return this.clientInfo;
  }

  public void setClientInfo(ClientInfo clientInfo) {
    this.clientInfo = clientInfo;
  }

  public void unsetClientInfo() {
    this.clientInfo = null;
  }

  /** Returns true if field clientInfo is set (has been asigned a value) and false otherwise */
  public boolean isSetClientInfo() {
    return this.clientInfo != null;
  }

  public void setClientInfoIsSet(boolean value) {
    if (!value) {
      this.clientInfo = null;
    }
  }

  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof ConfigRequest)
      return this.equals((ConfigRequest)that);
    return false;
  }

  public boolean equals(ConfigRequest that) {
    if (that == null)
      return false;

    boolean this_present_clientInfo = true && this.isSetClientInfo();
    boolean that_present_clientInfo = true && that.isSetClientInfo();
    // Equal when both lack clientInfo, or when both have one and ClientInfo.equals holds; if only
    // one side has it, the requests are unequal.
    if (this_present_clientInfo || that_present_clientInfo) {
      if (!(this_present_clientInfo && that_present_clientInfo))
        return false;
      if (!this.clientInfo.equals(that.clientInfo))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Different classes are ordered by class name. Otherwise a request without clientInfo sorts
   * before one with it, and two present values defer to ClientInfo.compareTo.
   */
  public int compareTo(Object otherObject) {
    if (!getClass().equals(otherObject.getClass())) {
      return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    ConfigRequest typedOther = (ConfigRequest)otherObject;

    lastComparison = TBaseHelper.compareTo(isSetClientInfo(), typedOther.isSetClientInfo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetClientInfo()) {
      lastComparison = this.clientInfo.compareTo(typedOther.clientInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Loops to the STOP marker; field 1 with struct type is read into a new ClientInfo, and any
   * other id or type is skipped so the stream stays aligned.
   */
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
        case 1: // CLIENT_INFO
          if (field.type == TType.STRUCT) {
            // A fresh instance, so nothing from a previously held clientInfo carries into the
            // result.
            this.clientInfo = new ClientInfo();
            this.clientInfo.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    validate();
  }

  /**
   * Writes the nested struct as field 1 only when present, then the STOP marker that ends
   * read(TProtocol).
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.clientInfo != null) {
      oprot.writeFieldBegin(CLIENT_INFO_FIELD_DESC);
      this.clientInfo.write(oprot);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  /**
   * Checks that the struct is valid
   */
  public void validate() throws TException {
  }

  /**
   * Reads data from a json representation
   *
   * @param obj The json object to read from.
   * @throws TException if there is an error reading the data
   */
  public void read(JSONObject obj) throws TException {
    validate();
    try {
      // Any value under the key creates a new ClientInfo. optJSONObject yields null when that
      // value is not a JSON object, and ClientInfo.read then receives that null.
      if (obj.has(CLIENT_INFO_FIELD_DESC.name())) {
        this.clientInfo = new ClientInfo();
        this.clientInfo.read(obj.optJSONObject(CLIENT_INFO_FIELD_DESC.name()));
      }

    } catch (Exception e) {
      throw new TException(e);
    }
  }


  /**
   * Writes data as a json object
   *
   * @param obj The json object to write to.
   * @throws TException if there is an error writing the data
   */
  public void write(JSONObject obj) throws TException {
    validate();
    try {
      if (this.clientInfo != null) {
        // The nested struct is written into its own JSONObject, which is then stored under
        // "clientInfo" in obj.
        JSONObject v_clientInfo = new JSONObject();
        this.clientInfo.write(v_clientInfo);
        obj.put(CLIENT_INFO_FIELD_DESC.name(), v_clientInfo);
      }

    } catch (Exception e) {
      throw new TException(e);
    }
  }

}
