/*
 * Holds six request values (pkg, pkg_ver, pubid, deviceid, lc, lang) and moves them to and from a
 * Thrift protocol stream or an org.json JSONObject. On the wire they use field ids 1 to 6, and in
 * JSON the field names are the keys. A string field counts as present while it is non-null. The
 * int pkg_ver has its own flag in __isset_vector, which its setter, the full constructor and both
 * read paths set. All four read and write methods call validate, which checks nothing, and reads
 * only assign the fields that appear in the input.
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

public class ConfigJsonRequest implements TBase  {
  /**
   * The struct name is empty; it is passed only to writeStructBegin.
   */
  private static final TStruct STRUCT_DESC = new TStruct("");
  /**
   * Each descriptor's name doubles as the JSON key in read(JSONObject) and write(JSONObject), and
   * its short is the wire id matched by read(TProtocol).
   */
  private static final TField PKG_FIELD_DESC = new TField("pkg", TType.STRING, (short)1);
  private static final TField PKG_VER_FIELD_DESC = new TField("pkg_ver", TType.I32, (short)2);
  private static final TField PUBID_FIELD_DESC = new TField("pubid", TType.STRING, (short)3);
  private static final TField DEVICEID_FIELD_DESC = new TField("deviceid", TType.STRING, (short)4);
  private static final TField LC_FIELD_DESC = new TField("lc", TType.STRING, (short)5);
  private static final TField LANG_FIELD_DESC = new TField("lang", TType.STRING, (short)6);

  private String pkg;
  /**
   * Primitive, so it cannot be null; whether it was assigned is kept in __isset_vector instead.
   */
  private int pkg_ver;
  private String pubid;
  private String deviceid;
  private String lc;
  private String lang;

  // isset id assignments
  private static final int __PKG_VER_ISSET_ID = 0;
  /**
   * One slot because pkg_ver is the only primitive field; __PKG_VER_ISSET_ID indexes slot 0.
   */
  private boolean[] __isset_vector = new boolean[1];

  public ConfigJsonRequest() {
  }

  public ConfigJsonRequest(
    String pkg,
    int pkg_ver,
    String pubid,
    String deviceid,
    String lc,
    String lang)
  {
    this();
    this.pkg = pkg;
    this.pkg_ver = pkg_ver;
    // Marks pkg_ver as set even when the caller passes 0.
    setPkg_verIsSet(true);
    this.pubid = pubid;
    this.deviceid = deviceid;
    this.lc = lc;
    this.lang = lang;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ConfigJsonRequest(ConfigJsonRequest other) {
    // Copies the pkg_ver flag so the copy reports the same presence; the string fields only need
    // their references, since String is immutable.
    System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
    if (other.isSetPkg()) {
      this.pkg = other.pkg;
    }
    this.pkg_ver = other.pkg_ver;
    if (other.isSetPubid()) {
      this.pubid = other.pubid;
    }
    if (other.isSetDeviceid()) {
      this.deviceid = other.deviceid;
    }
    if (other.isSetLc()) {
      this.lc = other.lc;
    }
    if (other.isSetLang()) {
      this.lang = other.lang;
    }
  }

  public ConfigJsonRequest deepCopy() {
    return new ConfigJsonRequest(this);
  }

  /**
   * Returns every field to its unset state: strings to null, and pkg_ver to 0 with its flag
   * cleared.
   */
  public void clear() {
    this.pkg = null;
    setPkg_verIsSet(false);
    this.pkg_ver = 0;
    this.pubid = null;
    this.deviceid = null;
    this.lc = null;
    this.lang = null;
  }

  public String getPkg() {
    return this.pkg;
  }

  public void setPkg(String pkg) {
    this.pkg = pkg;
  }

  public void unsetPkg() {
    this.pkg = null;
  }

  /** Returns true if field pkg is set (has been asigned a value) and false otherwise */
  public boolean isSetPkg() {
    return this.pkg != null;
  }

  /**
   * Passing true has no effect, because a string field only counts as set once it holds a non-null
   * value.
   */
  public void setPkgIsSet(boolean value) {
    if (!value) {
      this.pkg = null;
    }
  }

  public int getPkg_ver() {
    return this.pkg_ver;
  }

  public void setPkg_ver(int pkg_ver) {
    this.pkg_ver = pkg_ver;
    setPkg_verIsSet(true);
  }

  /**
   * Clears only the flag; the old number stays in pkg_ver and both write methods still emit it.
   */
  public void unsetPkg_ver() {
    __isset_vector[__PKG_VER_ISSET_ID] = false;
  }

  /** Returns true if field pkg_ver is set (has been asigned a value) and false otherwise */
  public boolean isSetPkg_ver() {
    return __isset_vector[__PKG_VER_ISSET_ID];
  }

  public void setPkg_verIsSet(boolean value) {
    __isset_vector[__PKG_VER_ISSET_ID] = value;
  }

  public String getPubid() {
    return this.pubid;
  }

  public void setPubid(String pubid) {
    this.pubid = pubid;
  }

  public void unsetPubid() {
    this.pubid = null;
  }

  /** Returns true if field pubid is set (has been asigned a value) and false otherwise */
  public boolean isSetPubid() {
    return this.pubid != null;
  }

  public void setPubidIsSet(boolean value) {
    if (!value) {
      this.pubid = null;
    }
  }

  public String getDeviceid() {
    return this.deviceid;
  }

  public void setDeviceid(String deviceid) {
    this.deviceid = deviceid;
  }

  public void unsetDeviceid() {
    this.deviceid = null;
  }

  /** Returns true if field deviceid is set (has been asigned a value) and false otherwise */
  public boolean isSetDeviceid() {
    return this.deviceid != null;
  }

  public void setDeviceidIsSet(boolean value) {
    if (!value) {
      this.deviceid = null;
    }
  }

  public String getLc() {
    return this.lc;
  }

  public void setLc(String lc) {
    this.lc = lc;
  }

  public void unsetLc() {
    this.lc = null;
  }

  /** Returns true if field lc is set (has been asigned a value) and false otherwise */
  public boolean isSetLc() {
    return this.lc != null;
  }

  public void setLcIsSet(boolean value) {
    if (!value) {
      this.lc = null;
    }
  }

  public String getLang() {
    return this.lang;
  }

  public void setLang(String lang) {
    this.lang = lang;
  }

  public void unsetLang() {
    this.lang = null;
  }

  /** Returns true if field lang is set (has been asigned a value) and false otherwise */
  public boolean isSetLang() {
    return this.lang != null;
  }

  public void setLangIsSet(boolean value) {
    if (!value) {
      this.lang = null;
    }
  }

  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof ConfigJsonRequest)
      return this.equals((ConfigJsonRequest)that);
    return false;
  }

  public boolean equals(ConfigJsonRequest that) {
    if (that == null)
      return false;

    boolean this_present_pkg = true && this.isSetPkg();
    boolean that_present_pkg = true && that.isSetPkg();
    if (this_present_pkg || that_present_pkg) {
      if (!(this_present_pkg && that_present_pkg))
        return false;
      if (!this.pkg.equals(that.pkg))
        return false;
    }

    // pkg_ver is treated as always present here, so only the numbers are compared and the flag is
    // ignored; two requests with pkg_ver 0, one flagged and one not, are equal.
    boolean this_present_pkg_ver = true;
    boolean that_present_pkg_ver = true;
    if (this_present_pkg_ver || that_present_pkg_ver) {
      if (!(this_present_pkg_ver && that_present_pkg_ver))
        return false;
      if (this.pkg_ver != that.pkg_ver)
        return false;
    }

    boolean this_present_pubid = true && this.isSetPubid();
    boolean that_present_pubid = true && that.isSetPubid();
    if (this_present_pubid || that_present_pubid) {
      if (!(this_present_pubid && that_present_pubid))
        return false;
      if (!this.pubid.equals(that.pubid))
        return false;
    }

    boolean this_present_deviceid = true && this.isSetDeviceid();
    boolean that_present_deviceid = true && that.isSetDeviceid();
    if (this_present_deviceid || that_present_deviceid) {
      if (!(this_present_deviceid && that_present_deviceid))
        return false;
      if (!this.deviceid.equals(that.deviceid))
        return false;
    }

    boolean this_present_lc = true && this.isSetLc();
    boolean that_present_lc = true && that.isSetLc();
    if (this_present_lc || that_present_lc) {
      if (!(this_present_lc && that_present_lc))
        return false;
      if (!this.lc.equals(that.lc))
        return false;
    }

    boolean this_present_lang = true && this.isSetLang();
    boolean that_present_lang = true && that.isSetLang();
    if (this_present_lang || that_present_lang) {
      if (!(this_present_lang && that_present_lang))
        return false;
      if (!this.lang.equals(that.lang))
        return false;
    }

    return true;
  }

  /**
   * Every instance returns 0, so equal requests always share a hash.
   */
  @Override
  public int hashCode() {
    return 0;
  }

  /**
   * Compares field by field in id order and returns at the first difference; an unset field sorts
   * before a set one, and two set fields compare by value. Objects of another class are ordered by
   * class name, and a null argument throws from getClass.
   */
  public int compareTo(Object otherObject) {
    if (!getClass().equals(otherObject.getClass())) {
      return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    ConfigJsonRequest typedOther = (ConfigJsonRequest)otherObject;

    lastComparison = TBaseHelper.compareTo(isSetPkg(), typedOther.isSetPkg());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPkg()) {
      lastComparison = TBaseHelper.compareTo(this.pkg, typedOther.pkg);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // This step uses the flag, so an unflagged pkg_ver sorts before a flagged one even when both
    // hold the same number.
    lastComparison = TBaseHelper.compareTo(isSetPkg_ver(), typedOther.isSetPkg_ver());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPkg_ver()) {
      lastComparison = TBaseHelper.compareTo(this.pkg_ver, typedOther.pkg_ver);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetPubid(), typedOther.isSetPubid());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPubid()) {
      lastComparison = TBaseHelper.compareTo(this.pubid, typedOther.pubid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetDeviceid(), typedOther.isSetDeviceid());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDeviceid()) {
      lastComparison = TBaseHelper.compareTo(this.deviceid, typedOther.deviceid);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetLc(), typedOther.isSetLc());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLc()) {
      lastComparison = TBaseHelper.compareTo(this.lc, typedOther.lc);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetLang(), typedOther.isSetLang());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetLang()) {
      lastComparison = TBaseHelper.compareTo(this.lang, typedOther.lang);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Reads fields in whatever order they arrive until the STOP marker. An unknown id, or a known id
   * with an unexpected type, is passed to TProtocolUtil.skip so the stream stays aligned for the
   * next field. Fields absent from the stream keep their current values.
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
        case 1: // PKG
          if (field.type == TType.STRING) {
            this.pkg = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // PKG_VER
          if (field.type == TType.I32) {
            this.pkg_ver = iprot.readI32();
            // Only this branch records presence during a protocol read; a field 2 sent with
            // another type leaves both the flag and the value untouched.
            setPkg_verIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // PUBID
          if (field.type == TType.STRING) {
            this.pubid = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // DEVICEID
          if (field.type == TType.STRING) {
            this.deviceid = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // LC
          if (field.type == TType.STRING) {
            this.lc = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 6: // LANG
          if (field.type == TType.STRING) {
            this.lang = iprot.readString();
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      // Each field, including a skipped one, is closed before the next readFieldBegin.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    validate();
  }

  /**
   * Writes the strings only when they are non-null, but always writes pkg_ver. An unset pkg_ver
   * goes out as whatever it holds, which is 0 after clear or the no-arg constructor.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    if (this.pkg != null) {
      oprot.writeFieldBegin(PKG_FIELD_DESC);
      oprot.writeString(this.pkg);
      oprot.writeFieldEnd();
    }
    oprot.writeFieldBegin(PKG_VER_FIELD_DESC);
    oprot.writeI32(this.pkg_ver);
    oprot.writeFieldEnd();
    if (this.pubid != null) {
      oprot.writeFieldBegin(PUBID_FIELD_DESC);
      oprot.writeString(this.pubid);
      oprot.writeFieldEnd();
    }
    if (this.deviceid != null) {
      oprot.writeFieldBegin(DEVICEID_FIELD_DESC);
      oprot.writeString(this.deviceid);
      oprot.writeFieldEnd();
    }
    if (this.lc != null) {
      oprot.writeFieldBegin(LC_FIELD_DESC);
      oprot.writeString(this.lc);
      oprot.writeFieldEnd();
    }
    if (this.lang != null) {
      oprot.writeFieldBegin(LANG_FIELD_DESC);
      oprot.writeString(this.lang);
      oprot.writeFieldEnd();
    }
    // The STOP marker is what ends the loop in read(TProtocol) on the receiving side.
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
    // Here validate runs before the fields are filled in, while read(TProtocol) runs it after.
    validate();
    try {
      // Keys are checked with has, so an absent key leaves the current field value in place
      // instead of clearing it.
      if (obj.has(PKG_FIELD_DESC.name())) {
        this.pkg = obj.optString(PKG_FIELD_DESC.name());
      }
      if (obj.has(PKG_VER_FIELD_DESC.name())) {
        // optInt turns a numeric string such as "12" into 12 and falls back to 0 when the value
        // cannot be read as a number; the flag is set in both cases.
        this.pkg_ver = obj.optInt(PKG_VER_FIELD_DESC.name());
      setPkg_verIsSet(true);
      }
      if (obj.has(PUBID_FIELD_DESC.name())) {
        this.pubid = obj.optString(PUBID_FIELD_DESC.name());
      }
      if (obj.has(DEVICEID_FIELD_DESC.name())) {
        this.deviceid = obj.optString(DEVICEID_FIELD_DESC.name());
      }
      if (obj.has(LC_FIELD_DESC.name())) {
        this.lc = obj.optString(LC_FIELD_DESC.name());
      }
      if (obj.has(LANG_FIELD_DESC.name())) {
        this.lang = obj.optString(LANG_FIELD_DESC.name());
      }

    } catch (Exception e) {
      // Any runtime failure from the JSON calls is rethrown wrapped in TException, the only
      // checked exception this method declares.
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
      if (this.pkg != null) {
        String v_pkg = this.pkg;
        // put replaces any value already stored under the same key in obj.
        obj.put(PKG_FIELD_DESC.name(), v_pkg);
      }
      // Boxed to Integer for put and stored unconditionally, so the key is present even when
      // pkg_ver was never set.
      Integer v_pkg_ver = this.pkg_ver;
      obj.put(PKG_VER_FIELD_DESC.name(), v_pkg_ver);
      if (this.pubid != null) {
        String v_pubid = this.pubid;
        obj.put(PUBID_FIELD_DESC.name(), v_pubid);
      }
      if (this.deviceid != null) {
        String v_deviceid = this.deviceid;
        obj.put(DEVICEID_FIELD_DESC.name(), v_deviceid);
      }
      if (this.lc != null) {
        String v_lc = this.lc;
        obj.put(LC_FIELD_DESC.name(), v_lc);
      }
      if (this.lang != null) {
        String v_lang = this.lang;
        obj.put(LANG_FIELD_DESC.name(), v_lang);
      }

    } catch (Exception e) {
      // Wrapping here mirrors read(JSONObject), so callers handle a single exception type for both
      // directions.
      throw new TException(e);
    }
  }

}
