/*
 * Holds an update-check reply with one primary update entry, one auto-update entry and a list of
 * auto-update entries, and moves it to and from both a Thrift protocol stream and a JSON object.
 * Each field counts as present exactly when it is non-null, and that rule drives copying,
 * equality, ordering and both writers. The binary reader keeps only ids 1, 7 and 8 and skips every
 * other field, and both writers emit only those three. The JSON methods use the field descriptor
 * names as keys, so renaming a descriptor changes the JSON format.
 */
package com.rendalia.update.protocol;

import java.util.Enumeration;
import java.util.Vector;

import org.apache.thrift.TBase;
import org.apache.thrift.TBaseHelper;
import org.apache.thrift.TException;
import org.apache.thrift.protocol.TField;
import org.apache.thrift.protocol.TList;
import org.apache.thrift.protocol.TProtocol;
import org.apache.thrift.protocol.TProtocolUtil;
import org.apache.thrift.protocol.TStruct;
import org.apache.thrift.protocol.TType;
import org.json.JSONArray;
import org.json.JSONObject;

public class ConfigInfo implements TBase{
  /**
   * The struct descriptor has an empty name; write passes it to writeStructBegin, and read matches
   * fields by id and type, not by name.
   */
  private static final TStruct STRUCT_DESC = new TStruct("");

  /**
   * Each descriptor pairs a field name with its wire type and id: write sends the id and type,
   * read dispatches on the id, and the JSON methods use the name as the key.
   */
  private static final TField UPDATE_INFO_FIELD_DESC = new TField("updateInfo", TType.STRUCT, (short)1);
  private static final TField DAILY_TIPS_FIELD_DESC = new TField("dailyTips", TType.STRUCT, (short)2);
  private static final TField BULLETIN_FIELD_DESC = new TField("bulletin", TType.STRUCT, (short)3);
  private static final TField AD_INFO_FIELD_DESC = new TField("adInfo", TType.STRUCT, (short)4);
  private static final TField HOT_WORDS_FIELD_DESC = new TField("hotWords", TType.STRUCT, (short)5);
  private static final TField APP_CONFIG_FIELD_DESC = new TField("appConfig", TType.STRUCT, (short)6);
  private static final TField AUTO_UPDATE_INFO_FIELD_DESC = new TField("autoUpdateInfo", TType.STRUCT, (short)7);
  private static final TField AUTO_UPDATE_INFOS_FIELD_DESC = new TField("autoUpdateInfos", TType.LIST, (short)8);

  private UpdateInfo updateInfo;
  private UpdateInfo autoUpdateInfo;
  /**
   * A raw Vector whose elements are expected to be UpdateInfo; the copy constructor, binary write
   * and JSON write cast each element, so an element of any other type fails there with
   * ClassCastException.
   */
  private Vector autoUpdateInfos;

  public ConfigInfo(
      UpdateInfo updateInfo,
      UpdateInfo autoUpdateInfo,
      Vector autoUpdateInfos)
  {
    this();
    this.updateInfo = updateInfo;
    this.autoUpdateInfo = autoUpdateInfo;
    this.autoUpdateInfos = autoUpdateInfos;
  }

  public ConfigInfo() {
  }

  /**
   * Copies field by field, rebuilding each UpdateInfo through its own copy constructor and
   * building a new Vector element by element, so adding or removing entries in the copy's list
   * leaves other's list as it was. A field unset in other stays null here.
   */
  public ConfigInfo(ConfigInfo other) {
    if (other.isSetUpdateInfo()) {
      this.updateInfo = new UpdateInfo(other.updateInfo);
    }
    if (other.isSetAutoUpdateInfo()) {
      this.autoUpdateInfo = new UpdateInfo(other.autoUpdateInfo);
    }
    if (other.isSetAutoUpdateInfos()) {
      Vector __this__autoUpdateInfos = new Vector();
      Enumeration other_element_enum = other.autoUpdateInfos.elements();
      while (other_element_enum.hasMoreElements()) {
        UpdateInfo other_element = (UpdateInfo)other_element_enum.nextElement();
        __this__autoUpdateInfos.addElement(new UpdateInfo(other_element));
      }
      this.autoUpdateInfos = __this__autoUpdateInfos;
    }
  }

  public ConfigInfo deepCopy() {
    return new ConfigInfo(this);
  }

  public void clear() {
    this.updateInfo = null;
    this.autoUpdateInfo = null;
    this.autoUpdateInfos = null;
  }

  public UpdateInfo getUpdateInfo() {
    return this.updateInfo;
  }

  public void setUpdateInfo(UpdateInfo updateInfo) {
    this.updateInfo = updateInfo;
  }

  public void unsetUpdateInfo() {
    this.updateInfo = null;
  }

  public boolean isSetUpdateInfo() {
    return this.updateInfo != null;
  }

  /**
   * Passing false clears the field; passing true changes nothing, because a field counts as set
   * only when it holds an object.
   */
  public void setUpdateInfoIsSet(boolean value) {
    if (!value) {
      this.updateInfo = null;
    }
  }

  public UpdateInfo getAutoUpdateInfo() {
    return this.autoUpdateInfo;
  }

  public void setAutoUpdateInfo(UpdateInfo autoUpdateInfo) {
    this.autoUpdateInfo = autoUpdateInfo;
  }

  public void unsetAutoUpdateInfo() {
    this.autoUpdateInfo = null;
  }

  public boolean isSetAutoUpdateInfo() {
    return this.autoUpdateInfo != null;
  }

  public void setAutoUpdateInfoIsSet(boolean value) {
    if (!value) {
      this.autoUpdateInfo = null;
    }
  }

  public int getAutoUpdateInfosSize() {
    // Reports 0 both for an unset list and for a set but empty one; use isSetAutoUpdateInfos to
    // tell them apart.
    return (this.autoUpdateInfos == null) ? 0 : this.autoUpdateInfos.size();
  }

  public java.util.Enumeration getAutoUpdateInfosEnumeration() {
    return (this.autoUpdateInfos == null) ? null : this.autoUpdateInfos.elements();
  }

  public void addToAutoUpdateInfos(UpdateInfo elem) {
    // Creates the list on the first add, so adding to an unset list makes the field set.
    if (this.autoUpdateInfos == null) {
      this.autoUpdateInfos = new Vector();
    }
    this.autoUpdateInfos.addElement(elem);
  }

  public Vector getAutoUpdateInfos() {
    return this.autoUpdateInfos;
  }

  public void setAutoUpdateInfos(Vector autoUpdateInfos) {
    this.autoUpdateInfos = autoUpdateInfos;
  }

  public void unsetAutoUpdateInfos() {
    this.autoUpdateInfos = null;
  }

  public boolean isSetAutoUpdateInfos() {
    return this.autoUpdateInfos != null;
  }

  public void setAutoUpdateInfosIsSet(boolean value) {
    if (!value) {
      this.autoUpdateInfos = null;
    }
  }

  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof ConfigInfo)
      return this.equals((ConfigInfo)that);
    return false;
  }

  /**
   * Two fields match when both are unset, or when both are set and their values are equal; one set
   * and one unset makes the objects unequal. The list comparison uses Vector.equals, which
   * compares elements in order.
   */
  public boolean equals(ConfigInfo that) {
    if (that == null)
      return false;

    boolean this_present_updateInfo = this.isSetUpdateInfo();
    boolean that_present_updateInfo = that.isSetUpdateInfo();
    if (this_present_updateInfo || that_present_updateInfo) {
      if (!(this_present_updateInfo && that_present_updateInfo))
        return false;
      if (!this.updateInfo.equals(that.updateInfo))
        return false;
    }

    boolean this_present_autoUpdateInfo = this.isSetAutoUpdateInfo();
    boolean that_present_autoUpdateInfo = that.isSetAutoUpdateInfo();
    if (this_present_autoUpdateInfo || that_present_autoUpdateInfo) {
      if (!(this_present_autoUpdateInfo && that_present_autoUpdateInfo))
        return false;
      if (!this.autoUpdateInfo.equals(that.autoUpdateInfo))
        return false;
    }

    boolean this_present_autoUpdateInfos = this.isSetAutoUpdateInfos();
    boolean that_present_autoUpdateInfos = that.isSetAutoUpdateInfos();
    if (this_present_autoUpdateInfos || that_present_autoUpdateInfos) {
      if (!(this_present_autoUpdateInfos && that_present_autoUpdateInfos))
        return false;
      if (!this.autoUpdateInfos.equals(that.autoUpdateInfos))
        return false;
    }

    return true;
  }

  public int hashCode() {
    // Every instance hashes to 0, so instances that are equal always share a hash.
    return 0;
  }

  public int compareTo(Object otherObject) {
    // Objects of different classes are ordered by class name; otherObject must not be null, since
    // getClass is called on it.
    if (!getClass().equals(otherObject.getClass())) {
      return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    ConfigInfo other = (ConfigInfo)otherObject;

    // Presence is compared before value, and TBaseHelper orders false before true, so an instance
    // without updateInfo sorts before one that has it, whatever its other fields hold.
    lastComparison = TBaseHelper.compareTo(isSetUpdateInfo(), other.isSetUpdateInfo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetUpdateInfo()) {      lastComparison = this.updateInfo.compareTo(other.updateInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetAutoUpdateInfo(), other.isSetAutoUpdateInfo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAutoUpdateInfo()) {      lastComparison = this.autoUpdateInfo.compareTo(other.autoUpdateInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // Fields are compared in id order 1, 7, 8 and the first difference decides, so the list
    // matters only when both single entries tie.
    lastComparison = TBaseHelper.compareTo(isSetAutoUpdateInfos(), other.isSetAutoUpdateInfos());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetAutoUpdateInfos()) {      lastComparison = TBaseHelper.compareTo(this.autoUpdateInfos, other.autoUpdateInfos);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Reads fields until STOP. Unknown ids, ids 2 to 6 (not kept here), and ids 1, 7 or 8 with an
   * unexpected type, are skipped so a peer with a different field set can still be read. Fields
   * absent from the stream keep their current value.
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
        case 1: // UPDATE_INFO
          if (field.type == TType.STRUCT) {
            // A fresh UpdateInfo replaces any earlier value, so if id 1 appears twice in the
            // stream, the last occurrence wins.
            this.updateInfo = new UpdateInfo();
            this.updateInfo.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        // Ids 2 to 6 are consumed by their wire type and discarded; nothing is stored for them, so
        // reading and then writing drops them.
        case 2: // DAILY_TIPS
        { 
          TProtocolUtil.skip(iprot, field.type);
          break;
        }
        case 3: // BULLETIN
        { 
          TProtocolUtil.skip(iprot, field.type);
          break;
        }
        case 4: // AD_INFO
        { 
          TProtocolUtil.skip(iprot, field.type);
          break;
        }
        case 5: // HOT_WORDS
        { 
          TProtocolUtil.skip(iprot, field.type);
          break;
        }
        case 6: // APP_CONFIG
        { 
          TProtocolUtil.skip(iprot, field.type);
          break;
        }
        case 7: // AUTO_UPDATE_INFO
          if (field.type == TType.STRUCT) {
            this.autoUpdateInfo = new UpdateInfo();
            this.autoUpdateInfo.read(iprot);
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 8: // AUTO_UPDATE_INFOS
          if (field.type == TType.LIST) {
            {
              TList _list0 = iprot.readListBegin();
              // The Vector is presized from the count in the list header, and any previous list is
              // replaced rather than appended to.
              this.autoUpdateInfos = new Vector(_list0.size);
              for (int _i1 = 0; _i1 < _list0.size; ++_i1)
              {
                UpdateInfo _elem2;
                _elem2 = new UpdateInfo();
                _elem2.read(iprot);
                this.autoUpdateInfos.addElement(_elem2);
              }
              iprot.readListEnd();
            }
          } else {
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        default:
          TProtocolUtil.skip(iprot, field.type);
          break;
      }
      // readFieldEnd must follow every field, whether it was read or skipped, so the protocol
      // stays aligned for the next readFieldBegin.
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();


    // check for required fields of primitive type, which can't be checked in the validate method
    validate();
  }

  public void write(TProtocol oprot) throws TException {
    // validate has an empty body, so write never rejects an instance.
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    // Only non-null fields are written, in id order 1, 7, 8; an unset field is simply absent from
    // the stream, so a reader keeps its own value for it.
    if (this.updateInfo != null) {
      oprot.writeFieldBegin(UPDATE_INFO_FIELD_DESC);
      this.updateInfo.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.autoUpdateInfo != null) {
      oprot.writeFieldBegin(AUTO_UPDATE_INFO_FIELD_DESC);
      this.autoUpdateInfo.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.autoUpdateInfos != null) {
      oprot.writeFieldBegin(AUTO_UPDATE_INFOS_FIELD_DESC);
      {
        // The list header carries the element type and the current size, so the Vector must not
        // change while it is being written.
        oprot.writeListBegin(new TList(TType.STRUCT, this.autoUpdateInfos.size()));
        Enumeration _iter3 = this.autoUpdateInfos.elements();
        while (_iter3.hasMoreElements())
        {
          UpdateInfo _iter4 = (UpdateInfo)_iter3.nextElement();
          _iter4.write(oprot);
        }
        oprot.writeListEnd();
      }
      oprot.writeFieldEnd();
    }
    // The STOP marker is what ends the read loop on the receiving side; without it, the reader
    // would go on consuming bytes past this struct.
    oprot.writeFieldStop();
    oprot.writeStructEnd();
  }

  public void validate() throws TException {
    // check for required fields
  }

  public void read(org.json.JSONObject obj) throws TException {
    // Here validate runs before reading rather than after as in the binary read; its body is empty
    // either way.
    validate();

    try {
      // Only keys present in obj are read, and a missing key leaves its field as it was. Each
      // present key gets a new UpdateInfo, which is handed the nested value from optJSONObject;
      // that value is null when the key does not hold a JSON object.
      if (obj.has(UPDATE_INFO_FIELD_DESC.name())) {
        this.updateInfo = new UpdateInfo();
        this.updateInfo.read(obj.optJSONObject(UPDATE_INFO_FIELD_DESC.name()));
      }
      if (obj.has(AUTO_UPDATE_INFO_FIELD_DESC.name())) {
        this.autoUpdateInfo = new UpdateInfo();
        this.autoUpdateInfo.read(obj.optJSONObject(AUTO_UPDATE_INFO_FIELD_DESC.name()));
      }
      if (obj.has(AUTO_UPDATE_INFOS_FIELD_DESC.name())) {
      // optJSONArray returns null when the value is not an array, so the length call that follows
      // then throws; the catch below turns that, like any other failure, into a TException.
      org.json.JSONArray _list5 = obj.optJSONArray(AUTO_UPDATE_INFOS_FIELD_DESC.name());
        this.autoUpdateInfos = new Vector(_list5.length());
        for (int _i6 = 0; _i6 < _list5.length(); ++_i6)
        {
          UpdateInfo _elem7;
          _elem7 = new UpdateInfo();
          _elem7.read(_list5.optJSONObject(_i6));
          this.autoUpdateInfos.addElement(_elem7);
        }
      }
    } catch (Exception e) {
      // Wrapping keeps TException as the only checked exception the method throws, with the
      // original exception as its cause.
      throw new TException(e);
    }
  }

  public void write(org.json.JSONObject obj) throws TException {
    validate();

    try {
      // Each set field becomes a nested JSON object under its descriptor name, and the list
      // becomes a JSON array of such objects in Vector order. Unset fields add no key, and put
      // overwrites any keys of the same name already in obj.
      if (this.updateInfo != null) {
        org.json.JSONObject vUpdateInfo = new org.json.JSONObject();
        this.updateInfo.write(vUpdateInfo);
        obj.put(UPDATE_INFO_FIELD_DESC.name(), vUpdateInfo);
      }
      if (this.autoUpdateInfo != null) {
        org.json.JSONObject vAutoUpdateInfo = new org.json.JSONObject();
        this.autoUpdateInfo.write(vAutoUpdateInfo);
        obj.put(AUTO_UPDATE_INFO_FIELD_DESC.name(), vAutoUpdateInfo);
      }
      if (this.autoUpdateInfos != null) {
        org.json.JSONArray vAutoUpdateInfos = new org.json.JSONArray();
        Enumeration _iter9 = this.autoUpdateInfos.elements();
        while (_iter9.hasMoreElements())
        {
          UpdateInfo _iter10 = (UpdateInfo)_iter9.nextElement();
          org.json.JSONObject JSON_iter10 = new org.json.JSONObject();
          _iter10.write(JSON_iter10);
          vAutoUpdateInfos.put(JSON_iter10);
        }
        obj.put(AUTO_UPDATE_INFOS_FIELD_DESC.name(), vAutoUpdateInfos);
      }
    } catch (Exception e) {
      throw new TException(e);
    }
  }

}
