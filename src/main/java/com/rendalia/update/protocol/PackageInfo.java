/*
 * Describes where to fetch a package: url and md5 strings and a long length, read from and written
 * to Thrift protocols and JSON objects keyed by the descriptor names. url and md5 count as present
 * when non-null, and only length has a flag in __isset_vector. Reads overwrite only fields present
 * in the input, so reuse needs clear first. Writes skip null strings but always emit length, as 0
 * when it was never set.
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

/**
 * Download location of a package: url, md5 and length as fields 1 to 3.
 */
public class PackageInfo implements TBase {
  private static final TStruct STRUCT_DESC = new TStruct("");
  /**
   * Fields 1 to 3 on the wire; the names double as JSON keys.
   */
  private static final TField URL_FIELD_DESC = new TField("url", TType.STRING, (short)1);
  private static final TField MD5_FIELD_DESC = new TField("md5", TType.STRING, (short)2);
  private static final TField LENGTH_FIELD_DESC = new TField("length", TType.I64, (short)3);

  private String url;
  private String md5;
  private long length;

  // isset id assignments
  private static final int __LENGTH_ISSET_ID = 0;
  /**
   * One slot, for length only.
   */
  private boolean[] __isset_vector = new boolean[1];

  public PackageInfo() {
  }

  /**
   * Marks length as set; url and md5 are present only when the arguments are non-null.
   */
  public PackageInfo(
    String url,
    String md5,
    long length)
  {
    this();
    this.url = url;
    this.md5 = md5;
    this.length = length;
    setLengthIsSet(true);
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public PackageInfo(PackageInfo other) {
    // Copies the length flag with the values, so the copy reports the same presence.
    System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
    if (other.isSetUrl()) {
      this.url = other.url;
    }
    if (other.isSetMd5()) {
      this.md5 = other.md5;
    }
    this.length = other.length;
  }

  public PackageInfo deepCopy() {
    return new PackageInfo(this);
  }

  /**
   * Returns all three fields to null or 0 with the length flag cleared.
   */
  public void clear() {
    this.url = null;
    this.md5 = null;
    setLengthIsSet(false);
    this.length = 0;
  }

  public String getUrl() {
    return this.url;
  }

  public void setUrl(String url) {
    this.url = url;
  }

  public void unsetUrl() {
    this.url = null;
  }

  /** Returns true if field url is set (has been asigned a value) and false otherwise */
  public boolean isSetUrl() {
    return this.url != null;
  }

  /**
   * Passing true does nothing; presence of url comes only from a non-null value.
   */
  public void setUrlIsSet(boolean value) {
    if (!value) {
      this.url = null;
    }
  }

  public String getMd5() {
    return this.md5;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public void unsetMd5() {
    this.md5 = null;
  }

  /** Returns true if field md5 is set (has been asigned a value) and false otherwise */
  public boolean isSetMd5() {
    return this.md5 != null;
  }

  public void setMd5IsSet(boolean value) {
    if (!value) {
      this.md5 = null;
    }
  }

  public long getLength() {
    return this.length;
  }

  public void setLength(long length) {
    this.length = length;
    setLengthIsSet(true);
  }

  public void unsetLength() {
    // Clears only the flag; getLength keeps the old value and both writes still emit it.
    __isset_vector[__LENGTH_ISSET_ID] = false;
  }

  /** Returns true if field length is set (has been asigned a value) and false otherwise */
  public boolean isSetLength() {
    return __isset_vector[__LENGTH_ISSET_ID];
  }

  public void setLengthIsSet(boolean value) {
    __isset_vector[__LENGTH_ISSET_ID] = value;
  }

  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof PackageInfo)
      return this.equals((PackageInfo)that);
    return false;
  }

  /**
   * Strings are compared only when either side has one. length is compared by value, so two
   * null-url instances with equal lengths are equal.
   */
  public boolean equals(PackageInfo that) {
    if (that == null)
      return false;

    boolean this_present_url = true && this.isSetUrl();
    boolean that_present_url = true && that.isSetUrl();
    if (this_present_url || that_present_url) {
      if (!(this_present_url && that_present_url))
        return false;
      if (!this.url.equals(that.url))
        return false;
    }

    boolean this_present_md5 = true && this.isSetMd5();
    boolean that_present_md5 = true && that.isSetMd5();
    if (this_present_md5 || that_present_md5) {
      if (!(this_present_md5 && that_present_md5))
        return false;
      if (!this.md5.equals(that.md5))
        return false;
    }

    // length is compared by value whatever its isset flag says.
    boolean this_present_length = true;
    boolean that_present_length = true;
    if (this_present_length || that_present_length) {
      if (!(this_present_length && that_present_length))
        return false;
      if (this.length != that.length)
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // A constant keeps hashCode consistent with equals.
    return 0;
  }

  /**
   * Compares url, then md5, then length. An absent field sorts before a present one, and values
   * are compared only when both are present.
   */
  public int compareTo(Object otherObject) {
    if (!getClass().equals(otherObject.getClass())) {
      return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    PackageInfo typedOther = (PackageInfo)otherObject;

    lastComparison = TBaseHelper.compareTo(isSetUrl(), typedOther.isSetUrl());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUrl()) {
      lastComparison = TBaseHelper.compareTo(this.url, typedOther.url);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetMd5(), typedOther.isSetMd5());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetMd5()) {
      lastComparison = TBaseHelper.compareTo(this.md5, typedOther.md5);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetLength(), typedOther.isSetLength());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLength()) {
      lastComparison = TBaseHelper.compareTo(this.length, typedOther.length);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Reads until STOP and skips unknown ids and known ids with an unexpected type, so neither
   * raises an error.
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
        case 1: // URL
          if (field.type == TType.STRING) {
            this.url = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // MD5
          if (field.type == TType.STRING) {
            this.md5 = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // LENGTH
          if (field.type == TType.I64) {
            this.length = iprot.readI64();
            // The flag is set only when field 3 is actually read as I64.
            setLengthIsSet(true);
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

  public void write(TProtocol oprot) throws TException {
    validate();

    // Null strings are omitted, but length is always written. For example, new PackageInfo()
    // writes only length 0.
    oprot.writeStructBegin(STRUCT_DESC);
    if (this.url != null) {
      oprot.writeFieldBegin(URL_FIELD_DESC);
      oprot.writeString(this.url);
      oprot.writeFieldEnd();
    }
    if (this.md5 != null) {
      oprot.writeFieldBegin(MD5_FIELD_DESC);
      oprot.writeString(this.md5);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(LENGTH_FIELD_DESC);
    oprot.writeI64(this.length);
    oprot.writeFieldEnd();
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
      // A non-string value is stored as its text, e.g. "url":5 becomes "5".
      if (obj.has(URL_FIELD_DESC.name())) {
        this.url = obj.optString(URL_FIELD_DESC.name());
      }
      if (obj.has(MD5_FIELD_DESC.name())) {
        this.md5 = obj.optString(MD5_FIELD_DESC.name());
      }
      if (obj.has(LENGTH_FIELD_DESC.name())) {
        // A found key marks length as set even when the value cannot be read as a number; optLong
        // then yields 0.
        this.length = obj.optLong(LENGTH_FIELD_DESC.name());
        setLengthIsSet(true);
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
      if (this.url != null) {
        String v_url = this.url;
        obj.put(URL_FIELD_DESC.name(), v_url);
      }
      if (this.md5 != null) {
        String v_md5 = this.md5;
        obj.put(MD5_FIELD_DESC.name(), v_md5);
      }
      // Written even when unset, so a JSON round trip turns an unset length into a set 0.
      Long v_length = this.length;
      obj.put(LENGTH_FIELD_DESC.name(), v_length);

    } catch (Exception e) {
      throw new TException(e);
    }
  }

}
