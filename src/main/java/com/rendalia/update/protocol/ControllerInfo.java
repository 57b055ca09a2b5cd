/*
 * Holds one occurrence rule and converts it to and from a Thrift protocol and a JSON object, using
 * the field descriptor names as JSON keys. The three primitive fields track presence in a boolean
 * flag array, while extra counts as present whenever it is non-null. Reading overwrites only
 * fields found in the input, so a reused instance keeps its old values unless clear runs first.
 * Writing always emits type, count and interval, as 0 when never set, and emits extra only when it
 * is non-null.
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
 * One occurrence rule: type (a ControllerType value), count, interval and extra as fields 1 to 4.
 */
public class ControllerInfo implements TBase {
  /**
   * The struct name is empty; it is passed to writeStructBegin and is not used anywhere else.
   */
  private static final TStruct STRUCT_DESC = new TStruct("");
  /**
   * Each descriptor fixes the wire id and type that read matches against and write emits. Its name
   * is the JSON key.
   */
  private static final TField TYPE_FIELD_DESC = new TField("type", TType.I32, (short)1);
  private static final TField COUNT_FIELD_DESC = new TField("count", TType.I32, (short)2);
  private static final TField INTERVAL_FIELD_DESC = new TField("interval", TType.I64, (short)3);
  private static final TField EXTRA_FIELD_DESC = new TField("extra", TType.STRING, (short)4);

  private int type;
  private int count;
  private long interval;
  private String extra;

  // isset id assignments
  private static final int __TYPE_ISSET_ID = 0;
  /**
   * Indexes into __isset_vector, which has three slots for the three primitive fields. extra has
   * no slot because null marks it absent.
   */
  private static final int __COUNT_ISSET_ID = 1;
  private static final int __INTERVAL_ISSET_ID = 2;
  private boolean[] __isset_vector = new boolean[3];

  public ControllerInfo() {
  }

  /**
   * Marks all three primitives as set; extra is present only if the argument is non-null.
   */
  public ControllerInfo(
    int type,
    int count,
    long interval,
    String extra)
  {
    this();
    this.type = type;
    setTypeIsSet(true);
    this.count = count;
    setCountIsSet(true);
    this.interval = interval;
    setIntervalIsSet(true);
    this.extra = extra;
  }

  /**
   * Performs a deep copy on <i>other</i>.
   */
  public ControllerInfo(ControllerInfo other) {
    // The flags are copied along with the values, so the copy reports the same presence. Strings
    // are immutable, so sharing extra is enough.
    System.arraycopy(other.__isset_vector, 0, __isset_vector, 0, other.__isset_vector.length);
    this.type = other.type;
    this.count = other.count;
    this.interval = other.interval;
    if (other.isSetExtra()) {
      this.extra = other.extra;
    }
  }

  public ControllerInfo deepCopy() {
    return new ControllerInfo(this);
  }

  /**
   * Returns every field to 0 or null with its flag cleared, matching a newly built instance.
   */
  public void clear() {
    setTypeIsSet(false);
    this.type = 0;
    setCountIsSet(false);
    this.count = 0;
    setIntervalIsSet(false);
    this.interval = 0;
    this.extra = null;
  }

  public int getType() {
    return this.type;
  }

  public void setType(int type) {
    this.type = type;
    setTypeIsSet(true);
  }

  public void unsetType() {
    // Only the flag is cleared: getType still returns the old value, and both write methods still
    // emit it.
    __isset_vector[__TYPE_ISSET_ID] = false;
  }

  /** Returns true if field type is set (has been asigned a value) and false otherwise */
  public boolean isSetType() {
    return __isset_vector[__TYPE_ISSET_ID];
  }

  public void setTypeIsSet(boolean value) {
    __isset_vector[__TYPE_ISSET_ID] = value;
  }

  public int getCount() {
    return this.count;
  }

  public void setCount(int count) {
    this.count = count;
    setCountIsSet(true);
  }

  public void unsetCount() {
    // Only the flag changes; the old count stays and is still written.
    __isset_vector[__COUNT_ISSET_ID] = false;
  }

  /** Returns true if field count is set (has been asigned a value) and false otherwise */
  public boolean isSetCount() {
    return __isset_vector[__COUNT_ISSET_ID];
  }

  public void setCountIsSet(boolean value) {
    __isset_vector[__COUNT_ISSET_ID] = value;
  }

  public long getInterval() {
    return this.interval;
  }

  public void setInterval(long interval) {
    this.interval = interval;
    setIntervalIsSet(true);
  }

  public void unsetInterval() {
    // Only the flag changes; the old interval stays and is still written.
    __isset_vector[__INTERVAL_ISSET_ID] = false;
  }

  /** Returns true if field interval is set (has been asigned a value) and false otherwise */
  public boolean isSetInterval() {
    return __isset_vector[__INTERVAL_ISSET_ID];
  }

  public void setIntervalIsSet(boolean value) {
    __isset_vector[__INTERVAL_ISSET_ID] = value;
  }

  public String getExtra() {
    return this.extra;
  }

  public void setExtra(String extra) {
    this.extra = extra;
  }

  public void unsetExtra() {
    this.extra = null;
  }

  /** Returns true if field extra is set (has been asigned a value) and false otherwise */
  public boolean isSetExtra() {
    return this.extra != null;
  }

  /**
   * Passing true does nothing; extra becomes present only by assigning a non-null value.
   */
  public void setExtraIsSet(boolean value) {
    if (!value) {
      this.extra = null;
    }
  }

  public boolean equals(Object that) {
    if (that == null)
      return false;
    if (that instanceof ControllerInfo)
      return this.equals((ControllerInfo)that);
    return false;
  }

  /**
   * The primitive fields are compared by value whatever their isset flags say.
   */
  public boolean equals(ControllerInfo that) {
    if (that == null)
      return false;

    boolean this_present_type = true;
    boolean that_present_type = true;
    if (this_present_type || that_present_type) {
      if (!(this_present_type && that_present_type))
        return false;
      if (this.type != that.type)
        return false;
    }

    boolean this_present_count = true;
    boolean that_present_count = true;
    if (this_present_count || that_present_count) {
      if (!(this_present_count && that_present_count))
        return false;
      if (this.count != that.count)
        return false;
    }

    boolean this_present_interval = true;
    boolean that_present_interval = true;
    if (this_present_interval || that_present_interval) {
      if (!(this_present_interval && that_present_interval))
        return false;
      if (this.interval != that.interval)
        return false;
    }

    // extra is compared only when either side has it, so two instances with null extra are equal
    // in this respect.
    boolean this_present_extra = true && this.isSetExtra();
    boolean that_present_extra = true && that.isSetExtra();
    if (this_present_extra || that_present_extra) {
      if (!(this_present_extra && that_present_extra))
        return false;
      if (!this.extra.equals(that.extra))
        return false;
    }

    return true;
  }

  @Override
  public int hashCode() {
    // A constant keeps hashCode consistent with equals whatever the field values are.
    return 0;
  }

  /**
   * Orders field by field in id order, and the first difference decides. For each field, an unset
   * value sorts before a set one, and values are compared only when both are set.
   */
  public int compareTo(Object otherObject) {
    if (!getClass().equals(otherObject.getClass())) {
      return getClass().getName().compareTo(otherObject.getClass().getName());
    }

    int lastComparison = 0;
    ControllerInfo typedOther = (ControllerInfo)otherObject;

    lastComparison = TBaseHelper.compareTo(isSetType(), typedOther.isSetType());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetType()) {
      lastComparison = TBaseHelper.compareTo(this.type, typedOther.type);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetCount(), typedOther.isSetCount());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetCount()) {
      lastComparison = TBaseHelper.compareTo(this.count, typedOther.count);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetInterval(), typedOther.isSetInterval());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetInterval()) {
      lastComparison = TBaseHelper.compareTo(this.interval, typedOther.interval);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    lastComparison = TBaseHelper.compareTo(isSetExtra(), typedOther.isSetExtra());
    if (lastComparison != 0) {
      return lastComparison;
    }
    if (isSetExtra()) {
      lastComparison = TBaseHelper.compareTo(this.extra, typedOther.extra);
      if (lastComparison != 0) {
        return lastComparison;
      }
    }
    return 0;
  }

  /**
   * Reads fields until the STOP marker. A known id arriving with an unexpected type is skipped
   * rather than rejected, and unknown ids are skipped too.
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
        case 1: // TYPE
          if (field.type == TType.I32) {
            // A flag is set only when its field is actually read, so a struct without field 2
            // leaves count and its flag as they were.
            this.type = iprot.readI32();
            setTypeIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 2: // COUNT
          if (field.type == TType.I32) {
            this.count = iprot.readI32();
            setCountIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 3: // INTERVAL
          if (field.type == TType.I64) {
            this.interval = iprot.readI64();
            setIntervalIsSet(true);
          } else { 
            TProtocolUtil.skip(iprot, field.type);
          }
          break;
        case 4: // EXTRA
          if (field.type == TType.STRING) {
            // extra needs no flag; a non-null value read here makes it present.
            this.extra = iprot.readString();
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

    // type, count and interval are written unconditionally. For example, a default instance writes
    // 0, 0 and 0 followed by the stop marker.
    oprot.writeStructBegin(STRUCT_DESC);
    oprot.writeFieldBegin(TYPE_FIELD_DESC);
    oprot.writeI32(this.type);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(COUNT_FIELD_DESC);
    oprot.writeI32(this.count);
    oprot.writeFieldEnd();
    oprot.writeFieldBegin(INTERVAL_FIELD_DESC);
    oprot.writeI64(this.interval);
    oprot.writeFieldEnd();
    // A null extra is left off the wire, and read then leaves extra null.
    if (this.extra != null) {
      oprot.writeFieldBegin(EXTRA_FIELD_DESC);
      oprot.writeString(this.extra);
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
    // A key found in the object marks its field as set even when the value cannot be read as a
    // number. optInt then yields 0, for example with "count":"abc".
    validate();
    try {
      if (obj.has(TYPE_FIELD_DESC.name())) {
        this.type = obj.optInt(TYPE_FIELD_DESC.name());
        setTypeIsSet(true);
      }
      if (obj.has(COUNT_FIELD_DESC.name())) {
        this.count = obj.optInt(COUNT_FIELD_DESC.name());
        setCountIsSet(true);
      }
      if (obj.has(INTERVAL_FIELD_DESC.name())) {
        this.interval = obj.optLong(INTERVAL_FIELD_DESC.name());
        setIntervalIsSet(true);
      }
      if (obj.has(EXTRA_FIELD_DESC.name())) {
        // optString turns a non-string value into its text, so "extra":5 is stored as "5".
        this.extra = obj.optString(EXTRA_FIELD_DESC.name());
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
      // The primitives are boxed for put and written even when unset. A cleared instance therefore
      // gives type, count and interval keys all equal to 0.
      Integer v_type = this.type;
      obj.put(TYPE_FIELD_DESC.name(), v_type);
      Integer v_count = this.count;
      obj.put(COUNT_FIELD_DESC.name(), v_count);
      Long v_interval = this.interval;
      obj.put(INTERVAL_FIELD_DESC.name(), v_interval);
      if (this.extra != null) {
        String v_extra = this.extra;
        obj.put(EXTRA_FIELD_DESC.name(), v_extra);
      }

    } catch (Exception e) {
      throw new TException(e);
    }
  }

}
