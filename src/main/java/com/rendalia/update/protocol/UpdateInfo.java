/*
 * Holds one offered update, an int version code plus four nested structs, and moves it to and from
 * a Thrift protocol stream or a JSONObject, handing each nested struct to its own read and write.
 * Only versionCode has a flag in the set vector. A nested field counts as set exactly when it is
 * non-null, so unsetting it nulls it. Reads match fields by id and wire type and skip the rest,
 * and writes always emit versionCode but a nested field only when non-null. equals and compareTo
 * walk the fields in id order.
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
 * An offered update: versionCode, title, description, packageInfo and occurrenceInfo as fields
 * 1 to 5. The struct fields count as unset when null.
 */
public class UpdateInfo implements TBase {
  private static final TStruct STRUCT_DESC = new TStruct("");
  /**
   * versionCode travels as I32 and the nested fields as STRUCT, with ids 1 to 5; read dispatches
   * on these ids and the JSON methods use the names as keys.
   */
  private static final TField VERSION_CODE_FIELD_DESC = new TField("versionCode", TType.I32, (short)1);
  private static final TField TITLE_FIELD_DESC = new TField("title", TType.STRUCT, (short)2);
  private static final TField DESCRIPTION_FIELD_DESC = new TField("description", TType.STRUCT, (short)3);
  private static final TField PACKAGE_INFO_FIELD_DESC = new TField("packageInfo", TType.STRUCT, (short)4);
  private static final TField OCCURRENCE_INFO_FIELD_DESC = new TField("occurrenceInfo", TType.STRUCT, (short)5);

  /**
   * versionCode is primitive, so its set state lives in the vector below; the four references keep
   * theirs by being non-null.
   */
  private int versionCode;
  private I18nString title;
  private I18nString description;
  private PackageInfo packageInfo;
  private OccurrenceInfo occurrenceInfo;

  // isset id assignments
  private static final int __VERSIONCODE_ISSET_ID = 0;
  /**
   * A single entry, for versionCode.
   */
  private boolean[] __isset_vector = new boolean[1];

  public UpdateInfo() {
  }

  public UpdateInfo(
    int versionCode,
    I18nString title,
    I18nString description,
    PackageInfo packageInfo,
    OccurrenceInfo occurrenceInfo)
  {
    // Only versionCode gets a flag; a null argument simply leaves that nested field unset.
    this();
    this.versionCode = versionCode;
    setVersionCodeIsSet(true);
    this.title = title;
    this.description = description;
    this.packageInfo = packageInfo;
    this.occurrenceInfo = occurrenceInfo;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public UpdateInfo(UpdateInfo other) {
    // The flag is copied, and each non-null nested struct is rebuilt through its own copy
    // constructor, so the copy does not share those four objects with other; null ones stay null.
    System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
    this.versionCode = other.versionCode;
    if (other.isSetTitle()) {
      this.title = new I18nString(other.title);
    }
    if (other.isSetDescription()) {
      this.description = new I18nString(other.description);
    }
    if (other.isSetPackageInfo()) {
      this.packageInfo = new PackageInfo(other.packageInfo);
    }
    if (other.isSetOccurrenceInfo()) {
      this.occurrenceInfo = new OccurrenceInfo(other.occurrenceInfo);
    }
  }

  public UpdateInfo deepCopy() {
    return new UpdateInfo(this);
  }

  /**
   * Nulling the nested fields also clears their set state; versionCode returns to 0 with its flag
   * off.
   */
  public void clear() {
    setVersionCodeIsSet(false);
    this.versionCode = 0;
    this.title = null;
    this.description = null;
    this.packageInfo = null;
    this.occurrenceInfo = null;
  }

  public int getVersionCode() {
    return this.versionCode;
  }

  public void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
    setVersionCodeIsSet(true);
  }

  /**
   * Clears only the flag; getVersionCode still returns the value and write still sends it.
   */
  public void unsetVersionCode() {
    __isset_vector[__VERSIONCODE_ISSET_ID] = false;
  }

  /** Returns true if field versionCode is set (has been asigned a value) and false otherwise */
  public boolean isSetVersionCode() {
    return __isset_vector[__VERSIONCODE_ISSET_ID];
  }

  public void setVersionCodeIsSet(boolean value) {
    __isset_vector[__VERSIONCODE_ISSET_ID] = value;
  }

  public I18nString getTitle() {
    return this.title;
  }

  /**
   * Passing null unsets the title, since there is no separate flag for it.
   */
  public void setTitle(I18nString title) {
    this.title = title;
  }

  public void unsetTitle() {
    this.title = null;
  }

  /** Returns true if field title is set (has been asigned a value) and false otherwise */
  public boolean isSetTitle() {
    return this.title != null;
  }

  /**
   * Only false has an effect, nulling the title; true cannot make a null title set, so assign one
   * with setTitle.
   */
  public void setTitleIsSet(boolean value) {
    if (!value) {
      this.title = null;
    }
  }

  public I18nString getDescription() {
    return this.description;
  }

  public void setDescription(I18nString description) {
    this.description = description;
  }

  public void unsetDescription() {
    this.description = null;
  }

  /** Returns true if field description is set (has been asigned a value) and false otherwise */
  public boolean isSetDescription() {
    return this.description != null;
  }

  /**
   * As with setTitleIsSet, true is ignored and false nulls the field; the same holds for the
   * packageInfo and occurrenceInfo variants below.
   */
  public void setDescriptionIsSet(boolean value) {
    if (!value) {
      this.description = null;
    }
  }

  public PackageInfo getPackageInfo() {
    return this.packageInfo;
  }

  public void setPackageInfo(PackageInfo packageInfo) {
    this.packageInfo = packageInfo;
  }

  public void unsetPackageInfo() {
    this.packageInfo = null;
  }

  /** Returns true if field packageInfo is set (has been asigned a value) and false otherwise */
  public boolean isSetPackageInfo() {
    return this.packageInfo != null;
  }

  public void setPackageInfoIsSet(boolean value) {
    if (!value) {
      this.packageInfo = null;
    }
  }

  public OccurrenceInfo getOccurrenceInfo() {
    return this.occurrenceInfo;
  }

  public void setOccurrenceInfo(OccurrenceInfo occurrenceInfo) {
    this.occurrenceInfo = occurrenceInfo;
  }

  public void unsetOccurrenceInfo() {
    this.occurrenceInfo = null;
  }

  /** Returns true if field occurrenceInfo is set (has been asigned a value) and false otherwise */
  public boolean isSetOccurrenceInfo() {
    return this.occurrenceInfo != null;
  }

  public void setOccurrenceInfoIsSet(boolean value) {
    if (!value) {
      this.occurrenceInfo = null;
    }
  }

  /**
   * Dispatches to the typed overload only for UpdateInfo instances; null and other types give
   * false.
   */
  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof UpdateInfo)
      return this.equals((UpdateInfo)that);
    return false;
  }

  public boolean equals(UpdateInfo that) {
    if (that == null)
      return false;

    // versionCode is compared by value whatever its isset flag says.
    boolean this_present_versionCode = true;
    boolean that_present_versionCode = true;
    if (this_present_versionCode || that_present_versionCode) {
      if (!(this_present_versionCode && that_present_versionCode))
        return false;
      if (this.versionCode != that.versionCode)
        return false;
    }

    // Two absent titles count as equal, and a title on one side only makes the objects differ. Two
    // present titles are compared with I18nString.equals, and the three fields after it follow the
    // same pattern.
    boolean this_present_title = true && this.isSetTitle();
    boolean that_present_title = true && that.isSetTitle();
    if (this_present_title || that_present_title) {
      if (!(this_present_title && that_present_title))
        return false;
      if (!this.title.equals(that.title))
        return false;
    }

    boolean this_present_description = true && this.isSetDescription();
    boolean that_present_description = true && that.isSetDescription();
    if (this_present_description || that_present_description) {
      if (!(this_present_description && that_present_description))
        return false;
      if (!this.description.equals(that.description))
        return false;
    }

    boolean this_present_packageInfo = true && this.isSetPackageInfo();
    boolean that_present_packageInfo = true && that.isSetPackageInfo();
    if (this_present_packageInfo || that_present_packageInfo) {
      if (!(this_present_packageInfo && that_present_packageInfo))
        return false;
      if (!this.packageInfo.equals(that.packageInfo))
        return false;
    }

    boolean this_present_occurrenceInfo = true && this.isSetOccurrenceInfo();
    boolean that_present_occurrenceInfo = true && that.isSetOccurrenceInfo();
    if (this_present_occurrenceInfo || that_present_occurrenceInfo) {
      if (!(this_present_occurrenceInfo && that_present_occurrenceInfo))
        return false;
      if (!this.occurrenceInfo.equals(that.occurrenceInfo))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    return 0;
  }

  public int compareTo(Object otherObject) {
    // An object of a different class is ordered by class name; a null argument throws
    // NullPointerException here.
    if (!getClass().equals(otherObject.getClass())) {
      return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    UpdateInfo typedOther = (UpdateInfo)otherObject;

    // Fields are compared in id order, and a differing set state decides before any value, with
    // unset sorting before set. For versionCode that state is the flag, so two instances both
    // holding versionCode 5 still differ if only one has its flag set.
    lastComparison = TBaseHelper.compareTo(isSetVersionCode(), typedOther.isSetVersionCode());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetVersionCode()) {
      lastComparison = TBaseHelper.compareTo(this.versionCode, typedOther.versionCode);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    // For nested fields the set test is non-null, so a null title sorts before any present one,
    // and two present titles are ordered by I18nString.compareTo.
    lastComparison = TBaseHelper.compareTo(isSetTitle(), typedOther.isSetTitle());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetTitle()) {
      lastComparison = this.title.compareTo(typedOther.title);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetDescription(), typedOther.isSetDescription());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetDescription()) {
      lastComparison = this.description.compareTo(typedOther.description);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetPackageInfo(), typedOther.isSetPackageInfo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetPackageInfo()) {
      lastComparison = this.packageInfo.compareTo(typedOther.packageInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetOccurrenceInfo(), typedOther.isSetOccurrenceInfo());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetOccurrenceInfo()) {
      lastComparison = this.occurrenceInfo.compareTo(typedOther.occurrenceInfo);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Fields may come in any order. Each STRUCT field gets a fresh nested object that reads its own
   * bytes and replaces any earlier one. Fields missing from the stream keep their current values,
   * so clear a reused instance first.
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
        case 1: // VERSION_CODE
          if (field.type == TType.I32) {
            this.versionCode = iprot.readI32();
            setVersionCodeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // TITLE
          // A wrong wire type is skipped, and the field keeps its prior value, possibly null.
          if (field.type == TType.STRUCT) {
            this.title = new I18nString();
            this.title.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // DESCRIPTION
          if (field.type == TType.STRUCT) {
            this.description = new I18nString();
            this.description.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // PACKAGE_INFO
          if (field.type == TType.STRUCT) {
            this.packageInfo = new PackageInfo();
            this.packageInfo.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 5: // OCCURRENCE_INFO
          if (field.type == TType.STRUCT) {
            this.occurrenceInfo = new OccurrenceInfo();
            this.occurrenceInfo.read(iprot);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        // Unknown ids are skipped, so streams with extra fields still parse.
        default:
          TProtocolUtil.skip(iprot, field.type);
      }
      iprot.readFieldEnd();
    }
    iprot.readStructEnd();

    validate();
  }

  /**
   * versionCode is written even with its flag unset, while a null nested field is left out, so a
   * reader sees it as unset.
   */
  public void write(TProtocol oprot) throws TException {
    validate();

    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(VERSION_CODE_FIELD_DESC);
    oprot.writeI32(this.versionCode);
    oprot.writeFieldEnd();
    if (this.title != null) {
      oprot.writeFieldBegin(TITLE_FIELD_DESC);
      this.title.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.description != null) {
      oprot.writeFieldBegin(DESCRIPTION_FIELD_DESC);
      this.description.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.packageInfo != null) {
      oprot.writeFieldBegin(PACKAGE_INFO_FIELD_DESC);
      this.packageInfo.write(oprot);
      oprot.writeFieldEnd();
    }
    if (this.occurrenceInfo != null) {
      oprot.writeFieldBegin(OCCURRENCE_INFO_FIELD_DESC);
      this.occurrenceInfo.write(oprot);
      oprot.writeFieldEnd();
    }
    // The STOP marker ends the struct; read loops until it sees one.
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
      // Only keys present in obj are read, and versionCode becomes 0 with its flag set if its
      // value cannot be converted. For a nested key, a fresh object is built and handed the result
      // of optJSONObject, which is null when the value is not a JSON object.
      if (obj.has(VERSION_CODE_FIELD_DESC.name())) {
        this.versionCode = obj.optInt(VERSION_CODE_FIELD_DESC.name());
        setVersionCodeIsSet(true);
      }
      if (obj.has(TITLE_FIELD_DESC.name())) {
        this.title = new I18nString();
        this.title.read(obj.optJSONObject(TITLE_FIELD_DESC.name()));
      }
      if (obj.has(DESCRIPTION_FIELD_DESC.name())) {
        this.description = new I18nString();
        this.description.read(obj.optJSONObject(DESCRIPTION_FIELD_DESC.name()));
      }
      if (obj.has(PACKAGE_INFO_FIELD_DESC.name())) {
        this.packageInfo = new PackageInfo();
        this.packageInfo.read(obj.optJSONObject(PACKAGE_INFO_FIELD_DESC.name()));
      }
      if (obj.has(OCCURRENCE_INFO_FIELD_DESC.name())) {
        this.occurrenceInfo = new OccurrenceInfo();
        this.occurrenceInfo.read(obj.optJSONObject(OCCURRENCE_INFO_FIELD_DESC.name()));
      }

    } catch (Exception e) {
      // Any exception, from a nested read or a null obj, is wrapped in TException.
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
      // versionCode is always put. Each non-null nested struct writes itself into a new JSONObject
      // stored under its key, and a null one adds no key, leaving any existing key of that name in
      // obj as it was.
      Integer v_versionCode = this.versionCode;
      obj.put(VERSION_CODE_FIELD_DESC.name(), v_versionCode);
      if (this.title != null) {
        JSONObject v_title = new JSONObject();
        this.title.write(v_title);
        obj.put(TITLE_FIELD_DESC.name(), v_title);
      }
      if (this.description != null) {
        JSONObject v_description = new JSONObject();
        this.description.write(v_description);
        obj.put(DESCRIPTION_FIELD_DESC.name(), v_description);
      }
      if (this.packageInfo != null) {
        JSONObject v_packageInfo = new JSONObject();
        this.packageInfo.write(v_packageInfo);
        obj.put(PACKAGE_INFO_FIELD_DESC.name(), v_packageInfo);
      }
      if (this.occurrenceInfo != null) {
        JSONObject v_occurrenceInfo = new JSONObject();
        this.occurrenceInfo.write(v_occurrenceInfo);
        obj.put(OCCURRENCE_INFO_FIELD_DESC.name(), v_occurrenceInfo);
      }

    } catch (Exception e) {
      throw new TException(e);
    }
  }

}
